/*
 * Holds the small plain system font that panels and dialog boxes draw their text with.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public class FontSet {

    public static Font body = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
}
