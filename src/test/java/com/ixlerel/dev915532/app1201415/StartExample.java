/*
 * Finds the activity that a launcher intent for this app's own package resolves to, and starts it
 * under Robolectric with that same intent. It then prints the activity's class, its title and the
 * URL its WebView was last asked to load.
 */
package com.ixlerel.dev915532.app1201415;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would and prints what its first screen shows (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The result is null when the package declares no launcher activity, and the next line
        // then throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        // This makes the intent explicit, so the built activity receives the same intent a
        // launcher would send.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // setup() takes the activity through create, start, resume and visible, so its first page
        // load has already been requested.
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView1);
        System.out.println("activity: " + activity.getClass().getName());
        System.out.println("title:    " + activity.getTitle());
        // The shadow records the URL most recently passed to the WebView's load call.
        System.out.println("page:     " + shadowOf(webView).getLastLoadedUrl());
    }
}
