package unnamed;

import java.util.Vector;

/**
 * The hero's items: the worn pieces, the bag's pieces (bagPieces) and goods stacks (ownedList),
 * and the list a screen shows (skillList) with each entry's index in bagPieces or ownedList.
 */
public class Inventory {

    public static Skill[] heroSlots = new Skill[3];
    public static Vector bagPieces = new Vector();
    public static Vector ownedList = new Vector();
    public static Vector skillList = new Vector();
    public static int[] listIndexes = new int[0];
    public static Vector pending = new Vector();
    public static int[] candidateIndexes = new int[0];

    /**
     * Lists the bag's pieces of slot group, or every bag piece for 5.
     */
    public static void loadGroup(final int group) {
        fillList(Inventory.bagPieces, GameTables.equipTable, group);
    }

    /**
     * Lists the goods stacks of bag tab tab.
     */
    public static void selectTab(final int tab) {
        fillList(Inventory.ownedList, GameTables.goodsTable, tab);
    }

    private static void fillList(final Vector items, final short[][] table, final int group) {
        Inventory.skillList = new Vector();
        Inventory.listIndexes = new int[items.size()];
        for (int i = 0; i < items.size(); ++i) {
            final Skill skill = (Skill) items.elementAt(i);
            if (group == 5 || table[skill.id][0] == group) {
                Inventory.listIndexes[Inventory.skillList.size()] = i;
                Inventory.skillList.addElement(skill);
            }
        }
    }

    /**
     * Takes the worn piece of slot off into the end of bagPieces.
     */
    public static void takeOff(final int slot) {
        if (Inventory.heroSlots[slot] != null) {
            Inventory.bagPieces.addElement(Inventory.heroSlots[slot]);
            Inventory.heroSlots[slot] = null;
            GameScreen.player.updateStats();
        }
    }

    /**
     * Wears bagPieces[i] in its slot; the piece worn there before takes its place in the bag.
     */
    public static void replaceSkill(final int i) {
        final Skill skill = (Skill) Inventory.bagPieces.elementAt(i);
        final int slot = GameTables.equipTable[skill.id][0];
        if (Inventory.heroSlots[slot] == null) {
            Inventory.bagPieces.removeElementAt(i);
        } else {
            Inventory.bagPieces.setElementAt(Inventory.heroSlots[slot], i);
        }
        Inventory.heroSlots[slot] = skill;
        GameScreen.player.updateStats();
    }

    public static Skill getSkill(final int kind, final int i) {
        return (Skill) ((kind == 0) ? Inventory.bagPieces : Inventory.ownedList).elementAt(i);
    }

    /**
     * Goods: n onto the stack of id, or a new stack. Equipment: a new piece.
     */
    public static void addSkill(final int kind, final int id, final int n) {
        if (kind == 0) {
            Inventory.bagPieces.addElement(Skill.fromTable(0, id));
            return;
        }
        for (int i = 0; i < Inventory.ownedList.size(); ++i) {
            final Skill skill = (Skill) Inventory.ownedList.elementAt(i);
            if (skill.id == id) {
                skill.count += n;
                return;
            }
        }
        final Skill skill = Skill.fromTable(1, id);
        skill.count = n;
        Inventory.ownedList.addElement(skill);
    }

    /**
     * How many of goods id are held.
     */
    public static int ownedCount(final int id) {
        int n = 0;
        for (int i = 0; i < Inventory.ownedList.size(); ++i) {
            final Skill skill = (Skill) Inventory.ownedList.elementAt(i);
            if (skill.id == id) {
                n += skill.count;
            }
        }
        return n;
    }

    /**
     * Sells the whole goods stack i for half its price times its count.
     */
    public static void sellIdx(final int i) {
        final Skill skill = (Skill) Inventory.ownedList.elementAt(i);
        Inventory.ownedList.removeElementAt(i);
        Actor.gold += GameTables.goodsTable[skill.id][1] * skill.count / 2;
    }

    /**
     * Removes n from entry i of bagPieces (kind 0) or ownedList, and returns the sale's proceeds:
     * the price, plus 50 * (L + 1) * L / 2 for a piece above level 1, times n, halved.
     */
    public static int sellSkill(final int kind, final int i, final int n) {
        final Vector items = (kind == 0) ? Inventory.bagPieces : Inventory.ownedList;
        final Skill skill = (Skill) items.elementAt(i);
        int price = (kind == 0) ? GameTables.equipTable[skill.id][1] : GameTables.goodsTable[skill.id][1];
        if (kind == 0 && skill.level > 1) {
            price += 50 * (skill.level + 1) * skill.level / 2;
        }
        skill.count -= n;
        if (skill.count <= 0) {
            items.removeElementAt(i);
        }
        return price * n / 2;
    }

    /**
     * Lists the goods a socket can take, the materials of bag tab 1, into pending, with their
     * indexes in ownedList in candidateIndexes.
     */
    public static void listCandidates(final int socket) {
        Inventory.pending = new Vector();
        Inventory.candidateIndexes = new int[Inventory.ownedList.size()];
        for (int i = 0; i < Inventory.ownedList.size(); ++i) {
            final Skill skill = (Skill) Inventory.ownedList.elementAt(i);
            if (GameTables.goodsTable[skill.id][0] == 1) {
                Inventory.candidateIndexes[Inventory.pending.size()] = i;
                Inventory.pending.addElement(skill);
            }
        }
    }

    /**
     * Puts skill into socket of bagPieces[item].
     */
    public static void setSlotItem(final int item, final int socket, final Skill skill) {
        ((Skill) Inventory.bagPieces.elementAt(item)).slots[socket] = skill;
    }
}
