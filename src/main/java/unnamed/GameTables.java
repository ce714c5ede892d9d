/*
 * Holds the fixed item, companion and shop data as tables indexed by id: a row of equipTable or
 * goodsTable and the row at the same index of equipTexts or goodsTexts describe one item, so each
 * pair must keep the same length and order. Skill.fromTable copies equipTable's stat and icon
 * columns, and Inventory reads the slot, tab and price columns. In the sale rule, code 3017 gives
 * 301 % 100 = 1, so equipment 2 cannot be sold, while 3027 gives 302 % 100 = 2.
 */
package unnamed;

public class GameTables {

    /**
     * Slot (0 weapon, 1 armour, 2 accessory), price, max HP, max MP, attack, defence, critical %,
     * icon.
     */
    public static short[][] equipTable = {
        {0, 100, 0, 0, 8, 0, 1, 0},
        {0, 300, 0, 0, 15, 0, 2, 1},
        {0, 800, 0, 0, 20, 0, 5, 2},
        {1, 120, 20, 0, 0, 4, 0, 3},
        {1, 350, 40, 0, 0, 9, 0, 4},
        {2, 150, 0, 10, 0, 0, 2, 5},
        {2, 400, 10, 20, 0, 0, 3, 6}};
    /**
     * Name, description and code; a code whose (code / 10) % 100 is 1 cannot be sold.
     */
    public static String[][] equipTexts = {
        {"Ki\u00ea\u0301m g\u00f4\u0303", "Thanh ki\u00ea\u0301m t\u00e2\u0323p luy\u00ea\u0323n.", ""},
        {"Ki\u00ea\u0301m s\u0103\u0301t", "Ki\u00ea\u0301m re\u0300n t\u01b0\u0300 s\u0103\u0301t t\u00f4\u0301t.", "3027"},
        {"Ki\u00ea\u0301m gia truy\u00ea\u0300n", "Ba\u0301u v\u00e2\u0323t cu\u0309a do\u0300ng ho\u0323.", "3017"},
        {"A\u0301o va\u0309i", "A\u0301o va\u0309i da\u0300y.", ""},
        {"Gia\u0301p da", "Gia\u0301p la\u0300m t\u01b0\u0300 da so\u0301i.", ""},
        {"Nh\u00e2\u0303n \u0111\u00f4\u0300ng", "T\u0103ng MP.", ""},
        {"Vo\u0300ng ngo\u0323c", "T\u0103ng HP va\u0300 MP.", ""}};
    /**
     * Bag tab (0, 1 or 2), price, icon. Goods 8 is the forge's material.
     */
    public static short[][] goodsTable = {
        {0, 20, 7},
        {0, 30, 8},
        {0, 25, 9},
        {1, 15, 10},
        {1, 10, 11},
        {2, 0, 12},
        {2, 0, 13},
        {0, 60, 7},
        {1, 50, 14},
        {1, 40, 15},
        {2, 0, 12}};
    /**
     * Same three columns as equipTexts, one row per goodsTable row; every code here is empty.
     */
    public static String[][] goodsTexts = {
        {"Bi\u0300nh ma\u0301u nho\u0309", "H\u00f4\u0300i 50 HP.", ""},
        {"Bi\u0300nh phe\u0301p", "H\u00f4\u0300i 30 MP.", ""},
        {"Thu\u00f4\u0301c gia\u0309i", "Gia\u0309i \u0111\u00f4\u0323c.", ""},
        {"Da so\u0301i", "Nguy\u00ean li\u00ea\u0323u may gia\u0301p.", ""},
        {"L\u00f4ng chim", "Nguy\u00ean li\u00ea\u0323u la\u0300m t\u00ean.", ""},
        {"Th\u01b0 ti\u0301n", "Th\u01b0 g\u01b0\u0309i tr\u01b0\u01a1\u0309ng la\u0300ng.", ""},
        {"Chi\u0300a kho\u0301a", "M\u01a1\u0309 c\u01b0\u0309a hang \u0111\u00f4\u0323ng.", ""},
        {"Bi\u0300nh ma\u0301u l\u01a1\u0301n", "H\u00f4\u0300i 200 HP.", ""},
        {"\u0110a\u0301 luy\u00ea\u0323n", "Du\u0300ng \u0111\u00ea\u0309 n\u00e2ng c\u00e2\u0301p vu\u0303 khi\u0301.", ""},
        {"Qu\u0103\u0323ng s\u0103\u0301t", "Qu\u0103\u0323ng \u0111\u00ea\u0309 re\u0300n.", ""},
        {"Ngo\u0323c b\u00f4\u0323i", "Ti\u0301n v\u00e2\u0323t cu\u0309a s\u01b0 phu\u0323.", ""}};
    /**
     * Companions: column 2 the next stage (-1 none), column 6 the training goal; the other columns
     * are not used here.
     */
    public static short[][] petTable = {
        {0, 0, 1, 0, 0, 0, 3},
        {0, 0, -1, 0, 0, 0, 8},
        {0, 0, 3, 0, 0, 0, 4},
        {0, 0, -1, 0, 0, 0, 8}};
    /**
     * One name per petTable row, read by ItemFactory.name with the companion's id.
     */
    public static String[] petNames = {"So\u0301i con", "So\u0301i xa\u0301m", "Chim non", "\u0110a\u0323i ba\u0300ng"};
    /**
     * Per shopIndex, the ids on sale.
     */
    public static short[][] equipShops = {{0, 1, 3, 4, 5, 6}};
    /**
     * Goods ids on sale per shopIndex, indexing goodsTable; row 0 is the only shop of either kind.
     */
    public static short[][] goodsShops = {{0, 1, 2, 7, 8, 9}};
}
