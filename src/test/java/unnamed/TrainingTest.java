/*
 * Checks the training screen, where FIRE or a held FIRE spends skill points (stats[38]) on sword
 * experience or on the companion under the cursor. It covers the sword level threshold of (level +
 * 1) x 30, a companion moving to its next stage, refusals at the top or with no points, and a
 * preview that appears after idle frames.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class TrainingTest {

    /**
     * Matched exactly against the painted line when the chosen row is already at its top.
     */
    private static final String TOP = "\u0110a\u0303 \u0111a\u0323t \u0111\u00ea\u0301n m\u01b0\u0301c cao nh\u00e2\u0301t";

    @Before
    public void start() {
        Phone.newGame();
    }

    @Test
    public void trainingSpendsPointsOnTheSwordAndCompanions() {
        // FIRE on the first row spends one of the 10 points on the sword: 10 to 9.
        assertTrue(Phone.open(5).indexOf("\n" + GameTables.petNames[2] + " 0/4\n") >= 0);
        Phone.press(Phone.FIRE);
        assertEquals(1, GameScreen.player.swordExp);
        assertEquals(9, GameScreen.player.stats[38]);
        // Holding confirm spends too.
        Phone.press(Phone.DOWN);
        // A repeat event alone, with no keyPressed, spends one more point: 9 to 8, and progress
        // becomes 1/4.
        assertTrue(Phone.hold(Phone.FIRE).indexOf("\n" + GameTables.petNames[2] + " 1/4\n") >= 0);
        assertEquals(8, GameScreen.player.stats[38]);
        Phone.press(Phone.BACK);
        assertEquals(0, TrainingScreen.requestedScreen);
    }

    @Test
    public void companionBecomesItsNextStageAtItsGoal() {
        Phone.open(5);
        // The three confirms on that row bring its companion to its goal, which replaces it with
        // id 1.
        final String shown = Phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.FIRE, Phone.FIRE);
        assertTrue(shown.indexOf("\n\u0110a\u0303 n\u00e2ng c\u00e2\u0301p ky\u0309 n\u0103ng\uff01\n") >= 0);
        assertEquals(1, GameScreen.player.companions[0].id());
        // Any key closes the dialog, and the list shows the new stage.
        assertTrue(Phone.press(Phone.UP).indexOf("\n" + GameTables.petNames[1] + " 0/8\n") >= 0);
    }

    @Test
    public void swordLevelRisesAtLevelPlusOneTimesThirty() {
        // 29 + 1 = 30 = (0 + 1) x 30, so the sword reaches level 1 and its experience resets to 0.
        GameScreen.player.swordExp = 29;
        Phone.open(5);
        Phone.press(Phone.FIRE);
        assertEquals(1, GameScreen.player.swordLevel);
        assertEquals(0, GameScreen.player.swordExp);
        // 58 + 1 = 59 stays below (1 + 1) x 30 = 60; the next FIRE reaches 60 and level 2.
        GameScreen.player.swordExp = 58;
        Phone.press(Phone.FIRE);
        assertEquals(1, GameScreen.player.swordLevel);
        Phone.press(Phone.FIRE);
        assertEquals(2, GameScreen.player.swordLevel);
    }

    @Test
    public void nothingIsSpentWithoutPointsOrAtTheTop() {
        // Level 3 is the sword's top, and the companion built here is at its top stage, so both
        // rows refuse.
        GameScreen.player.swordLevel = 3;
        GameScreen.player.companions[0] = ItemFactory.create((short) 2, (short) 1);
        Phone.open(5);
        assertTrue(Phone.press(Phone.FIRE).indexOf("\n" + TrainingTest.TOP + "\n") >= 0);
        assertTrue(Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE).indexOf("\n" + TrainingTest.TOP + "\n") >= 0);
        assertEquals(10, GameScreen.player.stats[38]);
        // With no points, the message is painted and the companion's progress stays 0.
        GameScreen.player.stats[38] = 0;
        assertTrue(Phone.press(Phone.DOWN, Phone.UP, Phone.FIRE).indexOf("\nCh\u01b0a co\u0301 \u0111i\u00ea\u0309m ky\u0309 n\u0103ng\n") >= 0);
        assertEquals(0, GameScreen.player.companions[1].progress[4]);
        Phone.press(Phone.UP);
    }

    @Test
    public void previewShowsAfterThirtyIdleFrames() {
        Phone.open(5);
        // After 29 idle frames the pixel is still 0; the 30th frame paints it with the asserted
        // value.
        Phone.press(new int[29]);
        assertEquals(0, Phone.pixel(40, 80));
        Phone.press(0);
        assertEquals(16777215, Phone.pixel(40, 80));
    }
}
