/*
 * Runs a stack of in-game menu screens: main menu (0), status (1), equipment (2), bag and selling
 * (3), weapon upgrade with sockets (4), training (5), a list screen (6) and the shop (11). Each
 * frame, update hands input to the screen id in currentScreen, and paintScreen draws the world and
 * then the screen on top of screenStack. switchScreen keeps those two ids equal and runs the new
 * screen's init method. Every field is static and shared, so cursors such as listTop and rowCursor
 * and the single iconSprite are reused by several screens and reset by each init. Most screens
 * keep their dialogs as flags or sub-stage numbers that their update method checks before normal
 * input.
 */
package unnamed;

import game.CMIDlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds no instance state: every field and method is static, so cursors and flags survive between
 * visits unless a screen's init method resets them.
 */
public class TrainingScreen {

    private static int frameCount = 0;
    /**
     * Shared list controller: initTraining opens list 10 on it and initShop opens list 8, and the
     * training methods read its current, visible and selected entries, so its contents belong to
     * whichever of the two screens opened it last.
     */
    public static MenuController companionMenu = MenuController.DEFAULT;
    /**
     * Set by switchScreen to the screen under the new top; the shop's back key returns here unless
     * it is -1, which happens only after the stack is cut back to its bottom entry.
     */
    private static int previousScreen;
    private static int currentScreen;
    /**
     * Fixed array of screen ids; entries above stackTop are stale and never read.
     */
    private static int[] screenStack = new int[15];
    /**
     * -1 means empty; paintScreen indexes screenStack with it, so switchScreen must run at least
     * once before the first paint.
     */
    private static int stackTop = -1;
    public static Player player;
    /**
     * Built on the first placeMenuIcon call and afterwards only moved and re-framed, so this one
     * sprite serves every icon of the equipment, bag, upgrade and shop screens.
     */
    public static Dialog iconSprite;
    /**
     * Blink counter for paintScreen, running 0..9 and then wrapping.
     */
    private static int animFrame = 0;
    /**
     * Refreshed from the midlet's app field on every switchScreen call.
     */
    public static GameScreen gameScreen;
    public static int menuState = 0;
    // Layout row used as the backdrop rectangle of each panel
    public static short[] panelRectRows = {1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0};
    /**
     * Main-menu row 0..5, wrapping at both ends; confirm opens screen mainCursor + 1, so rows map
     * to screens 1..6.
     */
    public static int mainCursor = 0;
    /**
     * Pixels that paintPanel cuts from the bottom of panel 0's backdrop and that paintMainMenu
     * adds to UiLayout.offsetY while it draws its rows.
     */
    public static int panelOffset = 0;
    /**
     * One row per entry of screen 6: [0] is the name with a suffix picked by the entry's code, [1]
     * the description drawn for the selected entry.
     */
    public static String[][] questTexts;
    /**
     * listScroll is the first entry of the four-row window and listCursor the row inside it, so
     * the selected entry is listScroll + listCursor.
     */
    public static int listScroll;
    public static int listCursor;
    /**
     * Equipment stage: 0 chooses one of the three hero slots, 1 chooses a replacement from the
     * list loaded for that slot.
     */
    private static int equipStage = 0;
    private static int spareCounter = 0;
    /**
     * Labels of hero slots 0..2, drawn in panel 2 at rows 22, 25 and 28.
     */
    private static String[] slotLabels = {
        "Vu\u0309 khi\u0301 ",
        "A\u0301o gia\u0301p ",
        "Trang s\u01b0\u0301c "};
    /**
     * Twenty comparison values laid out as described at loadStats; refreshStats overwrites only
     * indexes 0..4.
     */
    private static int[] compareStats = new int[20];
    /**
     * Layout rows of panel 2 that receive stat values; the code here reads only indexes 0..4,
     * pairing statRows[k] with compareStats[k].
     */
    private static int[] statRows = {16, 15, 14, 13, 38, 36, 35, 34, 33, 39};
    /**
     * Hero slot 0..2 under the cursor on equipment stage 0; it also picks the group loaded by
     * Inventory.loadGroup and the equipped piece used by loadStats.
     */
    private static int slotCursor = 0;
    /**
     * First visible list index, shared by the equipment, upgrade, bag and shop screens; each of
     * their init methods resets it, and the upgrade screen starts it at -1.
     */
    private static byte listTop = 0;
    /**
     * Highlighted row inside the visible window; equipment allows 0..2, bag 0..3 and shop 0..4.
     */
    private static byte rowCursor = 0;
    private static boolean forgeReady = false;
    /**
     * Created once by initWeaponUpgrade and kept for later visits.
     */
    private static Dialog forgeAnim = null;
    /**
     * Index into Inventory.bagPieces of the piece being upgraded, taken through
     * Inventory.listIndexes; level changes, learned sockets and socket fills are written back at
     * this index.
     */
    private static int forgeItem = 0;
    /**
     * Selected socket, clamped to 0..3 by updateSockets.
     */
    private static int socketIndex = 0;
    private static int socketPage = 0;
    /**
     * Set to (socket + 1) * 1000 when an unlearned socket is offered, for example 3000 for socket
     * 2; this class only stores it.
     */
    private static int pendingCode = 0;
    /**
     * candidateTop starts at -1 and the selection is candidateTop + 1, so the first selection is
     * entry 0.
     */
    private static int candidateTop = 0;
    private static int candidateCursor = 0;
    /**
     * Value taken from Inventory.candidateIndexes for the chosen candidate and passed to
     * Inventory.getSkill(1, ...) when the fill is confirmed.
     */
    private static int candidateId = 0;
    /**
     * Upgrade sub-state: 0 piece list, 1 socket choice, 2 candidate list, 3 fill confirmation, -1
     * learn confirmation; updateWeaponUpgrade dispatches on it.
     */
    private static int forgeStage = 0;
    public static Image panelLogo = null;
    /**
     * Upgrade dialogs; while one is set updateWeaponUpgrade handles only that dialog and returns,
     * checking forgeFailed first, then forgeSucceeded, then lackMaterial.
     */
    private static boolean lackMaterial = false;
    private static boolean forgeSucceeded = false;
    public static boolean forgeFailed = false;
    /**
     * Bag tab 0..3; each tab loads a different Inventory list, as the tab keys in updateBag show.
     */
    private static byte sellTab = 0;
    private static boolean listEmpty = false;
    /**
     * Bag overlays: the action menu (sell the whole entry or pick a quantity) and the quantity
     * panel; updateBag opens the panel only after closing the menu, so the two are never open
     * together.
     */
    private static boolean actionMenuOpen = false;
    private static boolean quantityOpen = false;
    /**
     * 0 sells the whole entry, 1 opens the quantity panel.
     */
    private static byte actionChoice = 0;
    /**
     * Units to sell, kept between 1 and the count of the selected entry.
     */
    private static int sellQuantity = 1;
    /**
     * Set while the bag shows a refusal message; the next confirm or back clears it.
     */
    public static boolean messageShown = false;
    /**
     * Training dialogs; paintTraining draws at most one of the three, preferring levelUpShown,
     * then noPointsShown, then maxLevelShown.
     */
    private static boolean levelUpShown;
    private static String levelUpText = "\u0110a\u0303 n\u00e2ng c\u00e2\u0301p ky\u0309 n\u0103ng\uff01";
    private static boolean noPointsShown;
    private static String noPointsText = "Ch\u01b0a co\u0301 \u0111i\u00ea\u0309m ky\u0309 n\u0103ng";
    private static boolean maxLevelShown;
    private static String maxLevelText = "\u0110a\u0303 \u0111a\u0323t \u0111\u00ea\u0301n m\u01b0\u0301c cao nh\u00e2\u0301t";
    /**
     * Training row: 2 is the sword and 0 and 1 are companion rows; it also indexes contactLines
     * and picks the idle preview frame.
     */
    private static int trainCursor = 2;
    /**
     * Frames with no key pressed; at 30 or more paintTraining shows the preview, and any key sets
     * it back to 0.
     */
    private static int idleFrames = 0;
    /**
     * Three texts drawn in panel 5 row 6, one for each trainCursor value.
     */
    private static String[] contactLines = {
        "Le Minh Anh\uff1a|Wedsite:www.shop.example|Emai: contact@shop.example|",
        "Le Minh Anh\uff1a|Wedsite:www.shop.example|Emai: contact@shop.example|",
        "Le Minh Anh\uff1a|1 Duong Mau|Phuong Mau, Quan Mau|TPHCM. \u0110T:0000000000"};
    /**
     * Preview animation, created when the idle preview starts and set back to null as soon as
     * idleFrames is below 30.
     */
    private static Dialog trainAnim = null;
    /**
     * Stored by setMode and read by getMode; both shop entry paths set it to 0.
     */
    private static byte shopMode = 0;
    private static int shopTimer = 0;
    private static boolean shopBusy = false;
    private static int shopOffset = 0;
    private static boolean shopPending = false;
    private static boolean shopClosed = false;
    private static String boughtText = "Mua tha\u0300nh c\u00f4ng";
    private static String noMoneyText = "Thi\u00ea\u0301u ti\u00ea\u0300n r\u00f4\u0300i\uff01";
    /**
     * Row of the shop tables copied by loadCategory; this class only reads it.
     */
    public static int shopIndex = 0;
    /**
     * 0 lists equipShops ids built with Skill.fromTable(0, ...), 1 lists goodsShops ids built with
     * fromTable(1, ...); updateShop clamps it to 0..1.
     */
    public static int shopTab = 0;
    /**
     * Item ids of the current tab; null until loadCategory runs, which both shop entry paths do
     * before switching to screen 11.
     */
    private static int[] shopItems = null;
    private static int shopPage = 0;
    private static int shopRow = 0;
    /**
     * Shop sub-state: 0 browsing, 1 quantity panel, 2 not-enough-gold dialog, 3 success message.
     * Because initShop keeps it, a shop left through the gold dialog's confirm reopens on the
     * quantity panel.
     */
    private static int buyStage = 0;
    private static int[] buyCounts = {0, 0, 0};
    /**
     * Units to buy, at least 1 with no upper limit; the cost is the item's price times this value.
     */
    private static int buyQuantity = 1;
    /**
     * Text drawn by paintMessage, set through showMessage.
     */
    public static String message = "";
    private static final short[][][] touchAreas;
    /**
     * Last id passed to switchScreen, stored even when the id has no init, update or paint case.
     */
    public static int requestedScreen;

    /**
     * Centres the shared iconSprite on the rect of row rowIndex of menu menuId, in screen
     * coordinates. Example: rect {40, 100, 20, 16} with zero offsets puts it at (50, 108). A frame
     * of -1 leaves it at its last position and frame. Every icon shares this one Dialog, so each
     * call must be drawn before the next call moves it.
     */
    public static void placeMenuIcon(final int menuId, final int rowIndex, final int iconFrame) {
        if (iconFrame == -1) {
            return;
        }
        final short[] menuData = UiLayout.getRect(menuId, rowIndex);
        final int x = menuData[0] + menuData[2] / 2 - UiLayout.offsetX;
        final int y = menuData[1] + menuData[3] / 2 - UiLayout.offsetY;
        // The sprite is built with the first position and frame requested; later calls reuse it,
        // and the setters below still run on that first call with the same values.
        if (TrainingScreen.iconSprite == null) {
            TrainingScreen.iconSprite = new Dialog(GameData.animations[GameData.iconIndex], x, y, iconFrame);
            AnimationLoader.load(GameData.imageData);
        }
        TrainingScreen.iconSprite.setX(x);
        TrainingScreen.iconSprite.setY(y);
        TrainingScreen.iconSprite.setFrame(iconFrame);
    }

