/*
 * Checks the shop and the payment handover: buying pieces and goods, opening the shop with the
 * ZERO key, and what an unpaid or paid payment answer leaves behind. SmsBilling's answer is
 * static, so the test that makes it answer paid resets it in a finally block.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;

import billing.SmsBilling;

public class ShopTest {

    @Before
    public void start() {
        Phone.newGame();
    }

    @Test
    public void shopSellsPiecesOneByOneAndGoodsAsOneStack() {
        // ZERO on the main menu opens the shop (screen 11).
        assertTrue(Phone.press(Phone.ZERO).indexOf("\n" + GameTables.equipTexts[0][1] + "\n") >= 0);
        assertEquals(11, TrainingScreen.requestedScreen);
        Phone.press(Phone.DOWN, Phone.FIRE);
        // RIGHT raises the quantity to 2, costing 600; gold goes from 1500 to 900, and the bag
        // gains 2 entries (4 to 6) because each piece is its own entry.
        assertTrue(Phone.press(Phone.RIGHT).indexOf("\nTi\u00ea\u0300n\uff1a600\n") >= 0);
        assertTrue(Phone.press(Phone.FIRE).indexOf("\nMua tha\u0300nh c\u00f4ng\uff01\n") >= 0);
        assertEquals(900, Actor.gold);
        assertEquals(6, Inventory.bagPieces.size());
        // The goods tab: 2 of goods 0 at 20 make one new stack.
        Phone.press(Phone.FIRE, Phone.BACK, Phone.RIGHT, Phone.FIRE, Phone.RIGHT, Phone.FIRE, Phone.FIRE, Phone.BACK);
        // 900 - 2 x 20 = 860, and the owned list grows from 4 stacks to 5.
        assertEquals(860, Actor.gold);
        assertEquals(2, Inventory.ownedCount(0));
        assertEquals(5, Inventory.ownedList.size());
        Phone.press(Phone.BACK);
        assertEquals(0, TrainingScreen.requestedScreen);
    }

    @Test
    public void zeroInTheWorldOpensTheShopAndItsBackReturnsToTheWorld() {
        Phone.press(Phone.BACK);
        // In the world, ZERO opens the shop in the MENU state; BACK then returns straight to the
        // world, paints only the soft key label, and clears the shortcut flag.
        assertTrue(Phone.press(Phone.ZERO).indexOf("\n" + GameTables.equipTexts[0][1] + "\n") >= 0);
        assertEquals(GameScreen.MENU, GameScreen.state);
        assertEquals("\nMenu\n", Phone.press(Phone.BACK));
        assertEquals(4, GameScreen.state);
        assertFalse(GameScreen.shopShortcut);
        assertEquals(0, TrainingScreen.requestedScreen);
    }

    @Test
    public void shopOpensOnTheTopRowWhereverTheCursorWas() {
        Phone.open(3);
        // ZERO from a moved bag cursor still buys from the shop's top row, so the new last piece
        // has id 0.
        Phone.press(Phone.RIGHT, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.ZERO, Phone.FIRE, Phone.FIRE);
        assertEquals(0, ((Skill) Inventory.bagPieces.lastElement()).id);
        Phone.press(Phone.FIRE, Phone.BACK);
    }

    @Test
    public void tooLittleGoldHandsOverToPaymentThatAnswersUnpaid() {
        Actor.gold = 50;
        // FIRE opens the quantity dialog for the top row; the next FIRE tries to buy with only 50
        // gold.
        Phone.press(Phone.ZERO, Phone.FIRE);
        assertTrue(Phone.press(Phone.FIRE).indexOf("\nThi\u00ea\u0301u ti\u00ea\u0300n r\u00f4\u0300i\uff01\n") >= 0);
        Phone.press(Phone.FIRE);
        assertEquals(GameScreen.PAYMENT, GameScreen.state);
        // Back in the shop's quantity dialog, with nothing granted.
        assertTrue(Phone.press(Phone.FIRE).indexOf("\nS\u00f4\u0301 l\u01b0\u01a1\u0323ng\n") >= 0);
        assertEquals(GameScreen.MENU, GameScreen.state);
        assertEquals(50, Actor.gold);
        Phone.press(Phone.BACK, Phone.BACK);
    }

    @Test
    public void failedUpgradeHandsOverToPaymentAndStaysFailed() {
        Phone.open(4);
        // As in ItemsTest, the first upgrade succeeds, and the seeded roll makes the level 2
        // attempt fail; the next FIRE moves from the failure message to payment.
        Phone.press(Phone.FIRE, Phone.FIRE);
        ImageLoader.random = new Random(1);
        Phone.press(Phone.FIRE, Phone.FIRE);
        assertEquals(GameScreen.PAYMENT, GameScreen.state);
        Phone.press(Phone.FIRE);
        assertEquals(GameScreen.MENU, GameScreen.state);
        assertTrue(TrainingScreen.forgeFailed);
        Phone.press(Phone.BACK);
    }

    @Test
    public void paidAnswerGrantsGoldAndKeepsTheUpgrade() {
        // Reset in finally so later tests get unpaid answers again.
        SmsBilling.answerPaid(true);
        try {
            Actor.gold = 50;
            Phone.press(Phone.ZERO, Phone.FIRE, Phone.FIRE, Phone.FIRE, Phone.FIRE, Phone.BACK, Phone.BACK);
            // The presses run through the shortage, payment and return to the shop; 1050 - 50 =
            // 1000 granted, and nothing is bought.
            assertEquals(1050, Actor.gold);
            Phone.open(4);
            Phone.press(Phone.FIRE, Phone.FIRE);
            ImageLoader.random = new Random(1);
            // With a paid answer, the failed attempt is kept as a success, so the flag is cleared
            // and the piece stays at level 2.
            Phone.press(Phone.FIRE, Phone.FIRE, Phone.FIRE);
            assertFalse(TrainingScreen.forgeFailed);
            assertEquals(2, ((Skill) Inventory.bagPieces.elementAt(0)).level);
        } finally {
            SmsBilling.answerPaid(false);
        }
    }
}
