package com.ixlerel.dev915532.app1201415;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * What this build allows, and how it hands links to other apps and to its own screens.
 */
final class BuildFlags {

    private BuildFlags() {
    }

    // This build may save photos to storage and set them as wallpaper.
    static boolean isStorageRestricted() {
        return false;
    }

    static boolean isWallpaperDisabled() {
        return false;
    }

    /**
     * Opens the URL in whatever app views it; throws ActivityNotFoundException when none does.
     */
    static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * An SMS link becomes a message to write; any other link is viewed.
     */
    static Intent createIntent(Uri uri, String scheme) {
        boolean sms = "sms".equals(scheme) || "smsto".equals(scheme);
        return new Intent(sms ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    /**
     * Starts the screen that an app link names, e.g. "andromo:Photogallery_1614028993_516e69bbb0";
     * false when the name is no screen of this app.
     */
    static boolean openAppUri(Activity activity, Uri uri) {
        String name = UriClassifier.getDisplayName(uri);
        Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + name);
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        Navigator.startActivity(activity, intent);
        return true;
    }
}
