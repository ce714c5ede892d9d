/*
 * Holds the fixed quest list as instances with a name, a progress code and a '|'-separated
 * description; ItemFilter.matching picks those whose code is not 0.
 */
package unnamed;

/**
 * The quests. code: 0 not started, 99 done, anything else under way.
 */
public class ItemDatabase {

    /**
     * Entries start in mixed states, codes 99, 1, 0, 99, 2 and 3, so matching returns indexes 0,
     * 1, 3, 4 and 5.
     */
    public static ItemDatabase[] entries = {
        new ItemDatabase("Di\u00ea\u0323t so\u0301i hoang", 99, "Di\u00ea\u0323t 5 con so\u0301i \u01a1\u0309 bi\u0300a r\u01b0\u0300ng.|Th\u01b0\u01a1\u0309ng 200 va\u0300ng."),
        new ItemDatabase("Ti\u0300m th\u00e2\u0300y thu\u00f4\u0301c", 1, "Ti\u0300m th\u00e2\u0300y thu\u00f4\u0301c \u01a1\u0309 la\u0300ng b\u00ean|va\u0300 mang thu\u00f4\u0301c v\u00ea\u0300."),
        new ItemDatabase("Hang \u0111\u00f4\u0323ng bi\u0301 \u00e2\u0309n", 0, "Kha\u0301m pha\u0301 hang \u0111\u00f4\u0323ng phi\u0301a b\u0103\u0301c."),
        new ItemDatabase("Giao th\u01b0", 99, "Mang th\u01b0 \u0111\u00ea\u0301n tr\u01b0\u01a1\u0309ng la\u0300ng."),
        new ItemDatabase("Qu\u0103\u0323ng s\u0103\u0301t", 2, "Mang 10 qu\u0103\u0323ng s\u0103\u0301t cho th\u01a1\u0323 re\u0300n."),
        new ItemDatabase("Ba\u0309o v\u00ea\u0323 la\u0300ng", 3, "\u0110\u00e2\u0309y lui bo\u0323n c\u01b0\u01a1\u0301p \u01a1\u0309 c\u00f4\u0309ng la\u0300ng.")};
    public String name;
    /**
     * Public and mutable, so progress written into an entry lasts for the rest of the run.
     */
    public int code;
    public String description;

    /**
     * Private, so the entries array holds the only instances.
     */
    private ItemDatabase(final String name, final int code, final String description) {
        this.name = name;
        this.code = code;
        this.description = description;
    }
}
