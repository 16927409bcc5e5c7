package com.ixlerel.dev915532.app1201415;

import android.app.Activity;
import android.content.Intent;

/**
 * How this build sets a wallpaper: through the system's "set as" chooser, and when no chooser can
 * be started, by writing the photo straight into the WallpaperManager (no fallback picker).
 */
final class WallpaperHelper {

    private WallpaperHelper() {
    }

    static boolean prefersChooser() {
        return true;
    }

    static boolean isChooserForced() {
        return false;
    }

    static boolean hasFallback() {
        return false;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    static void openFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
