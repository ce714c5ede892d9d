package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageLoader {

    static Random random = new Random();

    /**
     * Fills a box with an ARGB colour, alpha included.
     */
    public static void fillTranslucent(final Graphics graphics, final int x, final int y, final int w, final int h, final int argb) {
        final int[] line = new int[w];
        for (int i = 0; i < w; ++i) {
            line[i] = argb;
        }
        for (int j = 0; j < h; ++j) {
            graphics.drawRGB(line, 0, w, x, y + j, w, 1, true);
        }
    }

    /**
     * A box centred on the screen with text, '&' breaking its lines, and the labels at the soft
     * keys where not null. style is 0 at every call.
     */
    public static void drawDialogBox(final Graphics graphics, final String text, final String confirmLabel, final String cancelLabel, final int color, final int style) {
        final String lines = text.replace('&', '|');
        final int h = UiLayout.lineCount(lines) * FontSet.body.getHeight() + 16;
        graphics.setClip(0, 0, 240, 320);
        ImageLoader.fillTranslucent(graphics, 20, 160 - h / 2, 200, h, -536870912);
        graphics.setColor(color);
        graphics.drawRect(20, 160 - h / 2, 199, h - 1);
        UiLayout.paintText(graphics, lines, 20, 160 - h / 2, 200, h, Graphics.TOP | Graphics.HCENTER, color, -1);
        graphics.setColor(16777215);
        if (confirmLabel != null) {
            graphics.drawString(confirmLabel, 5, 315, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (cancelLabel != null) {
            graphics.drawString(cancelLabel, 235, 315, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /**
     * A uniform number from lo to hi, both included.
     */
    public static int randomRange(final int lo, final int hi) {
        return lo + ImageLoader.random.nextInt(hi - lo + 1);
    }

    public static Image loadImage(final String name) {
        try {
            return Image.createImage(new StringBuffer().append("/").append(name).append(".png").toString());
        } catch (final IOException e) {
            throw new RuntimeException(e.toString());
        }
    }
}
