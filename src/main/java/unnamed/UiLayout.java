/*
 * Draws menu panels from a table of rows and lays out text inside boxes, with a sideways scroll
 * for a line too wide for its box. Callers pick a panel and row; paintEntry fills and outlines the
 * row's box in its plain or selected colours and prints its label, and paintText draws the
 * '|'-separated lines clipped to the box's columns. offsetX and offsetY shift every row drawn from
 * the table, and the scroll state in idleTicks, scrollRow, scrollStart and selectedRow is shared
 * by all text drawn.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The layout of the menu panels. rows[panel][row] is {x, y, w, h, plain fill, plain border,
 * selected fill, selected border, label, text style}: colours index palette and the label
 * indexes labels, 0 meaning none; the text style is an anchor, 0 meaning LEFT|TOP. Values left
 * out count as 0, so a filler row {} draws nothing. A panel's backdrop row (see
 * TrainingScreen.panelRectRows) shows 56 lower than its y.
 */
public class UiLayout {

    /**
     * Subtracted from each row's x and y when it is drawn from the table; drawText with a Rect
     * does not apply them.
     */
    public static int offsetX = 0;
    public static int offsetY = 0;
    /**
     * Frames since the last key; a long text on the selected line scrolls by it.
     */
    public static int idleTicks = 0;
    /**
     * -1 restarts the scroll of the selected line.
     */
    public static int scrollRow = -1;
    /**
     * The idleTicks value when the current scroll began; the scroll's shift counts from it.
     */
    private static int scrollStart = 0;
    /**
     * The line number whose too-wide text scrolls; set through selectRow.
     */
    private static int selectedRow = 0;
    /**
     * Colour indexes 1 to 4 in rows pick these RGB values; paintEntry skips index 0 as no fill or
     * border, so palette[0] is never drawn.
     */
    private static final int[] palette = {0, 3829413, 16763904, 1846336, 6967312};
    /**
     * Label index 0 is null and never drawn, since paintEntry prints a label only for a non-zero
     * index.
     */
    private static final String[] labels = {
        null, "Tra\u0323ng tha\u0301i", "Trang bi\u0323", "Tu\u0301i \u0111\u00f4\u0300", "N\u00e2ng c\u00e2\u0301p", "Luy\u00ea\u0323n t\u00e2\u0323p", "Nhi\u00ea\u0323m vu\u0323", "C\u00e2\u0301p", "HP",
        "MP", "C\u00f4ng", "Thu\u0309", "Chi\u0301 ma\u0323ng", "Kinh nghi\u00ea\u0323m", "Va\u0300ng", "Thu\u00f4\u0301c", "V\u00e2\u0323t li\u00ea\u0323u", "Ba\u0301n h\u00ea\u0301t",
        "Ba\u0301n theo s\u00f4\u0301 l\u01b0\u01a1\u0323ng", "Ta\u0323p ho\u0301a", "V\u00e2\u0323t ph\u00e2\u0309m", "<", ">", "\u0110i\u00ea\u0309m ky\u0303 n\u0103ng"};
    /**
     * Panels 7 and 10 have no rows.
     */
    public static short[][][] rows = {
        // 0: main menu, the six choices 2-7
        {{}, {20, 140, 200, 80}, {24, 204, 62, 28, 3, 1, 4, 2, 1, 17}, {89, 204, 62, 28, 3, 1, 4, 2, 2, 17},
            {154, 204, 62, 28, 3, 1, 4, 2, 3, 17}, {24, 240, 62, 28, 3, 1, 4, 2, 4, 17},
            {89, 240, 62, 28, 3, 1, 4, 2, 5, 17}, {154, 240, 62, 28, 3, 1, 4, 2, 6, 17}, {20, 196, 200, 80, 0, 1}},
        // 1: status, names 10-17 and values 18-25
        {{20, -16, 200, 232}, {20, 44, 200, 18, 0, 0, 0, 0, 1, 17}, {}, {}, {}, {}, {}, {}, {}, {},
            {30, 70, 90, 18, 0, 0, 0, 0, 7}, {30, 94, 90, 18, 0, 0, 0, 0, 8}, {30, 118, 90, 18, 0, 0, 0, 0, 9},
            {30, 142, 90, 18, 0, 0, 0, 0, 10}, {30, 166, 90, 18, 0, 0, 0, 0, 11}, {30, 190, 90, 18, 0, 0, 0, 0, 12},
            {30, 214, 90, 18, 0, 0, 0, 0, 13}, {30, 238, 90, 18, 0, 0, 0, 0, 14}, {120, 238, 96, 18},
            {120, 166, 96, 18}, {120, 142, 96, 18}, {120, 118, 96, 18}, {120, 94, 96, 18}, {120, 214, 96, 18},
            {120, 70, 96, 18}, {120, 190, 96, 18}},
        // 2: equipment, cursor 19-21, slot names 22 25 28, icons 23 26 29, pieces 24 27 30
        {{10, -16, 220, 250}, {10, 44, 220, 18, 0, 0, 0, 0, 2, 17}, {}, {}, {}, {}, {}, {},
            {20, 202, 80, 16, 0, 0, 0, 0, 8}, {20, 218, 80, 16, 0, 0, 0, 0, 9}, {20, 234, 80, 16, 0, 0, 0, 0, 10},
            {20, 250, 80, 16, 0, 0, 0, 0, 11}, {20, 266, 80, 16, 0, 0, 0, 0, 12}, {104, 250, 120, 16},
            {104, 234, 120, 16}, {104, 218, 120, 16}, {104, 202, 120, 16}, {}, {14, 168, 212, 32},
            {14, 64, 212, 32, 0, 0, 4, 2}, {14, 98, 212, 32, 0, 0, 4, 2}, {14, 132, 212, 32, 0, 0, 4, 2},
            {14, 64, 212, 16}, {22, 80, 16, 16}, {14, 80, 212, 16}, {14, 98, 212, 16}, {22, 114, 16, 16},
            {14, 114, 212, 16}, {14, 132, 212, 16}, {22, 148, 16, 16}, {14, 148, 212, 16}, {}, {}, {}, {},
            {}, {}, {}, {104, 266, 120, 16}},
        // 3: bag, tabs 5-8, cursor 25-28, icons, names and counts from 29
        {{14, -16, 212, 214}, {14, 44, 212, 18, 0, 0, 0, 0, 3, 17}, {}, {}, {},
            {20, 66, 50, 20, 3, 1, 4, 2, 15, 17}, {70, 66, 50, 20, 3, 1, 4, 2, 2, 17},
            {120, 66, 50, 20, 3, 1, 4, 2, 16, 17}, {170, 66, 50, 20, 3, 1, 4, 2, 6, 17}, {}, {}, {}, {}, {},
            {}, {}, {}, {}, {}, {}, {}, {20, 196, 200, 48}, {}, {}, {}, {18, 90, 204, 24, 0, 0, 4, 2},
            {18, 116, 204, 24, 0, 0, 4, 2}, {18, 142, 204, 24, 0, 0, 4, 2}, {18, 168, 204, 24, 0, 0, 4, 2},
            {30, 102, 16, 16}, {42, 94, 130, 16}, {176, 94, 40, 16}, {30, 128, 16, 16}, {42, 120, 130, 16},
            {176, 120, 40, 16}, {30, 154, 16, 16}, {42, 146, 130, 16}, {176, 146, 40, 16}, {30, 180, 16, 16},
            {42, 172, 130, 16}, {176, 172, 40, 16}},
        // 4: weapon upgrade, names 7 9 10, icons 11-13, the middle row selected
        {{20, -16, 200, 220}, {20, 44, 200, 18, 0, 0, 0, 0, 4, 17}, {}, {}, {}, {}, {}, {46, 74, 170, 16},
            {22, 98, 196, 26, 0, 2}, {46, 103, 170, 16}, {46, 132, 170, 16}, {36, 82, 16, 16},
            {36, 111, 16, 16}, {36, 140, 16, 16}, {}, {}, {24, 196, 192, 18}, {20, 164, 200, 18}},
        // 5: training, cursor rows 10 (sword) 9 8, bars 13 12 11
        {{10, -16, 220, 250}, {10, 44, 220, 18, 0, 0, 0, 0, 5, 17}, {20, 90, 96, 20, 0, 0, 0, 0, 23}, {}, {},
            {}, {14, 200, 212, 80}, {}, {14, 168, 212, 26, 0, 0, 4, 2}, {14, 140, 212, 26, 0, 0, 4, 2},
            {14, 112, 212, 26, 0, 0, 4, 2}, {20, 173, 200, 16, 0, 1}, {20, 145, 200, 16, 0, 1},
            {20, 117, 200, 16, 0, 1}},
        // 6: quests, description 12, cursor 14-17, names 18-21
        {{20, -16, 200, 232}, {20, 44, 200, 18, 0, 0, 0, 0, 6, 17}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {},
            {24, 172, 192, 90, 0, 0, 0, 0, 0, 17}, {}, {24, 68, 192, 22, 0, 0, 4, 2},
            {24, 92, 192, 22, 0, 0, 4, 2}, {24, 116, 192, 22, 0, 0, 4, 2}, {24, 140, 192, 22, 0, 0, 4, 2},
            {28, 71, 184, 16}, {28, 95, 184, 16}, {28, 119, 184, 16}, {28, 143, 184, 16}},
        {},
        // 8: message
        {{30, 84, 180, 64}, {30, 140, 180, 64, 0, 2}, {34, 144, 172, 56}},
        // 9: sell choices 2-3
        {{}, {60, 74, 120, 64}, {64, 134, 112, 26, 3, 1, 4, 2, 17, 17}, {64, 164, 112, 26, 3, 1, 4, 2, 18, 17}},
        {},
        // 11: shop, tabs 10-11, cursor 23-27, icons and names from 30, prices 40-44
        {{16, -24, 208, 272}, {16, 36, 208, 18, 0, 0, 0, 0, 19, 17}, {}, {}, {}, {}, {}, {}, {}, {},
            {45, 58, 72, 18, 3, 1, 4, 2, 2, 17}, {123, 58, 72, 18, 3, 1, 4, 2, 20, 17}, {}, {},
            {24, 80, 60, 16, 0, 0, 0, 0, 14}, {}, {20, 98, 200, 104, 0, 1}, {}, {}, {20, 206, 200, 48}, {}, {},
            {}, {22, 100, 196, 20, 0, 0, 4, 2}, {22, 120, 196, 20, 0, 0, 4, 2}, {22, 140, 196, 20, 0, 0, 4, 2},
            {22, 160, 196, 20, 0, 0, 4, 2}, {22, 180, 196, 20, 0, 0, 4, 2}, {84, 80, 132, 16}, {},
            {34, 110, 16, 16}, {44, 102, 120, 16}, {34, 130, 16, 16}, {44, 122, 120, 16}, {34, 150, 16, 16},
            {44, 142, 120, 16}, {34, 170, 16, 16}, {44, 162, 120, 16}, {34, 190, 16, 16}, {44, 182, 120, 16},
            {164, 102, 52, 16}, {164, 122, 52, 16}, {164, 142, 52, 16}, {164, 162, 52, 16}, {164, 182, 52, 16}},
        // 12: quantity dialog
        {{}, {50, 62, 140, 100}, {84, 156, 20, 18, 0, 0, 0, 0, 21, 17}, {136, 156, 20, 18, 0, 0, 0, 0, 22, 17},
            {104, 156, 32, 18}, {50, 122, 140, 16}, {50, 180, 140, 16}, {50, 138, 140, 16}}};

