package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;
import unnamed.TrainingScreen;

public class CMIDlet extends MIDlet {

    public static GameScreen app;

    /**
     * Builds the new game once, opens the main menu over it and starts the frame loop.
     */
    protected void startApp() {
        if (CMIDlet.app == null) {
            CMIDlet.app = new GameScreen();
            CMIDlet.app.setFullScreenMode(true);
            TrainingScreen.switchScreen(0);
            GameScreen.setState(GameScreen.MENU);
            Display.getDisplay(this).setCurrent(CMIDlet.app);
            new Thread(CMIDlet.app).start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(final boolean unconditional) {
    }
}
