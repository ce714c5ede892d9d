/*
 * Shows a confirm-or-cancel payment dialog chosen by screen and returns to the state saved in
 * goTo. goTo needs screen 6 or 7, since paint picks texts[screen - 6]. On confirm the billing
 * service is asked, and only a true answer adds 1000 gold for screen 6 or, for any other screen,
 * clears TrainingScreen.forgeFailed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import billing.SmsBilling;

/**
 * The payment screens: 6 buys gold, 7 keeps a failed upgrade. Confirm asks the billing service,
 * and the game goes back to GameScreen.returnState on back or once it has answered.
 */
public class ScreenRouter {

    public static boolean pendingReturn = false;
    private static byte screen;
    private static final String[] texts = {
        "Na\u0323p 1000 va\u0300ng&qua tin nh\u0103\u0301n SMS\uff1f",
        "Gi\u01b0\u0303 c\u00e2\u0301p vu\u0303 khi\u0301&qua tin nh\u0103\u0301n SMS\uff1f"};

    public static void goTo(final byte screen, final boolean pending) {
        ScreenRouter.screen = screen;
        ScreenRouter.pendingReturn = pending;
        // Saves the state to go back to before it is replaced by PAYMENT.
        GameScreen.returnState = GameScreen.state;
        GameScreen.setState(GameScreen.PAYMENT);
    }

    static void update() {
        // 20480 is fire (4096) plus left soft key (16384), so either one confirms.
        if (KeyInput.isPressed(20480)) {
            if (SmsBilling.pay(ScreenRouter.screen)) {
                if (ScreenRouter.screen == 6) {
                    Actor.gold += 1000;
                } else {
                    TrainingScreen.forgeFailed = false;
                }
            }
            // The saved state returns whether or not the payment succeeded; pay runs inside the
            // frame's update, so the loop does not advance until it returns.
            GameScreen.setState(GameScreen.returnState);
        } else if (KeyInput.isPressed(8192)) {
            // The right soft key (8192) cancels without asking the billing service.
            GameScreen.setState(GameScreen.returnState);
        }
    }

    static void paint(final Graphics graphics) {
        GameScreen.drawBackdrop(graphics, 0);
        ImageLoader.drawDialogBox(graphics, ScreenRouter.texts[ScreenRouter.screen - 6], "Xa\u0301c nh\u00e2\u0323n", "Hu\u0309y", 240895, 0);
    }
}