    /**
     * {x, y, w, h} and the rest of the row.
     */
    public static short[] getRect(final int panel, final int row) {
        // Returns the table's own array, so a write through it changes the layout for every later
        // draw.
        return UiLayout.rows[panel][row];
    }

    private static int valueAt(final int panel, final int row, final int n) {
        final short[] entry = UiLayout.rows[panel][row];
        // Short rows read 0 past their end, so {20, 140, 200, 80} gives no colours, no label and
        // style 0.
        return (n < entry.length) ? entry[n] : 0;
    }

    /**
     * Reads column 4, the plain fill colour index, or 0 for a shorter row.
     */
    public static short getSlotX(final int panel, final int row) {
        return (short) valueAt(panel, row, 4);
    }

    /**
     * Reads column 5, the plain border colour index, or 0 for a shorter row.
     */
    public static short getSlotY(final int panel, final int row) {
        return (short) valueAt(panel, row, 5);
    }

    /**
     * Reads column 6, the selected fill colour index, or 0 for a shorter row.
     */
    public static short getSlotWidth(final int panel, final int row) {
        return (short) valueAt(panel, row, 6);
    }

    /**
     * Reads column 7, the selected border colour index, or 0 for a shorter row.
     */
    public static short getSlotHeight(final int panel, final int row) {
        return (short) valueAt(panel, row, 7);
    }

