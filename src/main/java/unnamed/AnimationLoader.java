/*
 * Caches the images that Dialog sprites cut frames from, loading them through ImageLoader on the
 * first call only; later calls keep that first set even when they pass other names.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class AnimationLoader {

    static Image[] images;

    /**
     * Loads the named images once.
     */
    public static void load(final String[] names) {
        if (AnimationLoader.images == null) {
            final Image[] loaded = new Image[names.length];
            for (int i = 0; i < names.length; ++i) {
                loaded[i] = ImageLoader.loadImage(names[i]);
            }
            AnimationLoader.images = loaded;
        }
    }
}
