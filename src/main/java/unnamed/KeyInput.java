/*
 * Collects key bits between frames: the key callbacks OR bits in, the frame's update tests them,
 * and GameScreen.tick clears both sets once per frame.
 */
package unnamed;

/**
 * Key bits: 1 up, 2 down, 4 left, 8 right, 16 key 0, 4096 fire, 8192 right soft key, 16384 left
 * soft key.
 */
public class KeyInput {

    private static int pressed = 0;
    /**
     * Repeats from a held key are kept apart from first presses, so isPressed does not see them.
     */
    private static int repeated = 0;

    public static void keyPressed(final int bits) {
        KeyInput.pressed |= bits;
    }

    public static void keyRepeated(final int bits) {
        KeyInput.repeated |= bits;
    }

    public static boolean isPressed(final int mask) {
        return (KeyInput.pressed & mask) != 0;
    }

    public static boolean isRepeat(final int mask) {
        return (KeyInput.repeated & mask) != 0;
    }

    public static boolean anyPressed() {
        return KeyInput.pressed != 0;
    }

    public static void clearKeys() {
        KeyInput.pressed = 0;
        KeyInput.repeated = 0;
    }
}