    /**
     * Writes column 4 in place; the row must hold at least five values, since a shorter array is
     * not grown and the write throws ArrayIndexOutOfBoundsException.
     */
    public static void setSlotX(final int panel, final int row, final short value) {
        UiLayout.rows[panel][row][4] = value;
    }

    /**
     * Writes column 5 in place; the row must hold at least six values for the same reason.
     */
    public static void setSlotY(final int panel, final int row, final short value) {
        UiLayout.rows[panel][row][5] = value;
    }

    /**
     * The row's own text style.
     */
    public static int colorAt(final int panel, final int row) {
        // Column 9, which paintEntry passes as the label's anchor; 17 in the table is TOP (16)
        // plus HCENTER (1).
        return valueAt(panel, row, 9);
    }

    /**
     * Text drawn with this line number scrolls sideways when too wide for its box.
     */
    public static void selectRow(final int line) {
        UiLayout.selectedRow = line;
    }

    /**
     * The row's plain look.
     */
    public static void drawEntry(final Graphics graphics, final int panel, final int row) {
        // The plain look reads columns 4 and 5 and draws without a shift.
        paintEntry(graphics, panel, row, 4, 0, 0);
    }

    /**
     * The row's selected look, moved by shift {dx, dy} where not null.
     */
    public static void drawEntry(final Graphics graphics, final int panel, final int row, final short[] shift) {
        // The selected look reads columns 6 and 7.
        paintEntry(graphics, panel, row, 6, (shift == null) ? 0 : shift[0], (shift == null) ? 0 : shift[1]);
    }

