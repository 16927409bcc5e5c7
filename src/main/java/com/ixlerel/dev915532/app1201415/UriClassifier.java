package com.ixlerel.dev915532.app1201415;

import android.net.Uri;

/**
 * Tells the kinds of links in a page apart and names them for messages.
 */
final class UriClassifier {

    private UriClassifier() {
    }

    /**
     * A link to one of the app's own screens, "andromo:ScreenName".
     */
    static boolean isAppUri(Uri uri) {
        return "andromo".equals(uri.getScheme());
    }

    /**
     * A file link (the pages' own assets) that the WebView loads itself.
     */
    static boolean isLocalUrl(Uri uri) {
        return "file".equals(uri.getScheme());
    }

    /**
     * The screen name of an app link or the scheme-specific part of another opaque link, else
     * the last path segment, else the whole link.
     */
    static String getDisplayName(Uri uri) {
        String name = uri.isOpaque() ? uri.getSchemeSpecificPart() : uri.getLastPathSegment();
        return name != null ? name : uri.toString();
    }

    /**
     * The number of a tel: link as a dial URI, with characters such as '#' encoded.
     */
    static Uri getDialUri(Uri uri) {
        return Uri.fromParts("tel", uri.getSchemeSpecificPart(), null);
    }

    static String formatName(String name) {
        return name.trim();
    }
}
