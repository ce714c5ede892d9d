/*
 * A plain box with x and y at its top-left corner, used by UiLayout.drawText.
 */
package unnamed;

/**
 * A box on screen.
 */
public class Rect {

    public int x;
    public int y;
    public int w;
    public int h;

    public Rect(final int x, final int y, final int w, final int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }
}
