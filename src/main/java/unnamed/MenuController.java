/*
 * Keeps a two-row scrolling window over a list of companions that open and refresh rebuild from
 * GameScreen.player.
 */
package unnamed;

import java.util.Vector;

/**
 * A list of companions: list 10 is the hero's; any other list holds nothing here.
 */
public class MenuController {

    public static MenuController DEFAULT = new MenuController();
    public int scroll;
    public int selected;
    private int list;
    private Vector entries = new Vector();

    public void open(final int list, final boolean reset) {
        this.list = list;
        if (reset) {
            this.scroll = 0;
            this.selected = 0;
        }
        refresh();
    }

    public void refresh() {
        this.entries = new Vector();
        if (this.list == 10) {
            for (int i = 0; i < GameScreen.player.companions.length; ++i) {
                this.entries.addElement(GameScreen.player.companions[i]);
            }
        }
    }

    public int visibleCount() {
        // At most two rows show; with three entries and scroll 2, only one does.
        return Math.min(2, this.entries.size() - this.scroll);
    }

    public int firstVisible() {
        return this.scroll;
    }

    public ItemFactory get(final int i) {
        return (ItemFactory) this.entries.elementAt(i);
    }

    public ItemFactory current() {
        // selected counts from the window's top, so the entry is scroll + selected.
        return get(this.scroll + this.selected);
    }
}