    /**
     * Runs the current screen's update first, then key 16 opens the shop on tab 0 from any screen
     * but the shop. loadCategory runs before switchScreen because paintShop reads shopItems.length
     * and would fail on null.
     */
    public static void update() {
        updateScreen(TrainingScreen.currentScreen);
        if (KeyInput.isPressed(16) && TrainingScreen.currentScreen != 11) {
            setMode((byte) 0);
            loadCategory(0);
            TrainingScreen.shopTab = 0;
            switchScreen(11);
        }
    }

    /**
     * Draws the world behind the menu and then the top screen of the stack, with the clip set to
     * the whole 240x320 area and the body font chosen before any screen draws.
     */
    public static void paintScreen(final Graphics graphics) {
        GameScreen.drawBackdrop(graphics, 0);
        AnimationLoader.load(GameData.imageData);
        GameScreen.drawWorld(graphics);
        graphics.setClip(0, 0, 240, 320);
        graphics.setFont(FontSet.body);
        // Outside the shop the default color is 304360; on screen 11 only the blink below chooses
        // a color.
        if (TrainingScreen.screenStack[TrainingScreen.stackTop] != 11) {
            graphics.setColor(304360);
        }
        // animFrame cycles with period 10: values 0..4 choose 304360, 5..8 white, and 9 resets it
        // to 0 without choosing, so that frame keeps the color already set.
        if (TrainingScreen.animFrame > 8) {
            TrainingScreen.animFrame = 0;
        } else if (TrainingScreen.animFrame > 4) {
            graphics.setColor(16777215);
        } else {
            graphics.setColor(304360);
        }
        ++TrainingScreen.animFrame;
        paintScreenPart(graphics, TrainingScreen.screenStack[TrainingScreen.stackTop]);
    }

    /**
     * Pushes screen, or if it is already on the stack, cuts the stack back to it, so returning to
     * an earlier screen never grows the stack. Example: with stack [0, 3], switchScreen(0) leaves
     * [0] with previousScreen -1; with stack [0], switchScreen(11) gives [0, 11] with
     * previousScreen 0. The array holds 15 entries, so at most 15 distinct screens can be nested.
     * enterScreen runs in both cases, so a revisited screen is re-initialised rather than resumed.
     */
    public static void switchScreen(final int screen) {
        TrainingScreen.gameScreen = CMIDlet.app;
        TrainingScreen.requestedScreen = screen;
        boolean found = false;
        int i = 0;
        // Reuse the screen if it is already on the stack, dropping everything above it
        while (i <= TrainingScreen.stackTop) {
            if (TrainingScreen.screenStack[i] != screen) {
                ++i;
                continue;
            }
            found = true;
            TrainingScreen.stackTop = i;
            TrainingScreen.currentScreen = TrainingScreen.screenStack[TrainingScreen.stackTop];
            if (TrainingScreen.stackTop > 0) {
                TrainingScreen.previousScreen = TrainingScreen.screenStack[TrainingScreen.stackTop - 1];
            } else {
                TrainingScreen.previousScreen = -1;
            }
            break;
        }
        // Not on the stack: push it, remembering the screen being left as previousScreen.
        if (!found) {
            TrainingScreen.previousScreen = TrainingScreen.currentScreen;
            TrainingScreen.currentScreen = screen;
            ++TrainingScreen.stackTop;
            TrainingScreen.screenStack[TrainingScreen.stackTop] = TrainingScreen.currentScreen;
        }
        enterScreen(TrainingScreen.currentScreen);
    }

    /**
     * Screen ids without a case here (7 to 10 and any other) get no init, and they fall through in
     * updateScreen and paintScreenPart too, so such a screen neither reacts nor draws.
     */
    private static void enterScreen(final int screen) {
        switch (screen) {
            case 0: {
                initMainMenu();
                break;
            }
            case 1: {
                initStatus();
                break;
            }
            case 2: {
                initEquipment();
                break;
            }
            case 3: {
                initBag();
                break;
            }
            case 4: {
                initWeaponUpgrade();
                break;
            }
            case 5: {
                initTraining();
                break;
            }
            case 6: {
                initQuestList();
                break;
            }
            case 11: {
                initShop();
                break;
            }
            default:
                break;
        }
    }

    private static void updateScreen(final int screen) {
        // Any key resets UiLayout.idleTicks before the screen sees the input.
        if (KeyInput.anyPressed()) {
            UiLayout.idleTicks = 0;
        }
        switch (screen) {
            case 0: {
                updateMainMenu();
                break;
            }
            case 1: {
                updateStatus();
                break;
            }
            case 2: {
                updateEquipment();
                break;
            }
            case 3: {
                updateBag();
                break;
            }
            case 4: {
                updateWeaponUpgrade();
                break;
            }
            case 5: {
                updateTraining();
                break;
            }
            case 6: {
                updateQuestList();
                break;
            }
            case 11: {
                updateShop();
                break;
            }
            default:
                break;
        }
    }

