package unnamed;

/**
 * A companion, a row of GameTables.petTable.
 */
public class ItemFactory {

    private final short id;
    public short[] progress = new short[5];

    private ItemFactory(final short id) {
        this.id = id;
    }

    /**
     * Kind 2 is a companion, the only kind made here.
     */
    public static ItemFactory create(final short kind, final short id) {
        return new ItemFactory(id);
    }

    public short id() {
        return this.id;
    }

    /**
     * The next stage's id, below 0 when there is none.
     */
    public short nextStage() {
        return GameTables.petTable[this.id][2];
    }

    public String name() {
        return GameTables.petNames[this.id];
    }
}
