package unnamed;

public class GameData {

    /**
     * The images that sprites draw from.
     */
    public static String[] imageData = {"SPRITE", "ICON"};
    /**
     * Each animation is {image, cell width, cell height}: frame n is cell n of its image, row by
     * row.
     */
    public static short[][] animations = {{0, 32, 32}, {1, 16, 16}};
    /**
     * The animation of the item icons.
     */
    public static int iconIndex = 1;
}
