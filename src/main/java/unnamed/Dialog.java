/*
 * Draws one frame of a sprite, cut from a grid of equal cells in one of AnimationLoader's images,
 * centred on the sprite's position, and steps through the frames in a loop. AnimationLoader.load
 * must have run before paint or nextFrame, since both read AnimationLoader.images.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite playing one animation of GameData.animations, centred on its position.
 */
public class Dialog {

    private final short[] animation;
    private int x;
    private int y;
    public int frame;

    public Dialog(final short[] animation) {
        this(animation, 0, 0, 0);
    }

    public Dialog(final short[] animation, final int x, final int y, final int frame) {
        this.animation = animation;
        this.x = x;
        this.y = y;
        this.frame = frame;
    }

    public void setX(final int x) {
        this.x = x;
    }

    public void setY(final int y) {
        this.y = y;
    }

    public void setPosition(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    public void setFrame(final int frame) {
        this.frame = frame;
    }

    public void paint(final Graphics graphics) {
        final Image image = AnimationLoader.images[this.animation[0]];
        // Cells per row of the image; with a 64-wide image and 32-wide cells, frame 3 is column 3
        // % 2 = 1 of row 3 / 2 = 1, so its source corner is (32, 32).
        final int columns = image.getWidth() / this.animation[1];
        graphics.drawRegion(image, this.frame % columns * this.animation[1], this.frame / columns * this.animation[2], this.animation[1], this.animation[2], 0, this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
    }

    public void nextFrame() {
        final Image image = AnimationLoader.images[this.animation[0]];
        // Wraps to 0 after the last cell: a 64 by 64 image of 32 by 32 cells holds 2 * 2 = 4
        // frames, so frame 3 steps to 0.
        this.frame = (this.frame + 1) % (image.getWidth() / this.animation[1] * (image.getHeight() / this.animation[2]));
    }
}
