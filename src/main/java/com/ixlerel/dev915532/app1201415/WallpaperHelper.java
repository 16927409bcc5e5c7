package com.ixlerel.dev915532.app1201415;

import android.app.Activity;
import android.content.Intent;

/**
 * How this build sets a wallpaper: through the system's "set as" chooser, and when no chooser can
 * be started, by writing the photo straight into the WallpaperManager (no fallback picker).
 */
final class WallpaperHelper {

    private static final boolean PREFERS_CHOOSER = true;
    private static final boolean CHOOSER_FORCED = false;
    private static final boolean HAS_FALLBACK = false;

    private WallpaperHelper() {
    }

    static boolean prefersChooser() {
        return PREFERS_CHOOSER;
    }

    static boolean isChooserForced() {
        return CHOOSER_FORCED;
    }

    static boolean hasFallback() {
        return HAS_FALLBACK;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    static void openFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