    private static void paintScreenPart(final Graphics graphics, final int screen) {
        switch (screen) {
            case 0: {
                paintMainMenu(graphics);
                break;
            }
            case 1: {
                paintStatus(graphics);
                break;
            }
            case 2: {
                paintEquipment(graphics);
                break;
            }
            case 3: {
                paintBag(graphics);
                break;
            }
            case 4: {
                paintWeaponUpgrade(graphics);
                break;
            }
            case 5: {
                paintTraining(graphics);
                break;
            }
            case 6: {
                paintQuestList(graphics);
                break;
            }
            case 11: {
                paintShop(graphics);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Draws panel n as a translucent backdrop from the rect of row panelRectRows[n], centred on x
     * = 120 and moved down 56 pixels, then every layout row of the panel. Example: a rect width of
     * 200 starts the backdrop at x = 20. Panel 0's backdrop is shortened by panelOffset. n must be
     * below 23, the length of panelRectRows.
     */
    public static void paintPanel(final Graphics graphics, final int n) {
        final short[] rect = UiLayout.getRect(n, TrainingScreen.panelRectRows[n]);
        if (n == 0) {
            ImageLoader.fillTranslucent(graphics, 120 - rect[2] / 2, rect[1] + 56, rect[2], rect[3] - TrainingScreen.panelOffset, -1342177280);
        } else {
            ImageLoader.fillTranslucent(graphics, 120 - rect[2] / 2, rect[1] + 56, rect[2], rect[3], -1342177280);
        }
        for (int i = 0; i < UiLayout.rows[n].length; ++i) {
            UiLayout.drawEntry(graphics, n, i);
        }
    }

    /**
     * Caches the game's player each time the main menu is entered.
     */
    private static void initMainMenu() {
        TrainingScreen.player = GameScreen.player;
    }

    /**
     * Key 4 and key 8 move mainCursor through 0..5 with wrap-around, for example key 4 at 0 gives
     * 5. Confirm opens screens 1..6, and back hands control to game state 4.
     */
    private static void updateMainMenu() {
        if (KeyInput.isPressed(4)) {
            if (TrainingScreen.mainCursor > 0) {
                --TrainingScreen.mainCursor;
            } else {
                TrainingScreen.mainCursor = 5;
            }
        }
        if (KeyInput.isPressed(8)) {
            if (TrainingScreen.mainCursor < 5) {
                ++TrainingScreen.mainCursor;
            } else {
                TrainingScreen.mainCursor = 0;
            }
        }
        if (KeyInput.isPressed(20480)) {
            switchScreen(TrainingScreen.mainCursor + 1);
        }
        if (KeyInput.isPressed(8192)) {
            GameScreen.setState(4);
        }
    }

    private static void paintMainMenu(final Graphics graphics) {
        // offsetY is shared with every other screen, so the shift added for this panel and its
        // rows must be undone after the last row is drawn.
        UiLayout.offsetY += TrainingScreen.panelOffset;
        paintPanel(graphics, 0);
        UiLayout.drawEntry(graphics, 0, 1);
        // Row 2 + mainCursor is the highlight of the selected entry.
        UiLayout.drawEntry(graphics, 0, 2 + TrainingScreen.mainCursor, new short[] {
                    0,
                    0
                });
        UiLayout.drawEntry(graphics, 0, 8);
        UiLayout.offsetY -= TrainingScreen.panelOffset;
        // Anchor 33 is HCENTER|BOTTOM and 40 is RIGHT|BOTTOM, so the hint is centred on the bottom
        // edge and the second label sits in the bottom-right corner.
        graphics.drawString("Nh\u00e2\u0301n 0 va\u0300o ta\u0323p ho\u0301a", 120, 310, 33);
        graphics.drawString("Quay la\u0323i", 235, 315, 40);
    }

    private static void initStatus() {
    }

    private static void updateStatus() {
        // Either confirm or back returns to the main menu.
        if (KeyInput.isPressed(8192) || KeyInput.isPressed(20480)) {
            switchScreen(0);
        }
    }

    private static void paintStatus(final Graphics graphics) {
        paintPanel(graphics, 1);
        // Writes player values into panel 1 rows 18..25, some as single numbers and some as two
        // values joined by a slash, with gold from Actor.gold in row 18.
        UiLayout.drawText(graphics, new StringBuffer().append(GameScreen.player.baseStats[5]).append("").toString(), 1, 19, 0, 240895, -1, 19);
        UiLayout.drawText(graphics, new StringBuffer().append(GameScreen.player.baseStats[4]).append("").toString(), 1, 20, 0, 240895, -1, 20);
        UiLayout.drawText(graphics, new StringBuffer().append(GameScreen.player.baseStats[6]).append("%").toString(), 1, 25, 0, 240895, -1, 25);
        UiLayout.drawText(graphics, new StringBuffer().append(GameScreen.player.stats[2]).append("/").append(GameScreen.player.stats[3]).toString(), 1, 21, 0, 240895, -1, 21);
        UiLayout.drawText(graphics, new StringBuffer().append(GameScreen.player.stats[0]).append("/").append(GameScreen.player.stats[1]).toString(), 1, 22, 0, 240895, -1, 22);
        UiLayout.drawText(graphics, new StringBuffer().append(GameScreen.player.stats[35]).append("/").append(GameScreen.player.stats[11]).toString(), 1, 23, 0, 240895, -1, 23);
        UiLayout.drawText(graphics, new StringBuffer().append(GameScreen.player.stats[19]).append("").toString(), 1, 24, 0, 240895, -1, -1);
        UiLayout.drawText(graphics, new StringBuffer().append(Actor.gold).append("").toString(), 1, 18, 0, 240895, -1, -1);
    }

    /**
     * Builds questTexts from the ItemDatabase entries whose indexes ItemFilter.matching returns.
     * Entries with code 99 get one suffix and all others another. Scroll and cursor go back to the
     * top and UiLayout is pointed at row 0.
     */
    private static void initQuestList() {
        final int[] matches = ItemFilter.matching();
        TrainingScreen.questTexts = new String[matches.length][2];
        for (int i = 0; i < matches.length; ++i) {
            TrainingScreen.questTexts[i][0] = ItemDatabase.entries[matches[i]].name;
            if (ItemDatabase.entries[matches[i]].code == 99) {
                TrainingScreen.questTexts[i][0] = new StringBuffer().append(TrainingScreen.questTexts[i][0]).append("(kh\u00f4ng bi\u0323 giam)").toString();
            } else {
                TrainingScreen.questTexts[i][0] = new StringBuffer().append(TrainingScreen.questTexts[i][0]).append("(kh\u00f4ng \u0111\u00e2\u0300y \u0111u\u0309)").toString();
            }
            TrainingScreen.questTexts[i][1] = ItemDatabase.entries[matches[i]].description;
        }
        TrainingScreen.listScroll = 0;
        TrainingScreen.listCursor = 0;
        UiLayout.scrollRow = -1;
        UiLayout.selectRow(0);
    }

    private static void updateQuestList() {
        // Back returns to game state 16 when the game is in state 15, 16 or 18, otherwise to the
        // main menu.
        if (KeyInput.isPressed(8192) || KeyInput.isPressed(20480)) {
            switch (GameScreen.state) {
                case 15:
                case 16:
                case 18: {
                    GameScreen.setState(16);
                    break;
                }
                default: {
                    switchScreen(0);
                    break;
                }
            }
        } else if (KeyInput.isPressed(1)) {
            // Moving up, the cursor climbs inside the window first; the window scrolls only once
            // the cursor is on its top row.
            if (TrainingScreen.listCursor > 0) {
                --TrainingScreen.listCursor;
            } else if (TrainingScreen.listScroll > 0) {
                --TrainingScreen.listScroll;
            }
            UiLayout.selectRow(TrainingScreen.listCursor + TrainingScreen.listScroll);
        } else if (KeyInput.isPressed(2)) {
            // Moving down, the cursor stops at min(4, length) - 1, then the window scrolls until
            // listScroll reaches length - 4. Example: with 6 entries the cursor stops at 3 and
            // listScroll at 2, showing entries 2..5. With no entries neither test passes and
            // nothing moves.
            if (TrainingScreen.listCursor < Math.min(4, TrainingScreen.questTexts.length) - 1) {
                ++TrainingScreen.listCursor;
            } else if (TrainingScreen.listScroll < TrainingScreen.questTexts.length - 4) {
                ++TrainingScreen.listScroll;
            }
            UiLayout.selectRow(TrainingScreen.listCursor + TrainingScreen.listScroll);
        }
    }

    private static void paintQuestList(final Graphics graphics) {
        paintPanel(graphics, 6);
        // An empty list gets no highlight.
        if (TrainingScreen.questTexts.length > 0) {
            UiLayout.drawEntry(graphics, 6, 14 + TrainingScreen.listCursor, null);
        }
        // Up to four names from listScroll on, in rows 18..21.
        for (int min = Math.min(4, TrainingScreen.questTexts.length), i = 0; i < min; ++i) {
            final short[] rect = UiLayout.getRect(6, 18 + i);
            final Rect rect2 = new Rect(rect[0] - UiLayout.offsetX, rect[1] - UiLayout.offsetY, rect[2], rect[3]);
            UiLayout.selectRow(i + TrainingScreen.listScroll);
            UiLayout.drawText(graphics, TrainingScreen.questTexts[TrainingScreen.listScroll + i][0], rect2, 240895, -1, i + TrainingScreen.listScroll);
        }
        // The selected description goes in row 12; the test keeps an empty list from indexing
        // questTexts.
        if (TrainingScreen.listCursor + TrainingScreen.listScroll < TrainingScreen.questTexts.length) {
            UiLayout.drawText(graphics, TrainingScreen.questTexts[TrainingScreen.listCursor + TrainingScreen.listScroll][1], 6, 12, UiLayout.colorAt(6, 12), 240895, -1, TrainingScreen.listCursor + TrainingScreen.listScroll);
        }
    }

    /**
     * Fills compareStats 0..4 from the player's baseStats, whereas loadStats takes those five from
     * stats; paintEquipment calls this every frame of stage 0.
     */
    public static void refreshStats() {
        TrainingScreen.compareStats[0] = GameScreen.player.baseStats[1];
        TrainingScreen.compareStats[1] = GameScreen.player.baseStats[3];
        TrainingScreen.compareStats[2] = GameScreen.player.baseStats[4];
        TrainingScreen.compareStats[3] = GameScreen.player.baseStats[5];
        TrainingScreen.compareStats[4] = GameScreen.player.baseStats[6];
    }

    // Fills current values (0-4), equipped item (5-9), candidate item (10-14) and their differences (15-19)
    private static void loadStats(final int slot, final int index) {
        // slot picks the hero slot (0..2) and index the inventory index of the candidate. An empty
        // slot compares as a piece whose stats are all 0.
        final Skill skill = (Inventory.heroSlots[slot] == null) ? new Skill() : Inventory.heroSlots[slot];
        final Skill skill2 = Inventory.getSkill(0, index);
        TrainingScreen.compareStats[0] = GameScreen.player.stats[1];
        TrainingScreen.compareStats[1] = GameScreen.player.stats[3];
        TrainingScreen.compareStats[2] = GameScreen.player.stats[4];
        TrainingScreen.compareStats[3] = GameScreen.player.stats[5];
        TrainingScreen.compareStats[4] = GameScreen.player.stats[6];
        TrainingScreen.compareStats[5] = skill.stats[1];
        TrainingScreen.compareStats[6] = skill.stats[3];
        TrainingScreen.compareStats[7] = skill.stats[4];
        TrainingScreen.compareStats[8] = skill.stats[5];
        TrainingScreen.compareStats[9] = skill.stats[6];
        TrainingScreen.compareStats[10] = skill2.stats[1];
        TrainingScreen.compareStats[11] = skill2.stats[3];
        TrainingScreen.compareStats[12] = skill2.stats[4];
        TrainingScreen.compareStats[13] = skill2.stats[5];
        TrainingScreen.compareStats[14] = skill2.stats[6];
        // Example: an equipped value of 10 and a candidate value of 14 give a difference of 4.
        for (int i = 0; i < 5; ++i) {
            TrainingScreen.compareStats[15 + i] = TrainingScreen.compareStats[10 + i] - TrainingScreen.compareStats[5 + i];
        }
    }

    /**
     * Starts the equipment screen in stage 0 on slot 0 with the list window at the top.
     */
    private static void initEquipment() {
        TrainingScreen.listTop = 0;
        TrainingScreen.rowCursor = 0;
        TrainingScreen.slotCursor = 0;
        TrainingScreen.equipStage = 0;
    }

    /**
     * Stage 0 shows the three hero slots with their pieces and the player's base stats; stage 1
     * shows up to three list entries and compares each stat with the entry under the cursor.
     */
    private static void paintEquipment(final Graphics graphics) {
        paintPanel(graphics, 2);
        if (TrainingScreen.equipStage == 0) {
            UiLayout.drawEntry(graphics, 2, 19 + TrainingScreen.slotCursor, null);
            for (int n = 0; n < 3; ++n) {
                UiLayout.drawText(graphics, TrainingScreen.slotLabels[n], 2, 22 + n * 3, 17, 16777215, -1, 22 + n * 3);
                if (Inventory.heroSlots[n] != null) {
                    final Skill skill = Inventory.heroSlots[n];
                    String s = "";
                    // An equipment piece (kind 0) whose id has ownedCount 0 gets a level suffix
                    // after its name; the upgrade and bag lists apply the same rule.
                    if (skill.kind == 0 && Inventory.ownedCount(skill.id) == 0) {
                        s = new StringBuffer().append(s).append("Lv").append(skill.level).toString();
                    }
                    UiLayout.drawText(graphics, new StringBuffer().append(skill.textOf(0)).append(s).toString(), 2, 24 + n * 3, 17, 240895, -1, 24 + n * 3);
                    if (n == TrainingScreen.slotCursor) {
                        UiLayout.drawText(graphics, skill.textOf(1), 2, 18, 17, 16777215, -1, 18);
                    }
                    // Each icon is drawn right after it is placed, because all icons share
                    // iconSprite.
                    placeMenuIcon(2, 23 + n * 3, skill.icon);
                    GameScreen.drawSprite(graphics, TrainingScreen.iconSprite);
                }
            }
            refreshStats();
            for (int i = 0; i < 5; ++i) {
                String s = new StringBuffer().append(TrainingScreen.compareStats[i]).toString();
                if (i == 4) {
                    s = new StringBuffer().append(s).append("%").toString();
                }
                UiLayout.drawText(graphics, s, 2, TrainingScreen.statRows[i], 20, 240895, -1, TrainingScreen.statRows[i]);
            }
        } else {
            // loadStats runs every frame for the highlighted entry, mapped through
            // Inventory.listIndexes to its inventory index.
            loadStats(TrainingScreen.slotCursor, Inventory.listIndexes[TrainingScreen.listTop + TrainingScreen.rowCursor]);
            UiLayout.drawEntry(graphics, 2, 19 + TrainingScreen.rowCursor, null);
            // Shows at most three entries from listTop, fewer near the end of the list.
            for (int j = 0; j < 3 && TrainingScreen.listTop + j < Inventory.skillList.size(); ++j) {
                final Skill skill2 = (Skill) Inventory.skillList.elementAt(TrainingScreen.listTop + j);
                String s2 = "";
                if (skill2.kind == 0 && Inventory.ownedCount(skill2.id) == 0) {
                    s2 = new StringBuffer().append(s2).append("Lv").append(skill2.level).toString();
                }
                UiLayout.drawText(graphics, new StringBuffer().append(skill2.textOf(0)).append(s2).toString(), 2, 24 + j * 3, 17, 240895, -1, 24 + j * 3);
                placeMenuIcon(2, 23 + j * 3, skill2.icon);
                GameScreen.drawSprite(graphics, TrainingScreen.iconSprite);
                if (j == TrainingScreen.rowCursor) {
                    UiLayout.drawText(graphics, skill2.textOf(1), 2, 18, 17, 16777215, -1, 18);
                }
            }
            for (int k = 0; k < 5; ++k) {
                String s4;
                // An unchanged stat shows only the current value; otherwise it shows the current
                // value, an arrow for the sign of the difference and current - equipped +
                // candidate. Example: current 50, equipped 10, candidate 14 gives 50 ↑ 54 in color
                // 65320; a loss uses 15746425. Index 4 gets percent signs.
                if (TrainingScreen.compareStats[15 + k] == 0) {
                    s4 = new StringBuffer().append(TrainingScreen.compareStats[k]).append("").toString();
                    UiLayout.drawText(graphics, s4, 2, TrainingScreen.statRows[k], 20, 240895, -1, TrainingScreen.statRows[k]);
                } else {
                    s4 = new StringBuffer().append(TrainingScreen.compareStats[k]).append((k == 4) ? "%" : "").append((TrainingScreen.compareStats[15 + k] > 0) ? " \u2191 " : " \u2193 ").append(TrainingScreen.compareStats[k] - TrainingScreen.compareStats[5 + k] + TrainingScreen.compareStats[10 + k]).append((k == 4) ? "%" : "").toString();
                    UiLayout.drawText(graphics, s4, 2, TrainingScreen.statRows[k], 20, (TrainingScreen.compareStats[15 + k] > 0) ? 65320 : 15746425, -1, TrainingScreen.statRows[k]);
                }
            }
        }
    }

    private static void updateEquipment() {
        if (TrainingScreen.equipStage == 0) {
            if (KeyInput.isPressed(1)) {
                --TrainingScreen.slotCursor;
            }
            if (KeyInput.isPressed(2)) {
                ++TrainingScreen.slotCursor;
            }
            if (TrainingScreen.slotCursor < 0) {
                TrainingScreen.slotCursor = 0;
            }
            if (TrainingScreen.slotCursor > 2) {
                TrainingScreen.slotCursor = 2;
            }
            // Back follows the same rule as the list screen: state 16 from states 15, 16 and 18,
            // otherwise the main menu.
            if (KeyInput.isPressed(8192)) {
                switch (GameScreen.state) {
                    case 15:
                    case 16:
                    case 18: {
                        GameScreen.setState(16);
                        break;
                    }
                    default: {
                        switchScreen(0);
                        break;
                    }
                }
            }
            // Confirm loads the list for the slot; when it is empty the stage stays 0.
            if (KeyInput.isPressed(20480)) {
                TrainingScreen.rowCursor = 0;
                TrainingScreen.listTop = 0;
                Inventory.loadGroup(TrainingScreen.slotCursor);
                if (Inventory.skillList.size() != 0) {
                    TrainingScreen.equipStage = 1;
                }
            }
        } else {
            if (KeyInput.isPressed(8192)) {
                TrainingScreen.equipStage = 0;
            }
            if (KeyInput.isPressed(1)) {
                // Up at row 0 scrolls the window back, never below listTop 0.
                if (TrainingScreen.rowCursor == 0) {
                    --TrainingScreen.listTop;
                    if (TrainingScreen.listTop < 0) {
                        TrainingScreen.listTop = 0;
                    }
                } else {
                    --TrainingScreen.rowCursor;
                }
            }
            if (KeyInput.isPressed(2)) {
                // Down at row 2 scrolls unless the window would then end past the list, which
                // undoes the step; elsewhere the cursor moves only while an entry lies below.
                // Example: with 5 entries listTop stops at 2, showing entries 2..4.
                if (TrainingScreen.rowCursor == 2) {
                    ++TrainingScreen.listTop;
                    if (TrainingScreen.listTop + TrainingScreen.rowCursor == Inventory.skillList.size()) {
                        --TrainingScreen.listTop;
                    }
                } else if (TrainingScreen.listTop + TrainingScreen.rowCursor < Inventory.skillList.size() - 1) {
                    ++TrainingScreen.rowCursor;
                }
            }
            if (KeyInput.isPressed(20480)) {
                // Confirm fits the highlighted entry through replaceSkill and returns to slot
                // choice.
                Inventory.replaceSkill(Inventory.listIndexes[TrainingScreen.listTop + TrainingScreen.rowCursor]);
                TrainingScreen.equipStage = 0;
            }
        }
    }

    private static void updateSockets() {
        // Keys 1 and 2 move the socket by one and keys 4 and 8 by two, then it is clamped to 0..3.
        // Example: from 1, key 8 gives 3; from 3 it would give 5 and is clamped to 3.
        if (KeyInput.isPressed(1)) {
            --TrainingScreen.socketIndex;
        }
        if (KeyInput.isPressed(2)) {
            ++TrainingScreen.socketIndex;
        }
        if (KeyInput.isPressed(4)) {
            TrainingScreen.socketIndex -= 2;
        }
        if (KeyInput.isPressed(8)) {
            TrainingScreen.socketIndex += 2;
        }
        if (TrainingScreen.socketIndex < 0) {
            TrainingScreen.socketIndex = 0;
        }
        if (TrainingScreen.socketIndex > 3) {
            TrainingScreen.socketIndex = 3;
        }
        if (KeyInput.isPressed(8192)) {
            // Back returns to the piece list, but the rest of this method still runs in the same
            // frame.
            TrainingScreen.forgeStage = 0;
        }
        boolean b = false;
        final Skill skill = Inventory.getSkill(0, TrainingScreen.forgeItem);
        // A learned but empty socket lists its candidates through openCandidates. The list opens
        // only if Inventory.pending then holds entries.
        if (skill.learned[TrainingScreen.socketIndex]) {
            b = true;
        }
        if (KeyInput.isPressed(20480)) {
            if (b) {
                if (skill.slots[TrainingScreen.socketIndex] == null) {
                    openCandidates(TrainingScreen.socketIndex);
                    if (Inventory.pending.size() > 0) {
                        TrainingScreen.forgeStage = 2;
                    }
                }
            } else if (skill.learned[TrainingScreen.socketIndex - 1]) {
                TrainingScreen.forgeStage = -1;
                setPendingCode((TrainingScreen.socketIndex + 1) * 1000);
            }
        }
    }

    private static void setPendingCode(final int code) {
        TrainingScreen.pendingCode = code;
    }

    /**
     * Stage -1: confirm marks the socket learned and writes the item back to its bagPieces
     * position. Either key returns to stage 1.
     */
    private static void updateLearnConfirm() {
        if (KeyInput.isPressed(20480)) {
            final Skill skill = Inventory.getSkill(0, TrainingScreen.forgeItem);
            skill.learned[TrainingScreen.socketIndex] = true;
            Inventory.bagPieces.setElementAt(skill, TrainingScreen.forgeItem);
            TrainingScreen.forgeStage = 1;
        }
        if (KeyInput.isPressed(8192)) {
            TrainingScreen.forgeStage = 1;
        }
    }

    private static void openCandidates(final int socket) {
        // Has Inventory list the candidates for the socket, then puts the selection on the first
        // one.
        Inventory.listCandidates(socket);
        TrainingScreen.candidateTop = -1;
        TrainingScreen.candidateCursor = 0;
    }

    private static void updateCandidateList() {
        if (KeyInput.isPressed(8192)) {
            TrainingScreen.forgeStage = 1;
        }
        if (KeyInput.isPressed(1)) {
            --TrainingScreen.candidateTop;
            if (TrainingScreen.candidateTop < -1) {
                ++TrainingScreen.candidateTop;
            }
        }
        if (KeyInput.isPressed(2)) {
            // candidateTop runs from -1 to pending.size() - 2, so the selection candidateTop + 1
            // covers every entry. Example: with 3 candidates candidateTop stops at 1, selecting
            // entry 2.
            ++TrainingScreen.candidateTop;
            if (TrainingScreen.candidateTop + 2 > Inventory.pending.size()) {
                --TrainingScreen.candidateTop;
            }
        }
        if (KeyInput.isPressed(20480)) {
            TrainingScreen.forgeStage = 3;
            // The chosen id is read from Inventory.candidateIndexes at the selected index, not from
            // pending.
            TrainingScreen.candidateId = Inventory.candidateIndexes[TrainingScreen.candidateTop + 1];
        }
    }

    private static void updateFillConfirm() {
        // Back returns to the candidate list with its position kept; confirm takes the candidate
        // from list 1 of Inventory, puts it in the chosen socket of the piece at forgeItem and
        // returns to socket choice.
        if (KeyInput.isPressed(8192)) {
            TrainingScreen.forgeStage = 2;
        }
        if (KeyInput.isPressed(20480)) {
            final Skill skill = Inventory.getSkill(1, TrainingScreen.candidateId);
            Inventory.setSlotItem(TrainingScreen.forgeItem, TrainingScreen.socketIndex, skill);
            TrainingScreen.forgeStage = 1;
        }
    }

    private static void initWeaponUpgrade() {
        // Calls Inventory.takeOff(0) and then loads group 0 as the list. listTop starts at -1 so
        // entry 0 is the selection (listTop + 1) and sits in the second display row.
        Inventory.takeOff(0);
        Inventory.loadGroup(0);
        TrainingScreen.listTop = -1;
        TrainingScreen.rowCursor = 0;
        TrainingScreen.forgeReady = false;
        if (TrainingScreen.forgeAnim == null) {
            TrainingScreen.forgeAnim = new Dialog(GameData.animations[0]);
            AnimationLoader.load(GameData.imageData);
            // 120, 160 is the centre of the 240x320 screen.
            TrainingScreen.forgeAnim.setPosition(120, 160);
        }
        TrainingScreen.forgeStage = 0;
    }

    private static void paintWeaponUpgrade(final Graphics graphics) {
        paintPanel(graphics, 4);
        // The visible entries are listTop..listTop + 2, drawn in rows 7, 9 and 10; indexes outside
        // the list, such as -1, are skipped. The selection listTop + 1 is always the second row.
        for (int i = TrainingScreen.listTop; i < TrainingScreen.listTop + 3; ++i) {
            if (i >= 0 && i < Inventory.skillList.size()) {
                final Skill skill = (Skill) Inventory.skillList.elementAt(i);
                placeMenuIcon(4, 11 + i - TrainingScreen.listTop, skill.icon);
                GameScreen.drawSprite(graphics, TrainingScreen.iconSprite);
                String s = "";
                if (skill.kind == 0 && Inventory.ownedCount(skill.id) == 0) {
                    s = new StringBuffer().append(s).append("Lv").append(skill.level).toString();
                }
                if (i - TrainingScreen.listTop == 0) {
                    UiLayout.drawText(graphics, new StringBuffer().append(skill.textOf(0)).append(s).toString(), 4, 7, 0, 240895, -1, 7);
                }
                if (i - TrainingScreen.listTop == 1) {
                    UiLayout.drawText(graphics, new StringBuffer().append(skill.textOf(0)).append(s).toString(), 4, 9, 0, 240895, -1, 9);
                }
                if (i - TrainingScreen.listTop == 2) {
                    UiLayout.drawText(graphics, new StringBuffer().append(skill.textOf(0)).append(s).toString(), 4, 10, 0, 240895, -1, 10);
                }
            }
        }
        final Skill skill2 = (Skill) Inventory.skillList.elementAt(TrainingScreen.listTop + 1);
        String s2 = "C\u00e2\u0300n pha\u0309i n\u00e2ng c\u00e2\u0301p vu\u0309 khi\u0301";
        // Cap 10, raised to 20 when GameScreen.levelCapRaised is set.
        int levelCap = 10;
        if (GameScreen.levelCapRaised) {
            levelCap = 20;
        }
        Skill owned = null;
        final Skill material = Skill.fromTable(1, 8);
        // Stops at the first owned stack matching the material; if none matches, owned ends on the
        // last stack, which is why the text below tests the match again and shows 0 in that case.
        for (int j = 0; j < Inventory.ownedList.size(); ++j) {
            owned = (Skill) Inventory.ownedList.elementAt(j);
            if (owned.textOf(0) == material.textOf(0)) {
                break;
            }
        }
        // The cost shown is level + 1 units of the material; example: a level 3 piece needs 4.
        String s3 = new StringBuffer().append(s2).append(" ").append(material.textOf(0)).append(skill2.level + 1).append("  l\u00e2\u0300n ").toString();
        String s4 = new StringBuffer().append(s3).append("Hi\u00ea\u0323n ta\u0323i ").append(material.textOf(0)).toString();
        String s5;
        if (owned == null) {
            s5 = new StringBuffer().append(s4).append("0 l\u00e2\u0300n").toString();
        } else {
            s5 = new StringBuffer().append(s4).append((owned.textOf(0) == material.textOf(0)) ? owned.count : 0).append(" l\u00e2\u0300n ").toString();
        }
        // At the cap the whole cost text is replaced.
        if (skill2.level == levelCap) {
            s5 = " L\u01a1\u0301p na\u0300y co\u0301 \u0111\u00e2\u0300y \u0111u\u0309 vu\u0309 khi\u0301";
        }
        final short[] rect = UiLayout.getRect(4, 16);
        final Rect rect2 = new Rect(rect[0] - UiLayout.offsetX, rect[1] - UiLayout.offsetY, rect[2], rect[3]);
        UiLayout.selectRow(0);
        UiLayout.drawText(graphics, s5, rect2, 240895, -1, 0);
        graphics.setClip(0, 0, 240, 320);
        String s6 = new StringBuffer().append(" C\u00e2\u0301p ").append(skill2.level).toString();
        // Success chance is 100 - (level - 1) * 5 percent: 100 at level 1, 80 at level 5, 55 at
        // level 10; at the cap it is left off.
        if (skill2.level < levelCap) {
            s6 = new StringBuffer().append(s6).append(" Tha\u0300nh c\u00f4ng ").append(100 - (skill2.level - 1) * 5).append("%").toString();
        }
        UiLayout.drawText(graphics, s6, 4, 17, 17, 240895, -1, 17);
        // Result dialogs are drawn last so they cover the panel.
        if (TrainingScreen.forgeSucceeded) {
            paintMessage(graphics);
        }
        if (TrainingScreen.lackMaterial) {
            ImageLoader.drawDialogBox(graphics, "Thi\u00ea\u0301u \u0111a\u0301\uff01&Ba\u0323n co\u0301 mu\u00f4\u0301n \u0111\u00ea\u0301n ta\u0323p ho\u0301a\uff1f", "Xa\u0301c nh\u00e2\u0323n", "Hu\u0309y", 13686171, 0);
        }
        if (TrainingScreen.forgeFailed) {
            ImageLoader.drawDialogBox(graphics, "X\u00e2y d\u01b0\u0323ng kh\u00f4ng tha\u0300nh c\u00f4ng\uff01", "Xa\u0301c nh\u00e2\u0323n", "Hu\u0309y", 13686171, 0);
        }
    }

    private static void updateWeaponUpgrade() {
        // Dialogs come first and each returns, so no list or socket input is read while one is
        // open.
        if (TrainingScreen.forgeFailed) {
            if (KeyInput.isPressed(20480)) {
                ScreenRouter.goTo((byte) 7, false);
            } else if (KeyInput.isPressed(8192)) {
                // A failed upgrade drops the item back to level 1
                final Skill skill = (Skill) Inventory.skillList.elementAt(TrainingScreen.listTop + 1);
                // Undoes each level's gain in reverse: stepping down from level L removes 5 + L,
                // which is what reaching L added. Example: level 4 loses 9, 8 and 7, 24 in all,
                // ending at level 1.
                while (skill.level > 1) {
                    skill.stats[4] -= 5 + skill.level;
                    --skill.level;
                }
                Inventory.bagPieces.setElementAt(skill, TrainingScreen.forgeItem);
                TrainingScreen.forgeFailed = false;
            }
            return;
        }
        int levelCap = 10;
        if (GameScreen.levelCapRaised) {
            levelCap = 20;
        }
        if (TrainingScreen.forgeSucceeded) {
            // The success message closes on either confirm or back.
            if (pollDialogResult() != 0) {
                TrainingScreen.forgeSucceeded = false;
            }
            return;
        }
        if (TrainingScreen.lackMaterial) {
            if (KeyInput.isPressed(20480)) {
                // Confirm on the missing-material dialog opens the shop (screen 11) on tab 0, the
                // same entry key 0 uses in update.
                Inventory.replaceSkill(Inventory.bagPieces.size() - 1);
                setMode((byte) 0);
                loadCategory(0);
                TrainingScreen.shopTab = 0;
                switchScreen(11);
                TrainingScreen.lackMaterial = false;
            } else if (KeyInput.isPressed(8192)) {
                TrainingScreen.lackMaterial = false;
            }
            return;
        }
        if (TrainingScreen.forgeStage == 0) {
            if (KeyInput.isPressed(1)) {
                // listTop runs from -1 to size - 2 so the selection listTop + 1 stays in 0..size -
                // 1. Example: with 4 pieces listTop can reach 2.
                --TrainingScreen.listTop;
                if (TrainingScreen.listTop < -1) {
                    ++TrainingScreen.listTop;
                }
            }
            if (KeyInput.isPressed(2)) {
                ++TrainingScreen.listTop;
                if (TrainingScreen.listTop + 2 > Inventory.skillList.size()) {
                    --TrainingScreen.listTop;
                }
            }
            if (KeyInput.isPressed(20480)) {
                TrainingScreen.forgeItem = Inventory.listIndexes[TrainingScreen.listTop + 1];
                final Skill piece = (Skill) Inventory.skillList.elementAt(TrainingScreen.listTop + 1);
                // A piece at the cap is left alone; confirm does nothing.
                if (piece.level == levelCap) {
                    return;
                }
                Skill stack = null;
                final Skill material = Skill.fromTable(1, 8);
                int i;
                // Same material search as the painter; no stack, a last stack that does not match,
                // or fewer units than level + 1 all open the missing-material dialog.
                for (i = 0; i < Inventory.ownedList.size(); ++i) {
                    stack = (Skill) Inventory.ownedList.elementAt(i);
                    if (stack.textOf(0) == material.textOf(0)) {
                        break;
                    }
                }
                if (stack == null) {
                    TrainingScreen.lackMaterial = true;
                } else if (stack.textOf(0) != material.textOf(0)) {
                    TrainingScreen.lackMaterial = true;
                } else if (stack.count < piece.level + 1) {
                    TrainingScreen.lackMaterial = true;
                } else {
                    // Materials are spent before the roll, so they are gone on failure too.
                    // Example: upgrading a level 3 piece spends 4.
                    stack.count -= piece.level + 1;
                    Inventory.ownedList.setElementAt(stack, i);
                    // Success chance drops by 5% per level
                    if (ImageLoader.randomRange(0, 100) <= 100 - (piece.level - 1) * 5) {
                        // Success raises the level, then adds 5 + the new level to stats[4];
                        // example: going from level 2 to 3 adds 8.
                        ++piece.level;
                        piece.stats[4] += 5 + piece.level;
                        TrainingScreen.forgeSucceeded = true;
                        showMessage("Chu\u0301c m\u01b0\u0300ng, \u0111a\u0303 tha\u0300nh c\u00f4ng\uff01");
                    } else {
                        TrainingScreen.forgeFailed = true;
                    }
                    // Written back to bagPieces at forgeItem whether the roll succeeded or
                    // failed.
                    Inventory.bagPieces.setElementAt(piece, TrainingScreen.forgeItem);
                }
            }
            if (KeyInput.isPressed(8192)) {
                // Back first calls replaceSkill with the last bagPieces index. It then returns to
                // state 16 when opened from states 15, 16 or 18, or from a pending return into 16;
                // otherwise it goes to screen 0.
                Inventory.replaceSkill(Inventory.bagPieces.size() - 1);
                switch (GameScreen.state) {
                    case 15:
                    case 16:
                    case 18: {
                        GameScreen.setState(16);
                        return;
                    }
                    default:
                        break;
                }
                if (ScreenRouter.pendingReturn && GameScreen.returnState == 16) {
                    ScreenRouter.pendingReturn = false;
                    GameScreen.returnState = 0;
                    GameScreen.setState(16);
                } else {
                    switchScreen(0);
                }
            }
        } else if (TrainingScreen.forgeStage == 1) {
            // Sub-stages other than 0 are handled by the socket helpers above.
            updateSockets();
        } else if (TrainingScreen.forgeStage == 2) {
            updateCandidateList();
        } else if (TrainingScreen.forgeStage == 3) {
            updateFillConfirm();
        } else if (TrainingScreen.forgeStage == -1) {
            updateLearnConfirm();
        }
    }

    private static void initBag() {
        // Opens the bag on tab 0 with the window at the top and records whether the list is empty.
        TrainingScreen.sellTab = 0;
        TrainingScreen.frameCount = 0;
        Inventory.selectTab(0);
        TrainingScreen.listTop = 0;
        TrainingScreen.rowCursor = 0;
        TrainingScreen.listEmpty = Inventory.skillList.size() == 0;
    }

    private static void paintBag(final Graphics graphics) {
        // Tabs 0..3 are layout rows 5..8 of panel 3.
        final int tabRow = 5 + TrainingScreen.sellTab;
        Skill skill = new Skill();
        // Draw the selected tab with its highlighted frame, then restore it
        final short plainX = UiLayout.getSlotX(3, tabRow);
        final short plainY = UiLayout.getSlotY(3, tabRow);
        UiLayout.setSlotY(3, tabRow, UiLayout.getSlotHeight(3, tabRow));
        UiLayout.setSlotX(3, tabRow, UiLayout.getSlotWidth(3, tabRow));
        paintPanel(graphics, 3);
        // Restoring the saved position right after the panel confines the swap to this one draw;
        // otherwise the shared layout would keep the swapped values in later frames.
        UiLayout.setSlotY(3, tabRow, plainY);
        UiLayout.setSlotX(3, tabRow, plainX);
        if (!TrainingScreen.listEmpty) {
            UiLayout.drawEntry(graphics, 3, 25 + TrainingScreen.rowCursor, null);
        }
        // Up to four entries from listTop, each with icon, name and count in rows 29..40 in steps
        // of three.
        for (int min = Math.min(4, Inventory.skillList.size()), i = 0; i < min; ++i) {
            skill = (Skill) Inventory.skillList.elementAt(TrainingScreen.listTop + i);
            placeMenuIcon(3, 29 + i * 3, skill.icon);
            GameScreen.drawSprite(graphics, TrainingScreen.iconSprite);
            String s = "";
            if (skill.kind == 0 && Inventory.ownedCount(skill.id) == 0) {
                s = new StringBuffer().append(s).append("Lv").append(skill.level).toString();
            }
            UiLayout.drawText(graphics, new StringBuffer().append(skill.textOf(0)).append(s).toString(), 3, 30 + i * 3, 0, 240895, -1, 30);
            UiLayout.drawText(graphics, new StringBuffer().append(skill.count).append("").toString(), 3, 31 + i * 3, 0, 240895, -1, 31);
        }
        if (!TrainingScreen.listEmpty) {
            // The description uses the selected entry, which also leaves skill pointing at it for
            // the quantity panel below.
            skill = (Skill) Inventory.skillList.elementAt(TrainingScreen.listTop + TrainingScreen.rowCursor);
            UiLayout.drawText(graphics, skill.textOf(1), 3, 21, 17, 240895, -1, 21);
        }
        if (TrainingScreen.actionMenuOpen) {
            paintPanel(graphics, 9);
            UiLayout.drawEntry(graphics, 9, 2 + TrainingScreen.actionChoice, null);
        }
        if (TrainingScreen.quantityOpen) {
            paintPanel(graphics, 12);
            UiLayout.drawText(graphics, "Ba\u0301n", 12, 5, 17, 240895, -1, 5);
            String s2 = "";
            if (skill.kind == 0 && Inventory.ownedCount(skill.id) == 0) {
                s2 = new StringBuffer().append(s2).append("Lv").append(skill.level).toString();
            }
            UiLayout.drawText(graphics, new StringBuffer().append(skill.textOf(0)).append(s2).toString(), 12, 7, 17, 240895, -1, 7);
            UiLayout.drawText(graphics, new StringBuffer().append(TrainingScreen.sellQuantity).append("").toString(), 12, 4, 17, 240895, -1, 4);
            // Value is the price column of equipTable or goodsTable; equipment above level 1 adds
            // 50 * (level + 1) * level / 2, and the proceeds shown are half of value * quantity.
            // Example: base 200 at level 3 adds 300, so selling 2 shows 500.
            int n3 = (skill.kind == 0) ? GameTables.equipTable[skill.id][1] : GameTables.goodsTable[skill.id][1];
            if (skill.level > 1) {
                if (skill.kind == 0) {
                    n3 += 50 * (skill.level + 1) * skill.level / 2;
                }
            }
            UiLayout.drawText(graphics, new StringBuffer().append("Ti\u00ea\u0300n\uff1a").append(n3 * TrainingScreen.sellQuantity / 2).toString(), 12, 6, 17, 240895, -1, 6);
        }
        if (TrainingScreen.messageShown) {
            paintMessage(graphics);
        }
    }

    private static void updateBag() {
        // Overlays are handled in the order message, action menu, quantity panel, and each
        // returns, so tab and list keys are ignored while one is open.
        if (TrainingScreen.messageShown) {
            if (pollDialogResult() != 0) {
                TrainingScreen.messageShown = false;
            }
            return;
        }
        if (TrainingScreen.actionMenuOpen) {
            if (KeyInput.isPressed(8192)) {
                TrainingScreen.actionMenuOpen = false;
            }
            // Key 1 picks choice 0 and key 2 choice 1; there is no wrap-around.
            if (KeyInput.isPressed(1)) {
                TrainingScreen.actionChoice = 0;
            }
            if (KeyInput.isPressed(2)) {
                TrainingScreen.actionChoice = 1;
            }
            if (KeyInput.isPressed(20480)) {
                if (TrainingScreen.actionChoice == 0) {
                    // Choice 0 sells the whole selected entry at once and reloads tab 0. If it was
                    // the last entry, the list scrolls back a row, or the cursor does at the top.
                    Inventory.sellIdx(Inventory.listIndexes[TrainingScreen.listTop + TrainingScreen.rowCursor]);
                    Inventory.selectTab(0);
                    TrainingScreen.listEmpty = (Inventory.skillList.size() == 0);
                    TrainingScreen.actionMenuOpen = false;
                    if (TrainingScreen.listTop + TrainingScreen.rowCursor >= Inventory.skillList.size()) {
                        if (TrainingScreen.listTop > 0) {
                            --TrainingScreen.listTop;
                        } else if (TrainingScreen.rowCursor > 0) {
                            --TrainingScreen.rowCursor;
                        }
                    }
                } else {
                    // Choice 1 swaps the action menu for the quantity panel, starting at 1.
                    TrainingScreen.actionMenuOpen = false;
                    TrainingScreen.quantityOpen = true;
                    TrainingScreen.sellQuantity = 1;
                }
            }
            return;
        }
        if (TrainingScreen.quantityOpen) {
            if (KeyInput.isPressed(8192)) {
                TrainingScreen.quantityOpen = false;
            }
            // The selected entry bounds the quantity: key 8 raises it up to the entry's count and
            // key 4 lowers it down to 1.
            final Skill skill = (Skill) Inventory.skillList.elementAt(TrainingScreen.listTop + TrainingScreen.rowCursor);
            if (KeyInput.isPressed(8)) {
                ++TrainingScreen.sellQuantity;
                if (TrainingScreen.sellQuantity > skill.count) {
                    TrainingScreen.sellQuantity = skill.count;
                }
            }
            if (KeyInput.isPressed(4)) {
                --TrainingScreen.sellQuantity;
                if (TrainingScreen.sellQuantity < 1) {
                    TrainingScreen.sellQuantity = 1;
                }
            }
            if (KeyInput.isPressed(20480)) {
                // Equipment whose id has ownedCount 0 is checked before selling: textOf(2), parsed
                // as a number, divided by 10 and taken modulo 100, must not be 1. Example: 12
                // gives 1 and the sale is refused with a message; 215 gives 21 and the sale
                // continues.
                if (skill.kind == 0 && Inventory.ownedCount(skill.id) == 0) {
                    int n = 0;
                    final String textOf = skill.textOf(2);
                    if (textOf != null && textOf.length() > 0) {
                        n = Integer.parseInt(textOf) / 10 % 100;
                    }
                    if (n == 1) {
                        TrainingScreen.messageShown = true;
                        showMessage("Vu\u0309 khi\u0301 na\u0300y kh\u00f4ng \u0111\u01b0\u01a1\u0323c ba\u0301n\uff01");
                        return;
                    }
                }
                // sellSkill takes list 0 on tab 1 and list 1 otherwise, and its return value goes
                // to the player through applyBonus. Afterwards the tab's list is reloaded and the
                // window returns to the top.
                final int proceeds = Inventory.sellSkill((TrainingScreen.sellTab == 1) ? 0 : 1, Inventory.listIndexes[TrainingScreen.listTop + TrainingScreen.rowCursor], TrainingScreen.sellQuantity);
                if (TrainingScreen.sellTab == 1) {
                    Inventory.loadGroup(5);
                    GameScreen.player.applyBonus(proceeds);
                    TrainingScreen.listTop = 0;
                    TrainingScreen.rowCursor = 0;
                    TrainingScreen.listEmpty = (Inventory.skillList.size() == 0);
                } else {
                    if (TrainingScreen.sellTab == 0) {
                        Inventory.selectTab(0);
                    }
                    if (TrainingScreen.sellTab == 2) {
                        Inventory.selectTab(1);
                    }
                    if (TrainingScreen.listTop + TrainingScreen.rowCursor > Inventory.skillList.size()) {
                        --TrainingScreen.rowCursor;
                    }
                    GameScreen.player.applyBonus(proceeds);
                    TrainingScreen.listTop = 0;
                    TrainingScreen.rowCursor = 0;
                    TrainingScreen.listEmpty = (Inventory.skillList.size() == 0);
                }
                TrainingScreen.quantityOpen = false;
                TrainingScreen.rowCursor = 0;
                TrainingScreen.listTop = 0;
            }
            return;
        }
        // Keys 4 and 8 move the tab within 0..3 and reload its list: tab 0 selectTab(0), tab 1
        // loadGroup(5), tab 2 selectTab(1), tab 3 selectTab(2). The window resets even when the
        // tab stays the same, such as key 4 on tab 0.
        if (KeyInput.isPressed(4)) {
            --TrainingScreen.sellTab;
            if (TrainingScreen.sellTab < 0) {
                TrainingScreen.sellTab = 0;
            }
            switch (TrainingScreen.sellTab) {
                case 0: {
                    Inventory.selectTab(0);
                    break;
                }
                case 1: {
                    Inventory.loadGroup(5);
                    break;
                }
                case 2: {
                    Inventory.selectTab(1);
                    break;
                }
                case 3: {
                    Inventory.selectTab(2);
                    break;
                }
                default:
                    break;
            }
            TrainingScreen.listTop = 0;
            TrainingScreen.rowCursor = 0;
            TrainingScreen.listEmpty = (Inventory.skillList.size() == 0);
        }
        if (KeyInput.isPressed(8)) {
            ++TrainingScreen.sellTab;
            if (TrainingScreen.sellTab > 3) {
                TrainingScreen.sellTab = 3;
            }
            switch (TrainingScreen.sellTab) {
                case 0: {
                    Inventory.selectTab(0);
                    break;
                }
                case 1: {
                    Inventory.loadGroup(5);
                    break;
                }
                case 2: {
                    Inventory.selectTab(1);
                    break;
                }
                case 3: {
                    Inventory.selectTab(2);
                    break;
                }
                default:
                    break;
            }
            TrainingScreen.listTop = 0;
            TrainingScreen.rowCursor = 0;
            TrainingScreen.listEmpty = (Inventory.skillList.size() == 0);
        }
        if (KeyInput.isPressed(1)) {
            // Window of four rows: up at row 0 scrolls back, never below 0.
            if (TrainingScreen.rowCursor == 0) {
                --TrainingScreen.listTop;
                if (TrainingScreen.listTop < 0) {
                    TrainingScreen.listTop = 0;
                }
            } else {
                --TrainingScreen.rowCursor;
            }
        }
        if (KeyInput.isPressed(2)) {
            // Down at row 3 scrolls unless that passes the end, and elsewhere the cursor moves
            // only while an entry lies below. Example: 6 entries let listTop reach 2, showing
            // entries 2..5.
            if (TrainingScreen.rowCursor == 3) {
                ++TrainingScreen.listTop;
                if (TrainingScreen.listTop + TrainingScreen.rowCursor == Inventory.skillList.size()) {
                    --TrainingScreen.listTop;
                }
            } else if (TrainingScreen.listTop + TrainingScreen.rowCursor < Inventory.skillList.size() - 1) {
                ++TrainingScreen.rowCursor;
            }
        }
        // Confirm does nothing on an empty list or on tab 3; tab 0 offers the action menu and tabs
        // 1 and 2 go straight to the quantity panel.
        if (KeyInput.isPressed(20480)) {
            if (Inventory.skillList.size() <= 0) {
                return;
            }
            if (TrainingScreen.sellTab == 0) {
                TrainingScreen.actionMenuOpen = true;
                TrainingScreen.actionChoice = 0;
            } else if (TrainingScreen.sellTab != 3) {
                TrainingScreen.quantityOpen = true;
                TrainingScreen.sellQuantity = 1;
            }
        }
        if (KeyInput.isPressed(8192)) {
            switchScreen(0);
        }
    }

    /**
     * Opens list 10 on companionMenu, clears pending keys and starts on the sword row.
     */
    private static void initTraining() {
        TrainingScreen.companionMenu.open(10, true);
        KeyInput.clearKeys();
        TrainingScreen.trainCursor = 2;
    }

    /**
     * Any key resets the idle count and the preview frame. Reaching 30 idle frames starts the
     * preview in paintTraining.
     */
    private static void updateTraining() {
        if (KeyInput.anyPressed()) {
            TrainingScreen.idleFrames = 0;
            if (TrainingScreen.trainAnim != null) {
                TrainingScreen.trainAnim.setFrame(0);
            }
        } else {
            ++TrainingScreen.idleFrames;
        }
        final Player player = GameScreen.player;
        // While the no-points or max-level dialog is up, only the block at the end runs, and it
        // just dismisses them. The level-up dialog also closes on any key but refreshes the
        // companion list so the replaced companion shows.
        if (!TrainingScreen.noPointsShown && !TrainingScreen.maxLevelShown) {
            if (TrainingScreen.levelUpShown && KeyInput.anyPressed()) {
                TrainingScreen.maxLevelShown = false;
                TrainingScreen.noPointsShown = false;
                TrainingScreen.levelUpShown = false;
                KeyInput.clearKeys();
                TrainingScreen.companionMenu.refresh();
            }
            // Key 1 raises trainCursor and key 2 lowers it, clamped to 0..2. Row 2 is the sword; 0
            // and 1 are the companion rows.
            if (KeyInput.isPressed(1)) {
                ++TrainingScreen.trainCursor;
                if (TrainingScreen.trainCursor > 2) {
                    TrainingScreen.trainCursor = 2;
                }
            }
            if (KeyInput.isPressed(2)) {
                --TrainingScreen.trainCursor;
                if (TrainingScreen.trainCursor < 0) {
                    TrainingScreen.trainCursor = 0;
                }
            }
            UiLayout.selectRow(TrainingScreen.trainCursor);
            TrainingScreen.companionMenu.scroll = 0;
            TrainingScreen.companionMenu.selected = TrainingScreen.trainCursor;
            if (KeyInput.isPressed(8192)) {
                switch (GameScreen.state) {
                    case 15:
                    case 16:
                    case 18: {
                        GameScreen.setState(16);
                        break;
                    }
                    default: {
                        switchScreen(0);
                        break;
                    }
                }
            } else if (KeyInput.isPressed(20480) || KeyInput.isRepeat(20480)) {
                // Each press or repeat of confirm spends one point from player.stats[38], so
                // holding confirm spends one per repeat; with none left only the no-points dialog
                // opens.
                if (player.stats[38] <= 0) {
                    TrainingScreen.noPointsShown = true;
                    return;
                }
                // Sword level 3, or a companion whose nextStage() is negative, counts as the
                // maximum and spends nothing.
                if ((player.swordLevel == 3 && TrainingScreen.trainCursor == 2) || (TrainingScreen.trainCursor < 2 && TrainingScreen.companionMenu.current().nextStage() < 0)) {
                    TrainingScreen.maxLevelShown = true;
                    return;
                }
                --player.stats[38];
                if (TrainingScreen.trainCursor < 2) {
                    // Companion progress[4] counts points toward petTable column 6 of its id.
                    // Example: with a goal of 5 the fifth point replaces the companion with one
                    // built from petTable column 2.
                    final short goal = GameTables.petTable[TrainingScreen.companionMenu.current().id()][6];
                    ++TrainingScreen.companionMenu.current().progress[4];
                    if (TrainingScreen.companionMenu.current().progress[4] >= goal) {
                        // Progress reached the goal: replace with the next stage
                        final ItemFactory nextStage = ItemFactory.create((short) 2, GameTables.petTable[TrainingScreen.companionMenu.current().id()][2]);
                        // The replacement goes into every companions slot holding the same object,
                        // compared by reference.
                        for (int i = 0; i < player.companions.length; ++i) {
                            if (player.companions[i] == TrainingScreen.companionMenu.current()) {
                                player.companions[i] = nextStage;
                            }
                        }
                        TrainingScreen.levelUpShown = true;
                        KeyInput.clearKeys();
                    }
                } else {
                    // The sword needs (level + 1) * 30 points: 30 at level 0, 90 at level 2;
                    // experience restarts at 0 after each level.
                    final int needed = (player.swordLevel + 1) * 30;
                    ++GameScreen.player.swordExp;
                    if (GameScreen.player.swordExp >= needed) {
                        GameScreen.player.swordExp = 0;
                        ++GameScreen.player.swordLevel;
                    }
                }
            }
            return;
        }
        if (KeyInput.anyPressed()) {
            TrainingScreen.maxLevelShown = false;
            TrainingScreen.noPointsShown = false;
            TrainingScreen.levelUpShown = false;
            KeyInput.clearKeys();
        }
    }

    private static void paintTraining(final Graphics graphics) {
        paintPanel(graphics, 5);
        // The RS and NUM images load on first use and stay cached on GameScreen.
        if (GameScreen.rsImage == null) {
            GameScreen.rsImage = ImageLoader.loadImage("RS");
        }
        if (GameScreen.numberImage == null) {
            GameScreen.numberImage = ImageLoader.loadImage("NUM");
        }
        graphics.drawImage(GameScreen.rsImage, 120, 90, 20);
        // Cell 0 of the NUM strip, 12 x 13 pixels per cell, is drawn right after RS; anchor 6 is
        // VCENTER|LEFT.
        graphics.drawRegion(GameScreen.numberImage, 0, 0, 12, 13, 0, 120 + GameScreen.rsImage.getWidth(), 90 + GameScreen.rsImage.getHeight() / 2, 6);
        // Digits are drawn from the right, 10 pixels apart, using cell digit + 1 of the strip.
        // Example: 47 puts 7 at offset 35 and 4 at offset 25 past RS. The do-while still draws one
        // digit for 0.
        int points = GameScreen.player.stats[38];
        int digit = 3;
        // Skill points, drawn digit by digit from the right
        do {
            graphics.drawRegion(GameScreen.numberImage, 12 * (points % 10) + 12, 0, 12, 13, 0, 120 + GameScreen.rsImage.getWidth() + 10 * digit + 5, 90 + GameScreen.rsImage.getHeight() / 2, 6);
            --digit;
            points /= 10;
        } while (points > 0);
        // Row 8 + trainCursor is the highlight.
        UiLayout.drawEntry(graphics, 5, 8 + TrainingScreen.trainCursor, new short[] {
                    0,
                    0
                });
        // One progress bar per visible companion, of width rect width * progress / goal. Example:
        // width 100 with progress 3 of 5 draws 60 pixels. A goal of 0 skips the bar, so the
        // division never runs with it.
        for (int i = 0; i < TrainingScreen.companionMenu.visibleCount(); ++i) {
            final short[] rect = UiLayout.getRect(5, 11 + i);
            final Rect rect2 = new Rect(rect[0] - UiLayout.offsetX, rect[1] - UiLayout.offsetY, rect[2], rect[3]);
            final short goal = GameTables.petTable[TrainingScreen.companionMenu.get(i + TrainingScreen.companionMenu.firstVisible()).id()][6];
            final short progress = TrainingScreen.companionMenu.get(i + TrainingScreen.companionMenu.firstVisible()).progress[4];
            if (goal > 0) {
                final int width = rect[2] * progress / goal;
                graphics.setClip(0, 0, 240, 320);
                graphics.setColor(16763648);
                graphics.fillRoundRect(rect[0] - UiLayout.offsetX, rect[1] - UiLayout.offsetY + 1, width, rect[3] - 2, 3, 3);
            }
            UiLayout.drawText(graphics, new StringBuffer().append(TrainingScreen.companionMenu.get(i + TrainingScreen.companionMenu.firstVisible()).name()).append(" ").append(progress).append("/").append(goal).toString(), rect2, 240895, -1, i);
        }
        final short[] rect = UiLayout.getRect(5, 13);
        // Sword bar width is exp * width / (30 * (level + 1)); example: level 1, exp 15 and width
        // 120 give 30.
        final int width = GameScreen.player.swordExp * rect[2] / (30 * (GameScreen.player.swordLevel + 1));
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(16763648);
        graphics.fillRoundRect(rect[0] - UiLayout.offsetX, rect[1] - UiLayout.offsetY + 1, width, rect[3] - 2, 3, 3);
        final Rect rect2 = new Rect(rect[0] - UiLayout.offsetX, rect[1] - UiLayout.offsetY, rect[2], rect[3]);
        String s = "";
        // Level names exist for 0..3; any other level adds no text.
        switch (GameScreen.player.swordLevel) {
            case 0:
                s = "M\u00f4\u0323t c\u00e2\u0301p";
                break;
            case 1:
                s = "Hai c\u00e2\u0301p";
                break;
            case 2:
                s = "Ba c\u00e2\u0301p";
                break;
            case 3:
                s = "Cu\u00f4\u0301i c\u00e2\u0301p";
                break;
            default:
                break;
        }
        UiLayout.drawText(graphics, new StringBuffer().append("Exsorsit ki\u00ea\u0301m").append(s).append(GameScreen.player.swordExp).append("/").append(30 * (GameScreen.player.swordLevel + 1)).toString(), rect2, 240895, -1, 2);
        UiLayout.drawText(graphics, TrainingScreen.contactLines[TrainingScreen.trainCursor], 5, 6, 17, 240895, -1, 6);
        if (TrainingScreen.idleFrames >= 30) {
            // Idle preview of the selected entry
            if (TrainingScreen.trainAnim == null) {
                TrainingScreen.trainAnim = new Dialog(GameData.animations[0]);
            }
            graphics.setClip(0, 0, 240, 320);
            ImageLoader.fillTranslucent(graphics, 40, 80, 160, 160, -1342177280);
            graphics.setColor(16777215);
            graphics.drawRect(40, 80, 160, 160);
            // The preview frame depends on the row: 64 for row 0, 65 for row 1, 45 for the sword
            // row.
            int frame = 0;
            if (TrainingScreen.trainCursor == 0) {
                frame = 64;
            } else if (TrainingScreen.trainCursor == 1) {
                frame = 65;
            } else if (TrainingScreen.trainCursor == 2) {
                frame = 45;
            }
            if (TrainingScreen.trainAnim.frame != frame) {
                TrainingScreen.trainAnim.setFrame(frame);
            }
            TrainingScreen.trainAnim.setPosition(120, 220);
            AnimationLoader.load(GameData.imageData);
            TrainingScreen.trainAnim.paint(graphics);
            TrainingScreen.trainAnim.nextFrame();
        } else {
            // Leaving idle drops the preview, so the next one starts from a new Dialog.
            TrainingScreen.trainAnim = null;
        }
        // At most one dialog is drawn, in the order level-up, no points, max level.
        if (TrainingScreen.levelUpShown) {
            ImageLoader.drawDialogBox(graphics, TrainingScreen.levelUpText, null, null, 240895, 0);
        } else if (TrainingScreen.noPointsShown) {
            ImageLoader.drawDialogBox(graphics, TrainingScreen.noPointsText, null, null, 240895, 0);
        } else if (TrainingScreen.maxLevelShown) {
            ImageLoader.drawDialogBox(graphics, TrainingScreen.maxLevelText, null, null, 240895, 0);
        }
    }

    public static void setMode(final byte mode) {
        TrainingScreen.shopMode = mode;
    }

    public static byte getMode() {
        return TrainingScreen.shopMode;
    }

    /**
     * Resets the shop flags, listTop and rowCursor and opens list 8 of companionMenu. buyStage
     * keeps its earlier value.
     */
    public static void initShop() {
        TrainingScreen.shopClosed = false;
        TrainingScreen.shopPending = false;
        TrainingScreen.shopOffset = 0;
        TrainingScreen.shopBusy = false;
        TrainingScreen.shopTimer = 0;
        TrainingScreen.companionMenu.open(8, true);
        TrainingScreen.listTop = 0;
        TrainingScreen.rowCursor = 0;
    }

    /**
     * Draws the tab highlight, gold and up to five entries from listTop; each entry's price comes
     * from equipTable or goodsTable by the item's kind, not by the tab.
     */
    private static void paintShop(final Graphics graphics) {
        paintPanel(graphics, 11);
        UiLayout.drawEntry(graphics, 11, 10 + TrainingScreen.shopTab, new short[] {
                    0,
                    0
                });
        UiLayout.drawEntry(graphics, 11, 14);
        UiLayout.drawEntry(graphics, 11, 16);
        UiLayout.drawText(graphics, new StringBuffer().append(Actor.gold).append("").toString(), 11, 28, 17, 240895, -1, 28);
        UiLayout.drawEntry(graphics, 11, 23 + TrainingScreen.rowCursor, null);
        for (int i = 0; i < 5 && i + TrainingScreen.listTop < TrainingScreen.shopItems.length; ++i) {
            Skill fromTable = null;
            if (TrainingScreen.shopTab == 0) {
                fromTable = Skill.fromTable(0, TrainingScreen.shopItems[TrainingScreen.listTop + i]);
            } else {
                fromTable = Skill.fromTable(1, TrainingScreen.shopItems[TrainingScreen.listTop + i]);
            }
            // Icons go in rows 30, 32 and on, names in 31, 33 and on, prices in rows 40..44, and
            // the selected description in row 19.
            placeMenuIcon(11, 30 + i * 2, fromTable.icon);
            GameScreen.drawSprite(graphics, TrainingScreen.iconSprite);
            UiLayout.drawText(graphics, fromTable.textOf(0), 11, 31 + i * 2, 17, 240895, -1, 31 + i * 2);
            final short price = (fromTable.kind == 0) ? GameTables.equipTable[fromTable.id][1] : GameTables.goodsTable[fromTable.id][1];
            UiLayout.drawText(graphics, new StringBuffer().append(price).append("").toString(), 11, 40 + i, 17, 240895, -1, 40 + i);
            if (i == TrainingScreen.rowCursor) {
                UiLayout.drawText(graphics, fromTable.textOf(1), 11, 19, 17, 240895, -1, 19);
            }
        }
        // Quantity panel: the total is buyQuantity * price; example: price 120 and 3 units show
        // 360.
        if (TrainingScreen.buyStage == 1) {
            paintPanel(graphics, 12);
            final Skill fromTable2 = Skill.fromTable((TrainingScreen.shopTab == 0) ? 0 : 1, TrainingScreen.shopItems[TrainingScreen.listTop + TrainingScreen.rowCursor]);
            UiLayout.drawText(graphics, fromTable2.textOf(0), 12, 5, 17, 240895, -1, 5);
            UiLayout.drawText(graphics, "S\u00f4\u0301 l\u01b0\u01a1\u0323ng", 12, 7, 17, 240895, -1, 7);
            UiLayout.drawText(graphics, new StringBuffer().append(TrainingScreen.buyQuantity).append("").toString(), 12, 4, 17, 240895, -1, 4);
            final short price = (fromTable2.kind == 0) ? GameTables.equipTable[fromTable2.id][1] : GameTables.goodsTable[fromTable2.id][1];
            UiLayout.drawText(graphics, new StringBuffer().append("Ti\u00ea\u0300n\uff1a").append(TrainingScreen.buyQuantity * price).toString(), 12, 6, 17, 240895, -1, 6);
        }
        if (TrainingScreen.buyStage == 2) {
            ImageLoader.drawDialogBox(graphics, "Thi\u00ea\u0301u ti\u00ea\u0300n r\u00f4\u0300i\uff01", "Xa\u0301c nh\u00e2\u0323n", "Hu\u0309y", 13686171, 0);
        }
        if (TrainingScreen.buyStage == 3) {
            paintMessage(graphics);
        }
    }

    private static void updateShop() {
        if (TrainingScreen.buyStage == 0) {
            if (KeyInput.isPressed(4)) {
                --TrainingScreen.shopTab;
                TrainingScreen.rowCursor = 0;
                TrainingScreen.listTop = 0;
            }
            if (KeyInput.isPressed(8)) {
                ++TrainingScreen.shopTab;
                TrainingScreen.rowCursor = 0;
                TrainingScreen.listTop = 0;
            }
            // The clamp runs after the keys, so key 4 on tab 0 still resets the cursor but keeps
            // the tab.
            TrainingScreen.shopTab = ((TrainingScreen.shopTab < 0) ? 0 : ((TrainingScreen.shopTab > 1) ? 1 : TrainingScreen.shopTab));
            // shopItems is reloaded every frame from the clamped tab, so a tab change is in place
            // before the list keys below use it.
            loadCategory(TrainingScreen.shopTab);
            if (KeyInput.isPressed(1)) {
                if (TrainingScreen.rowCursor == 0) {
                    if (TrainingScreen.listTop > 0) {
                        --TrainingScreen.listTop;
                    }
                } else {
                    --TrainingScreen.rowCursor;
                }
            }
            if (KeyInput.isPressed(2)) {
                // Window of five rows: down at row 4 scrolls unless that passes the end. Example:
                // 7 items let listTop reach 2, showing 2..6.
                if (TrainingScreen.rowCursor == 4) {
                    ++TrainingScreen.listTop;
                    if (TrainingScreen.listTop + TrainingScreen.rowCursor == TrainingScreen.shopItems.length) {
                        --TrainingScreen.listTop;
                    }
                } else if (TrainingScreen.listTop + TrainingScreen.rowCursor < TrainingScreen.shopItems.length - 1) {
                    ++TrainingScreen.rowCursor;
                }
            }
            // Back: with GameScreen.shopShortcut set it returns to the main menu and game state 4
            // and clears the flag; states 15, 16 and 18 return to state 16; otherwise the screen
            // below the shop, or the main menu when previousScreen is -1. Example: opened from the
            // bag, stack [0, 3, 11] cuts back to [0, 3] and initBag runs again.
            if (KeyInput.isPressed(8192)) {
                if (GameScreen.shopShortcut) {
                    switchScreen(0);
                    GameScreen.setState(4);
                    GameScreen.shopShortcut = false;
                } else {
                    switch (GameScreen.state) {
                        case 15:
                        case 16:
                        case 18: {
                            switchScreen(0);
                            GameScreen.setState(16);
                            break;
                        }
                        default: {
                            if (TrainingScreen.previousScreen != -1) {
                                switchScreen(TrainingScreen.previousScreen);
                                break;
                            }
                            switchScreen(0);
                            break;
                        }
                    }
                }
            }
            // Confirm opens the quantity panel at 1.
            if (KeyInput.isPressed(20480)) {
                TrainingScreen.buyStage = 1;
                TrainingScreen.buyQuantity = 1;
            }
        } else if (TrainingScreen.buyStage == 1) {
            if (KeyInput.isPressed(4)) {
                --TrainingScreen.buyQuantity;
            }
            if (KeyInput.isPressed(8)) {
                ++TrainingScreen.buyQuantity;
            }
            if (TrainingScreen.buyQuantity < 1) {
                TrainingScreen.buyQuantity = 1;
            }
            if (KeyInput.isPressed(20480)) {
                // The cost is checked against Actor.gold before anything changes; short of gold,
                // only the dialog opens.
                final Skill fromTable = Skill.fromTable((TrainingScreen.shopTab == 0) ? 0 : 1, TrainingScreen.shopItems[TrainingScreen.listTop + TrainingScreen.rowCursor]);
                final int total = ((fromTable.kind == 0) ? GameTables.equipTable[fromTable.id][1] : GameTables.goodsTable[fromTable.id][1]) * TrainingScreen.buyQuantity;
                if (Actor.gold < total) {
                    TrainingScreen.buyStage = 2;
                } else {
                    Actor.gold -= total;
                    TrainingScreen.buyStage = 3;
                    showMessage("Mua tha\u0300nh c\u00f4ng\uff01");
                    // Goods arrive in one call with the full quantity; equipment is added one unit
                    // per call.
                    if (TrainingScreen.shopTab >= 1) {
                        Inventory.addSkill(1, fromTable.id, TrainingScreen.buyQuantity);
                    } else {
                        for (int i = 0; i < TrainingScreen.buyQuantity; ++i) {
                            Inventory.addSkill(0, fromTable.id, 1);
                        }
                    }
                }
            }
            if (KeyInput.isPressed(8192)) {
                TrainingScreen.buyStage = 0;
            }
        } else if (TrainingScreen.buyStage == 2) {
            // Confirm on the gold dialog returns to the quantity panel and hands off to
            // ScreenRouter target 6; back only returns to the panel.
            if (KeyInput.isPressed(20480)) {
                TrainingScreen.buyStage = 1;
                ScreenRouter.goTo((byte) 6, false);
            } else if (KeyInput.isPressed(8192)) {
                TrainingScreen.buyStage = 1;
            }
        } else if (TrainingScreen.buyStage == 3 && pollDialogResult() != 0) {
            TrainingScreen.buyStage = 1;
        }
    }

    private static void showMessage(final String text) {
        TrainingScreen.message = text;
    }

    private static void paintMessage(final Graphics graphics) {
        // Shared result box, panel 8 with the message in row 2, used by the upgrade, bag and shop
        // screens.
        paintPanel(graphics, 8);
        UiLayout.drawText(graphics, TrainingScreen.message, 8, 2, 17, 240895, -1, 2);
    }

    // 1 on confirm, -1 on back, 0 otherwise
    private static int pollDialogResult() {
        // Confirm is tested first, so a frame with both keys counts as confirm.
        if (KeyInput.isPressed(20480)) {
            return 1;
        }
        if (KeyInput.isPressed(8192)) {
            return -1;
        }
        return 0;
    }

    /**
     * Copies the row for shopIndex from equipShops (tab 0) or goodsShops (tab 1); any other tab
     * leaves shopItems unchanged. shopIndex must be valid in both tables.
     */
    public static void loadCategory(final int tab) {
        if (tab == 0) {
            // Each call allocates a fresh array and copies the row, so shopItems is a separate
            // array from the table row.
            TrainingScreen.shopItems = new int[GameTables.equipShops[TrainingScreen.shopIndex].length];
            for (int i = 0; i < GameTables.equipShops[TrainingScreen.shopIndex].length; ++i) {
                TrainingScreen.shopItems[i] = GameTables.equipShops[TrainingScreen.shopIndex][i];
            }
        }
        if (tab == 1) {
            TrainingScreen.shopItems = new int[GameTables.goodsShops[TrainingScreen.shopIndex].length];
            for (int j = 0; j < GameTables.goodsShops[TrainingScreen.shopIndex].length; ++j) {
                TrainingScreen.shopItems[j] = GameTables.goodsShops[TrainingScreen.shopIndex][j];
            }
        }
    }

    static {
        // Twenty groups of rows with five shorts each; in every row the first value is below the
        // third and the second below the fourth. Several groups are empty.
        touchAreas = new short[][][] {
            {
                {
                    32,
                    216,
                    57,
                    236,
                    100
                },
                {
                    57,
                    216,
                    82,
                    236,
                    101
                },
                {
                    82,
                    216,
                    107,
                    236,
                    102
                },
                {
                    107,
                    216,
                    132,
                    236,
                    103
                },
                {
                    132,
                    216,
                    157,
                    236,
                    104
                },
                {
                    157,
                    216,
                    182,
                    236,
                    105
                },
                {
                    182,
                    216,
                    207,
                    236,
                    106
                }
            },
            new short[0][],
            {
                {
                    50,
                    140,
                    182,
                    160,
                    0
                },
                {
                    50,
                    160,
                    182,
                    180,
                    1
                },
                {
                    50,
                    180,
                    182,
                    200,
                    2
                }
            },
            {
                {
                    54,
                    72,
                    79,
                    96,
                    100
                },
                {
                    88,
                    72,
                    114,
                    96,
                    101
                },
                {
                    124,
                    72,
                    150,
                    96,
                    102
                },
                {
                    160,
                    72,
                    185,
                    96,
                    103
                },
                {
                    49,
                    116,
                    180,
                    135,
                    0
                },
                {
                    49,
                    134,
                    180,
                    154,
                    1
                },
                {
                    49,
                    154,
                    180,
                    173,
                    2
                },
                {
                    49,
                    173,
                    180,
                    190,
                    3
                }
            },
            {
                {
                    82,
                    70,
                    107,
                    91,
                    0
                },
                {
                    133,
                    70,
                    153,
                    91,
                    0
                }
            },
            {
                {
                    48,
                    70,
                    179,
                    153,
                    0
                },
                {
                    48,
                    153,
                    179,
                    173,
                    1
                },
                {
                    48,
                    173,
                    179,
                    193,
                    2
                }
            },
            {
                {
                    48,
                    82,
                    179,
                    102,
                    0
                },
                {
                    48,
                    102,
                    179,
                    122,
                    1
                },
                {
                    48,
                    122,
                    179,
                    142,
                    2
                },
                {
                    48,
                    142,
                    179,
                    162,
                    3
                }
            },
            {
                {
                    72,
                    138,
                    168,
                    158,
                    0
                },
                {
                    72,
                    178,
                    168,
                    198,
                    1
                }
            },
            new short[0][],
            {
                {
                    102,
                    122,
                    140,
                    141,
                    0
                },
                {
                    102,
                    140,
                    140,
                    158,
                    1
                }
            },
            new short[0][],
            {
                {
                    45,
                    73,
                    83,
                    90,
                    100
                },
                {
                    83,
                    73,
                    122,
                    90,
                    101
                },
                {
                    50,
                    96,
                    180,
                    116,
                    0
                },
                {
                    50,
                    116,
                    180,
                    136,
                    1
                },
                {
                    50,
                    136,
                    180,
                    156,
                    2
                },
                {
                    50,
                    156,
                    180,
                    176,
                    3
                },
                {
                    50,
                    176,
                    180,
                    196,
                    4
                }
            },
            {
                {
                    87,
                    156,
                    106,
                    170,
                    0
                },
                {
                    133,
                    156,
                    152,
                    170,
                    0
                },
                {
                    67,
                    191,
                    94,
                    204,
                    0
                },
                {
                    148,
                    191,
                    175,
                    204,
                    0
                }
            },
            new short[0][],
            new short[0][],
            new short[0][],
            new short[0][],
            {
                {
                    73,
                    150,
                    168,
                    171,
                    0
                }
            },
            {
                {
                    11,
                    94,
                    42,
                    210,
                    0
                },
                {
                    196,
                    94,
                    230,
                    210,
                    0
                }
            },
            {
                {
                    34,
                    245,
                    65,
                    261,
                    0
                },
                {
                    174,
                    245,
                    208,
                    261,
                    0
                }
            }
        };
    }
}
