package com.ixlerel.dev915532.app1201415;

import android.net.Uri;

/**
 * Prepares links before they are handed to another app. Both calls hand the link on as it is;
 * the number passed to rewriteUri is kept as the callers give it.
 */
final class IntentBuilder {

    private IntentBuilder() {
    }

    static Uri rewriteUri(Uri uri, int flags) {
        return uri;
    }

    static Uri redirectUri(Uri uri) {
        return uri;
    }
}
