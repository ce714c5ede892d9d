/*
 * Runs the game headlessly for tests: a static block creates a MicroEmulator device so that lcdui
 * images and fonts work without a window. newGame installs a new GameScreen as CMIDlet.app, and
 * press feeds key codes into it, running one tick for each key. Each paint draws onto a new
 * 240x320 image through a Phone wrapper that forwards each call to the image's graphics and
 * records each drawString text. pixel reads back the image from the most recent paint, so it only
 * makes sense after press, open, hold or paint.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import game.CMIDlet;

/**
 * Drives the game as MicroEmulator and CMIDlet do, on the 240x320 device: key events into
 * GameScreen, one frame each, then a paint whose text is returned.
 */
class Phone extends Graphics {

    /**
     * Key codes passed straight to keyPressed; the negative ones stand for the arrows, FIRE and
     * soft keys, and 48 is the character code of '0'.
     */
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    static final int LEFT_SOFT = -6;
    static final int BACK = -7;
    static final int ZERO = 48;
    /**
     * The image from the most recent paint, which pixel reads.
     */
    static Image screen;
    private final Graphics graphics;
    /**
     * Starting with a newline means every drawn string sits between two newlines, so tests can
     * search for "\n" + text + "\n".
     */
    private final StringBuffer shown = new StringBuffer("\n");

    static {
        // Set before any AWT class loads, so that the device can start without a display.
        System.setProperty("java.awt.headless", "true");
        // A minimal context: there is no display component, resources are loaded from the test
        // class path, and platform requests are refused.
        final EmulatorContext context = new EmulatorContext() {
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay display = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return null;
            }

            public InputMethod getDeviceInputMethod() {
                return this.inputMethod;
            }

            public DeviceDisplay getDeviceDisplay() {
                return this.display;
            }

            public FontManager getDeviceFontManager() {
                return this.fontManager;
            }

            public InputStream getResourceAsStream(final String name) {
                return Phone.class.getResourceAsStream(name);
            }

            public boolean platformRequest(final String url) {
                return false;
            }
        };
        try {
            // A static initializer cannot throw a checked exception, so a failure to read the
            // device descriptor is rethrown unchecked.
            DeviceFactory.setDevice(DeviceImpl.create(context, Phone.class.getClassLoader(), "org/microemu/device/large/device.xml", J2SEDevice.class));
        } catch (final java.io.IOException e) {
            throw new RuntimeException(e);
        }
        // The MIDlet that the device loads resources for.
        new CMIDlet();
    }

    private Phone(final Graphics graphics) {
        this.graphics = graphics;
    }

    /**
     * A new game with the main menu open, as CMIDlet.startApp leaves it.
     */
    static void newGame() {
        // The new GameScreen is installed first; the screen switch and state change come after it.
        CMIDlet.app = new GameScreen();
        TrainingScreen.switchScreen(0);
        GameScreen.setState(GameScreen.MENU);
    }

    /**
     * Each key in a frame of its own (0 for a frame without a key), then a paint.
     */
    static String press(final int... keys) {
        // A zero code skips the key but still runs the tick, so press(new int[29]) runs 29 idle
        // frames.
        for (int i = 0; i < keys.length; ++i) {
            if (keys[i] != 0) {
                CMIDlet.app.keyPressed(keys[i]);
            }
            CMIDlet.app.tick();
        }
        return paint();
    }

    /**
     * Opens menu choice screen - 1 from the main menu.
     */
    static String open(final int screen) {
        // Cursor c opens screen c + 1, so open(n) opens screen n; for example, open(4) sets the
        // cursor to 3.
        TrainingScreen.mainCursor = screen - 1;
        return press(Phone.FIRE);
    }

    /**
     * Holds key down, as the host reports a repeat, for a frame.
     */
    static String hold(final int key) {
        // The repeat comes without a keyPressed, and press(0) runs the one frame that handles it.
        CMIDlet.app.keyRepeated(key);
        return press(0);
    }

    /**
     * Paints a frame and returns its text: each string drawn between two newlines.
     */
    static String paint() {
        // A new image each time keeps pixels from earlier frames out of pixel.
        Phone.screen = Image.createImage(240, 320);
        final Phone phone = new Phone(Phone.screen.getGraphics());
        CMIDlet.app.paint(phone);
        return phone.shown.toString();
    }

    static int pixel(final int x, final int y) {
        final int[] rgb = new int[1];
        Phone.screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask keeps the 24 colour bits and drops alpha.
        return rgb[0] & 16777215;
    }

    /**
     * Only drawString is recorded; the other overrides below just forward, so their drawing
     * reaches the image without adding text.
     */
    public void drawString(final String text, final int x, final int y, final int anchor) {
        this.shown.append(text).append('\n');
        this.graphics.drawString(text, x, y, anchor);
    }

    public void setClip(final int x, final int y, final int w, final int h) {
        this.graphics.setClip(x, y, w, h);
    }

    public void setColor(final int color) {
        this.graphics.setColor(color);
    }

    public void setFont(final Font font) {
        this.graphics.setFont(font);
    }

    public void fillRect(final int x, final int y, final int w, final int h) {
        this.graphics.fillRect(x, y, w, h);
    }

    public void drawRect(final int x, final int y, final int w, final int h) {
        this.graphics.drawRect(x, y, w, h);
    }

    public void fillRoundRect(final int x, final int y, final int w, final int h, final int aw, final int ah) {
        this.graphics.fillRoundRect(x, y, w, h, aw, ah);
    }

    public void drawImage(final Image image, final int x, final int y, final int anchor) {
        this.graphics.drawImage(image, x, y, anchor);
    }

    public void drawRegion(final Image image, final int x, final int y, final int w, final int h, final int transform, final int tx, final int ty, final int anchor) {
        this.graphics.drawRegion(image, x, y, w, h, transform, tx, ty, anchor);
    }

    public void drawRGB(final int[] rgb, final int offset, final int scan, final int x, final int y, final int w, final int h, final boolean alpha) {
        this.graphics.drawRGB(rgb, offset, scan, x, y, w, h, alpha);
    }
}