    private static void paintEntry(final Graphics graphics, final int panel, final int row, final int look, final int dx, final int dy) {
        final short[] entry = UiLayout.rows[panel][row];
        // Returns before entry[0] is read, which an empty row does not have.
        if (entry.length == 0) {
            return;
        }
        // Row position minus the panel offset plus the caller's shift; with offsetX 10 and shift
        // {2, 0}, x 24 draws at 24 - 10 + 2 = 16.
        final int x = entry[0] - UiLayout.offsetX + dx;
        final int y = entry[1] - UiLayout.offsetY + dy;
        // Opens the clip to the whole screen, so a clip left by an earlier draw cannot cut the
        // box.
        graphics.setClip(0, 0, 240, 320);
        if (valueAt(panel, row, look) != 0) {
            graphics.setColor(UiLayout.palette[valueAt(panel, row, look)]);
            graphics.fillRect(x, y, entry[2], entry[3]);
        }
        if (valueAt(panel, row, look + 1) != 0) {
            graphics.setColor(UiLayout.palette[valueAt(panel, row, look + 1)]);
            // One less than the width and height, because drawRect covers one pixel more than its
            // arguments, so the outline fits exactly over the filled box.
            graphics.drawRect(x, y, entry[2] - 1, entry[3] - 1);
        }
        if (valueAt(panel, row, 8) != 0) {
            // Labels are drawn in white with line -1, which scrolls only if selectRow was given
            // -1.
            paintText(graphics, UiLayout.labels[valueAt(panel, row, 8)], x, y, entry[2], entry[3], colorAt(panel, row), 16777215, -1);
        }
    }

