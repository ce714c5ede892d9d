package unnamed;

/**
 * One owned item: kind 0 an equipment piece (a row of GameTables.equipTable), kind 1 a goods
 * stack (a row of GameTables.goodsTable). stats use Player's indexes.
 */
public class Skill {

    public int kind;
    public int id;
    public int level = 1;
    public int[] stats = new int[7];
    public int icon;
    public int count = 1;
    public boolean[] learned = {true, false, false, false};
    public Skill[] slots = new Skill[4];

    public static Skill fromTable(final int kind, final int id) {
        final Skill skill = new Skill();
        skill.kind = kind;
        skill.id = id;
        if (kind == 0) {
            final short[] row = GameTables.equipTable[id];
            skill.stats[1] = row[2];
            skill.stats[3] = row[3];
            skill.stats[4] = row[4];
            skill.stats[5] = row[5];
            skill.stats[6] = row[6];
            skill.icon = row[7];
        } else {
            skill.icon = GameTables.goodsTable[id][2];
        }
        return skill;
    }

    /**
     * 0 the name, 1 the description, 2 the code; the table's own String objects.
     */
    public String textOf(final int n) {
        return ((this.kind == 0) ? GameTables.equipTexts : GameTables.goodsTexts)[this.id][n];
    }
}
