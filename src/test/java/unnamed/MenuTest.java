/*
 * Walks the main menu and the screens it opens, then checks the status and quest list screens
 * against the new game's figures. The main menu cursor and requestedScreen are static, so the
 * tests set and read them directly around key presses.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {

    @Before
    public void start() {
        Phone.newGame();
    }

    @Test
    public void mainMenuOpensEachScreenAndLeavesToTheWorld() {
        // There are six choices, so LEFT from 0 wraps to 5.
        TrainingScreen.mainCursor = 0;
        Phone.press(Phone.LEFT);
        assertEquals(5, TrainingScreen.mainCursor);
        // From cursor 5, the first RIGHT wraps to 0 and FIRE opens screen 1, so cursor c opens
        // screen c + 1; BACK returns to the menu with the cursor kept.
        for (int i = 0; i < 6; ++i) {
            Phone.press(Phone.RIGHT, Phone.FIRE);
            assertEquals(i + 1, TrainingScreen.requestedScreen);
            Phone.press(Phone.BACK);
            assertEquals(0, TrainingScreen.requestedScreen);
        }
        // BACK from the main menu leaves for the world (state 4), whose paint holds the soft key
        // label; LEFT_SOFT reopens the menu at screen 0.
        assertTrue(Phone.press(Phone.BACK).indexOf("\nMenu\n") >= 0);
        assertEquals(4, GameScreen.state);
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(GameScreen.MENU, GameScreen.state);
        assertEquals(0, TrainingScreen.requestedScreen);
    }

    @Test
    public void statusShowsTheHeroFiguresAndGold() {
        final String shown = Phone.open(1);
        // Each figure must appear as a whole painted line, and it is passed as the assertion
        // message so a failure names it.
        final String[] figures = {"3", "140/140", "50/50", "12", "8", "5%", "40/100", "1500"};
        for (int i = 0; i < figures.length; ++i) {
            assertTrue(figures[i], shown.indexOf("\n" + figures[i] + "\n") >= 0);
        }
        // FIRE and BACK both return from the status screen; the second FIRE reopens it because the
        // cursor is still on it.
        Phone.press(Phone.FIRE);
        assertEquals(0, TrainingScreen.requestedScreen);
        Phone.press(Phone.FIRE, Phone.BACK);
        assertEquals(0, TrainingScreen.requestedScreen);
    }

    @Test
    public void questListShowsStartedQuestsWithTheirStatus() {
        String shown = Phone.open(6);
        // Only quests that have started are listed, each with a status suffix, so entry 2 is
        // absent.
        assertTrue(shown.indexOf("\n" + ItemDatabase.entries[0].name + "(kh\u00f4ng bi\u0323 giam)\n") >= 0);
        assertTrue(shown.indexOf("\n" + ItemDatabase.entries[1].name + "(kh\u00f4ng \u0111\u00e2\u0300y \u0111u\u0309)\n") >= 0);
        assertFalse(shown.indexOf(ItemDatabase.entries[2].name) >= 0);
        // Five quests have started: the cursor stops on the fourth row and the list scrolls.
        shown = Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN);
        assertEquals(1, TrainingScreen.listScroll);
        assertFalse(shown.indexOf(ItemDatabase.entries[0].name) >= 0);
        assertTrue(shown.indexOf("\n" + ItemDatabase.entries[5].description + "\n") >= 0);
        Phone.press(Phone.UP);
        // UP from the fourth row (index 3) leaves the scroll at 1 and the cursor at 2.
        assertEquals(2, TrainingScreen.listCursor);
        Phone.press(Phone.BACK);
        assertEquals(0, TrainingScreen.requestedScreen);
    }
}
