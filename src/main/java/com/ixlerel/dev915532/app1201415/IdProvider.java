package com.ixlerel.dev915532.app1201415;

import android.content.Context;

/**
 * Gives a screen the resource id of the app's theme.
 */
final class IdProvider {

    private IdProvider() {
    }

    static int getId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
