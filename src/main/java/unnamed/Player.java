package unnamed;

/**
 * The hero. stats: 0/1 HP, 2/3 MP, 4 attack, 5 defence, 6 critical %, 11 exp to next level,
 * 19 level, 35 exp, 38 skill points; 1, 3, 4, 5 and 6 are baseStats plus the worn pieces.
 */
public class Player extends Actor {

    private static final int[] WORN_STATS = {1, 3, 4, 5, 6};
    public int[] baseStats = new int[7];
    public int[] stats = new int[39];
    public int swordLevel = 0;
    public int swordExp = 0;
    public ItemFactory[] companions = {ItemFactory.create((short) 2, (short) 0), ItemFactory.create((short) 2, (short) 2)};

    public Player() {
        this.baseStats[1] = 120;
        this.baseStats[3] = 40;
        this.baseStats[4] = 12;
        this.baseStats[5] = 8;
        this.baseStats[6] = 5;
        this.stats[11] = 100;
        this.stats[19] = 3;
        this.stats[35] = 40;
        this.stats[38] = 10;
        updateStats();
        this.stats[0] = this.stats[1];
        this.stats[2] = this.stats[3];
    }

    /**
     * Recomputes 1, 3, 4, 5 and 6 from the base and what Inventory.heroSlots wear.
     */
    void updateStats() {
        for (int i = 0; i < Player.WORN_STATS.length; ++i) {
            final int n = Player.WORN_STATS[i];
            this.stats[n] = this.baseStats[n];
            for (int slot = 0; slot < Inventory.heroSlots.length; ++slot) {
                if (Inventory.heroSlots[slot] != null) {
                    this.stats[n] += Inventory.heroSlots[slot].stats[n];
                }
            }
        }
    }

    public void applyBonus(final int gold) {
        Actor.gold += gold;
    }
}
