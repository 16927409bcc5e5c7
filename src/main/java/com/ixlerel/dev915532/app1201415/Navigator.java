/*
 * Starts the app's own screens by handing the intent to the given activity, unchanged.
 */
package com.ixlerel.dev915532.app1201415;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
final class Navigator {

    private Navigator() {
    }

    static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