    /**
     * Text inside a row's box; line is the text's line for the sideways scroll, and unused is -1
     * at every call.
     */
    public static void drawText(final Graphics graphics, final String text, final int panel, final int row, final int anchor, final int color, final int unused, final int line) {
        final short[] rect = UiLayout.getRect(panel, row);
        // Applies the panel offset as paintEntry does, so the text lines up with its row's box.
        paintText(graphics, text, rect[0] - UiLayout.offsetX, rect[1] - UiLayout.offsetY, rect[2], rect[3], anchor, color, line);
    }

    public static void drawText(final Graphics graphics, final String text, final Rect rect, final int color, final int unused, final int line) {
        // The Rect is used as given with anchor 0, so the text is left-aligned and centred in
        // height, and the panel offsets do not apply.
        paintText(graphics, text, rect.x, rect.y, rect.w, rect.h, 0, color, line);
    }

    static int lineCount(final String text) {
        int lines = 1;
        // Counts '|' separators plus one, so an empty string is one line and "a|b|" is three.
        for (int i = text.indexOf('|'); i >= 0; i = text.indexOf('|', i + 1)) {
            ++lines;
        }
        return lines;
    }

    /**
     * '|' breaks lines, which are centred in the box's height unless the anchor says BOTTOM. A
     * line wider than the box scrolls sideways where line is the selected line.
     */
    static void paintText(final Graphics graphics, final String text, final int x, final int y, final int w, final int h, final int anchor, final int color, final int line) {
        final Font font = FontSet.body;
        final int lines = lineCount(text);
        // Centres the block of lines but never starts above the box: with h 18 and one line of
        // height 14, it starts 2 below y; a block taller than the box starts at y.
        int ty = y + Math.max(0, (h - lines * font.getHeight()) / 2);
        if ((anchor & Graphics.BOTTOM) != 0) {
            // BOTTOM replaces the centring and can start above y when the lines do not fit in h.
            ty = y + h - lines * font.getHeight();
        }
        graphics.setFont(font);
        graphics.setColor(color);
        // Clips to the box's columns over the whole screen height, so lines may spill above or
        // below the box but never past its sides, and scrolled text is cut at the box edges.
        graphics.setClip(x, 0, w, 320);
        int start = 0;
        // The <= lets a trailing '|' give a last empty line, matching lineCount; after the last
        // part start moves past the length, which ends the loop.
        while (start <= text.length()) {
            int end = text.indexOf('|', start);
            if (end < 0) {
                end = text.length();
            }
            final String part = text.substring(start, end);
            final int tw = font.stringWidth(part);
            int tx = x;
            // A too-wide line that is not the selected one shows its start and is cut at the box's
            // right edge.
            if (tw > w) {
                if (line == UiLayout.selectedRow) {
                    // Starts a new scroll when none is running or idleTicks is now below the saved
                    // start.
                    if (UiLayout.scrollRow == -1 || UiLayout.idleTicks < UiLayout.scrollStart) {
                        UiLayout.scrollRow = line;
                        UiLayout.scrollStart = UiLayout.idleTicks;
                    }
                    // Shifts 2 pixels left per frame and wraps after tw - w + 20 pixels: a
                    // 260-wide line in a 200-wide box shifts 0 to 78 pixels, its end passing the
                    // right edge at 60 and moving up to 18 pixels in before it jumps back.
                    tx -= (UiLayout.idleTicks - UiLayout.scrollStart) * 2 % (tw - w + 20);
                }
            } else if ((anchor & Graphics.RIGHT) != 0) {
                // RIGHT is checked before HCENTER, and both apply only to a line that fits its
                // box.
                tx += w - tw;
            } else if ((anchor & Graphics.HCENTER) != 0) {
                tx += (w - tw) / 2;
            }
            // Anchored TOP|LEFT because tx and ty already hold the line's computed corner.
            graphics.drawString(part, tx, ty, Graphics.TOP | Graphics.LEFT);
            ty += font.getHeight();
            start = end + 1;
        }
        // Restores the full-screen clip so later draws are not cut to this box's columns.
        graphics.setClip(0, 0, 240, 320);
    }
}
