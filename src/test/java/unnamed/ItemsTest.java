/*
 * Drives the equipment, bag and upgrade screens through key presses and checks the bag, the worn
 * slots, gold and the hero's stats against figures worked out from prices and levels. Each test
 * starts from the main menu, opens a screen with Phone.open, and reads either the painted text or
 * the static game state. Tests depend on the order of presses, because each press is one frame and
 * some frames only close a dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;

public class ItemsTest {

    /**
     * Matched exactly against a painted line when a sale is refused, so it must match the game's
     * text down to each combining mark.
     */
    private static final String SOLD_OUT = "Vu\u0309 khi\u0301 na\u0300y kh\u00f4ng \u0111\u01b0\u01a1\u0323c ba\u0301n\uff01";
    private static final String FAILED = "X\u00e2y d\u01b0\u0323ng kh\u00f4ng tha\u0300nh c\u00f4ng\uff01";

    /**
     * Installs a new GameScreen with the main menu open; the gold and counts asserted below assume
     * this starting state, such as 1500 gold.
     */
    @Before
    public void start() {
        Phone.newGame();
    }

    /**
     * The bag holds untyped elements, so each read is cast; the index follows bag order, which
     * wearing and selling both change.
     */
    private static Skill bagPiece(final int i) {
        return (Skill) Inventory.bagPieces.elementAt(i);
    }

    @Test
    public void equipmentComparesAndWearsTheChosenPiece() {
        // Joins two paints: open(2) opens the equipment screen, and FIRE picks its first slot and
        // paints the comparison.
        final String shown = Phone.open(2) + Phone.press(Phone.FIRE);
        assertTrue(shown.indexOf("\n" + GameTables.equipTexts[1][0] + "Lv1\n") >= 0);
        // Attack 12 + 8 worn becomes 12 + 15; critical 5 + 1 + 2 becomes 5 + 2 + 2.
        assertTrue(shown.indexOf("\n20 \u2191 27\n") >= 0);
        // Critical is 5 + 1 + 2 = 8% now and 5 + 2 + 2 = 9% with the chosen piece.
        assertTrue(shown.indexOf("\n8% \u2191 9%\n") >= 0);
        // The second FIRE wears the piece: id 1 moves into slot 0, and the worn id 0 goes back to
        // the front of the bag.
        Phone.press(Phone.FIRE);
        assertEquals(1, Inventory.heroSlots[0].id);
        assertEquals(0, bagPiece(0).id);
        assertEquals(27, GameScreen.player.stats[4]);
        assertEquals(9, GameScreen.player.stats[6]);
    }

    @Test
    public void slotWithNothingInTheBagStaysOnSlotChoice() {
        // Removing the fourth bag piece leaves the third slot with nothing to choose, so FIRE
        // there keeps the slot list painted.
        Inventory.bagPieces.removeElementAt(3);
        Phone.open(2);
        assertTrue(Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE).indexOf("\nTrang s\u01b0\u0301c \n") >= 0);
    }

    @Test
    public void emptiedWeaponSlotComparesFromNothing() {
        // Back from the upgrade wears the armour bought through its shop, so the weapon slot stays empty.
        Phone.open(4);
        Phone.press(Phone.ZERO, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.FIRE, Phone.FIRE, Phone.BACK, Phone.BACK, Phone.BACK);
        assertEquals(null, Inventory.heroSlots[0]);
        // With the weapon slot empty, the preview starts from the bare 12 instead of 12 + 8 and
        // still ends at 12 + 15 = 27.
        assertTrue((Phone.open(2) + Phone.press(Phone.FIRE)).indexOf("\n12 \u2191 27\n") >= 0);
        Phone.press(Phone.FIRE);
        assertEquals(1, Inventory.heroSlots[0].id);
    }

    @Test
    public void bagSellsStacksAndPiecesForGold() {
        Phone.open(3);
        // Tab 0's first choice sells the whole stack, 5 x 60 / 2, and the emptied tab still paints.
        Phone.press(Phone.FIRE, Phone.FIRE);
        // 1500 + 5 x 60 / 2 = 1650.
        assertEquals(1650, Actor.gold);
        assertEquals(0, Inventory.ownedCount(7));
        // Tab 1 sells a piece through the quantity dialog.
        assertTrue(Phone.press(Phone.RIGHT, Phone.FIRE).indexOf("\nTi\u00ea\u0300n\uff1a150\n") >= 0);
        Phone.press(Phone.FIRE);
        assertEquals(1800, Actor.gold);
        assertEquals(3, Inventory.bagPieces.size());
        // Tab 2 sells 3 of a stack: 3 x 50 / 2.
        Phone.press(Phone.RIGHT, Phone.FIRE, Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
        assertEquals(1875, Actor.gold);
        assertEquals(27, Inventory.ownedCount(8));
    }

    @Test
    public void sellingTheLastStackOfAScrolledTabKeepsFourRowsInTheList() {
        // Adds stacks 0, 1, 2 and 0 from table 1, which makes the tab longer than its four visible
        // rows.
        for (int id = 0; id < 4; ++id) {
            Inventory.ownedList.addElement(Skill.fromTable(1, id % 3));
        }
        Phone.open(3);
        // Four DOWNs scroll to the last stack before it is sold.
        Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.FIRE);
        assertTrue(Phone.paint().indexOf("\n" + GameTables.goodsTexts[2][1] + "\n") >= 0);
        assertEquals(4, Inventory.skillList.size());
    }

    @Test
    public void unsellableCodeAndLevelRaiseTheSaleRules() {
        Phone.open(3);
        // The refused sale leaves the gold at 1500 and all 4 pieces in the bag.
        assertTrue(Phone.press(Phone.RIGHT, Phone.DOWN, Phone.FIRE, Phone.FIRE).indexOf("\n" + ItemsTest.SOLD_OUT + "\n") >= 0);
        assertEquals(1500, Actor.gold);
        assertEquals(4, Inventory.bagPieces.size());
        // A level 3 piece of price 300 sells for (300 + 50 x 4 x 3 / 2) / 2.
        bagPiece(0).level = 3;
        // (300 + 300) / 2 = 300; the presses close the refusal, go back, move up to the first
        // piece and open its dialog.
        assertTrue(Phone.press(Phone.FIRE, Phone.BACK, Phone.UP, Phone.FIRE).indexOf("\nTi\u00ea\u0300n\uff1a300\n") >= 0);
        Phone.press(Phone.FIRE);
        assertEquals(1800, Actor.gold);
    }

    @Test
    public void bagTabsKeepTheirLookAndTheLastSellsNothing() {
        // Tab 0 keeps its plain fill after each frame that painted it selected.
        Phone.open(3);
        Phone.press(Phone.RIGHT);
        // The pixel value is compared before and after a LEFT and RIGHT round trip, so a fill left
        // over from the selected look would show up as a different value.
        assertEquals(1846336, Phone.pixel(22, 83));
        Phone.press(Phone.LEFT);
        Phone.press(Phone.RIGHT);
        assertEquals(1846336, Phone.pixel(22, 83));
        // Two more RIGHTs reach the last tab, where FIRE must not paint the checked text.
        assertFalse(Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.FIRE).indexOf("\nBa\u0301n\n") >= 0);
    }

    @Test
    public void upgradeSpendsMaterialAndRaisesLevelAndAttack() {
        assertTrue(Phone.open(4).indexOf("\n C\u00e2\u0301p 1 Tha\u0300nh c\u00f4ng 100%\n") >= 0);
        // A level 1 upgrade spends 2 of goods 8 (30 to 28) and raises attack from 15 to 22.
        assertTrue(Phone.press(Phone.FIRE).indexOf("\nChu\u0301c m\u01b0\u0300ng, \u0111a\u0303 tha\u0300nh c\u00f4ng\uff01\n") >= 0);
        assertEquals(2, bagPiece(0).level);
        assertEquals(22, bagPiece(0).stats[4]);
        assertEquals(28, Inventory.ownedCount(8));
        // Back wears the old weapon again.
        Phone.press(Phone.FIRE, Phone.BACK);
        assertEquals(0, Inventory.heroSlots[0].id);
        assertEquals(0, TrainingScreen.requestedScreen);
    }

    @Test
    public void failedUpgradeDropsThePieceToLevelOneOnBack() {
        Phone.open(4);
        // The first upgrade succeeds and its dialog closes, so the seeded roll is spent on the
        // level 2 attempt.
        Phone.press(Phone.FIRE, Phone.FIRE);
        // Seed 1 rolls 97, over level 2's 95.
        ImageLoader.random = new Random(1);
        assertTrue(Phone.press(Phone.FIRE).indexOf("\n" + ItemsTest.FAILED + "\n") >= 0);
        // The failed level 2 attempt still spends 3 of goods 8: 28 to 25.
        assertEquals(25, Inventory.ownedCount(8));
        Phone.press(Phone.BACK);
        assertEquals(1, bagPiece(0).level);
        assertEquals(15, bagPiece(0).stats[4]);
    }

    @Test
    public void upgradeNeedsMaterialAndStopsAtTheCap() {
        // Element 1 of the owned list is the goods 8 stack the upgrade spends; a count of 1 is
        // below the 2 it needs.
        final Skill material = (Skill) Inventory.ownedList.elementAt(1);
        material.count = 1;
        Phone.open(4);
        assertTrue(Phone.press(Phone.FIRE).indexOf("\nThi\u00ea\u0301u \u0111a\u0301\uff01\n") >= 0);
        Phone.press(Phone.FIRE);
        // Confirming the shortage message hands over to the shop, screen 11, and the worn weapon
        // is unchanged.
        assertEquals(11, TrainingScreen.requestedScreen);
        assertEquals(0, Inventory.heroSlots[0].id);
        material.count = 30;
        bagPiece(0).level = 10;
        // BACK returns from the shop to the upgrade screen, where FIRE at level 10 spends nothing
        // and leaves the level unchanged.
        Phone.press(Phone.BACK, Phone.FIRE);
        assertEquals(4, TrainingScreen.requestedScreen);
        assertEquals(30, material.count);
        assertEquals(10, bagPiece(0).level);
    }
}
