package unnamed;

public class ItemFilter {

    /**
     * The indexes of the quests that have started: code other than 0.
     */
    public static int[] matching() {
        int n = 0;
        final int[] found = new int[ItemDatabase.entries.length];
        for (int i = 0; i < ItemDatabase.entries.length; ++i) {
            if (ItemDatabase.entries[i].code != 0) {
                found[n++] = i;
            }
        }
        final int[] matches = new int[n];
        System.arraycopy(found, 0, matches, 0, n);
        return matches;
    }
}
