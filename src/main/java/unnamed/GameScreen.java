/*
 * Runs the frame loop and dispatches each frame's update and paint by the static state: MENU hands
 * off to TrainingScreen, 4 draws the world and watches two keys, and PAYMENT hands off to
 * ScreenRouter. Key events arrive on the platform's event thread and become KeyInput bits; tick
 * and the key handlers are synchronized on the canvas, so a press lands wholly before or after a
 * frame's update. The constructor also resets gold and the shared Inventory, so it must run before
 * anything reads Inventory or GameScreen.player.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The frame loop and the game states: MENU runs TrainingScreen, 4 is the world and PAYMENT shows
 * ScreenRouter's screen.
 */
public class GameScreen extends Canvas implements Runnable {

    public static final int MENU = 10;
    public static final int PAYMENT = 11;
    public static int state;
    /**
     * The state ScreenRouter.goTo saved, restored when the payment screen closes.
     */
    public static int returnState;
    public static Player player;
    /**
     * Set when key 0 in the world opened the shop.
     */
    public static boolean shopShortcut;
    public static boolean levelCapRaised;
    public static Image rsImage;
    public static Image numberImage;
    /**
     * Loaded by drawWorld on first use and kept for later frames.
     */
    private static Image worldImage;

    /**
     * Builds the new game: gold, a piece worn in each slot and more in the bag, goods in each bag
     * tab, and the hero.
     */
    public GameScreen() {
        Actor.gold = 1500;
        GameScreen.levelCapRaised = false;
        GameScreen.shopShortcut = false;
        // Worn pieces by slot: equipTable rows 0, 3 and 5 have slot columns 0, 1 and 2, so each
        // lands in its own slot.
        Inventory.heroSlots = new Skill[] {Skill.fromTable(0, 0), Skill.fromTable(0, 3), Skill.fromTable(0, 5)};
        Inventory.bagPieces = new Vector();
        Inventory.ownedList = new Vector();
        // Equipment ids added as separate bag pieces; addSkill ignores the count for kind 0.
        final int[] pieces = {1, 2, 4, 6};
        for (int i = 0; i < pieces.length; ++i) {
            Inventory.addSkill(0, pieces[i], 1);
        }
        // Goods of the same id stack into one entry of ownedList; goods 8, the forge material,
        // starts at 30.
        Inventory.addSkill(1, 7, 5);
        Inventory.addSkill(1, 8, 30);
        Inventory.addSkill(1, 9, 4);
        Inventory.addSkill(1, 10, 1);
        // Built last because the Player constructor calls updateStats, which reads
        // Inventory.heroSlots.
        GameScreen.player = new Player();
    }

    public static void setState(final int state) {
        GameScreen.state = state;
    }

    /**
     * One frame's update; the presses of this frame are forgotten after it.
     */
    synchronized void tick() {
        switch (GameScreen.state) {
            case GameScreen.MENU: {
                TrainingScreen.update();
                break;
            }
            case 4: {
                // The left soft key goes back to the main menu; both checks can fire in one frame,
                // and the shop check runs second, so it wins.
                if (KeyInput.isPressed(16384)) {
                    TrainingScreen.switchScreen(0);
                    GameScreen.setState(GameScreen.MENU);
                }
                // Key 0 opens the shop on tab 0 as TrainingScreen.update does; its back returns here.
                if (KeyInput.isPressed(16)) {
                    GameScreen.shopShortcut = true;
                    TrainingScreen.setMode((byte) 0);
                    TrainingScreen.loadCategory(0);
                    TrainingScreen.shopTab = 0;
                    TrainingScreen.switchScreen(11);
                    GameScreen.setState(GameScreen.MENU);
                }
                break;
            }
            case GameScreen.PAYMENT: {
                ScreenRouter.update();
                break;
            }
            // Any other state updates nothing but still counts the frame and clears the keys.
            default:
                break;
        }
        // Advanced once per frame; UiLayout's sideways text scroll moves by it.
        ++UiLayout.idleTicks;
        KeyInput.clearKeys();
    }

    public void run() {
        // At most 20 frames a second: update, paint at once through serviceRepaints, then sleep 50
        // ms; an interrupt during the sleep ends the loop and the thread.
        while (true) {
            tick();
            repaint();
            serviceRepaints();
            try {
                Thread.sleep(50);
            } catch (final InterruptedException e) {
                return;
            }
        }
    }

    protected void paint(final Graphics graphics) {
        switch (GameScreen.state) {
            case 4: {
                // The world has no menu panel, so it clears to black and draws the world image and
                // a label at the left soft key.
                drawBackdrop(graphics, 0);
                drawWorld(graphics);
                graphics.setFont(FontSet.body);
                graphics.setColor(16777215);
                graphics.drawString("Menu", 5, 315, Graphics.BOTTOM | Graphics.LEFT);
                break;
            }
            case GameScreen.PAYMENT: {
                ScreenRouter.paint(graphics);
                break;
            }
            // MENU and every state other than 4 and PAYMENT show TrainingScreen's panel.
            default: {
                TrainingScreen.paintScreen(graphics);
                break;
            }
        }
    }

    protected synchronized void keyPressed(final int keyCode) {
        KeyInput.keyPressed(keyBits(keyCode));
    }

    protected synchronized void keyRepeated(final int keyCode) {
        KeyInput.keyRepeated(keyBits(keyCode));
    }

    /**
     * The soft keys and 0 by code, the arrows and fire by game action.
     */
    private int keyBits(final int keyCode) {
        // Soft keys and 0 are matched by raw code before any game action is asked for, so they
        // keep their bits even if the device maps those codes to an action; keys matching nothing
        // give 0, which sets no bit.
        switch (keyCode) {
            case -6:
                return 16384;
            case -7:
                return 8192;
            case Canvas.KEY_NUM0:
                return 16;
            default:
                break;
        }
        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                return 1;
            case Canvas.DOWN:
                return 2;
            case Canvas.LEFT:
                return 4;
            case Canvas.RIGHT:
                return 8;
            case Canvas.FIRE:
                return 4096;
            default:
                return 0;
        }
    }

    public static void drawBackdrop(final Graphics graphics, final int color) {
        // Opens the clip to the whole 240 by 320 screen first, so a narrower clip left by an
        // earlier draw cannot cut the fill.
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(color);
        graphics.fillRect(0, 0, 240, 320);
    }

    public static void drawWorld(final Graphics graphics) {
        if (GameScreen.worldImage == null) {
            GameScreen.worldImage = ImageLoader.loadImage("WORLD");
        }
        graphics.drawImage(GameScreen.worldImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public static void drawSprite(final Graphics graphics, final Dialog sprite) {
        // Same full-screen clip before the sprite, for the same reason.
        graphics.setClip(0, 0, 240, 320);
        sprite.paint(graphics);
    }
}
