/*
 * Drives the home page screen, a WebView page from the app's assets, under Robolectric. Each test
 * builds the activity through open, with an optional page inside the asset folder, idles the main
 * looper so the first load happens, and then works the page's WebViewClient, WebChromeClient and
 * download listener directly. Link taps are simulated through shouldOverrideUrlLoading: true means
 * the app took the link and started an intent or showed a toast, false means the WebView loads it
 * itself. Fields such as externalSchemesEnabled and geolocationEnabled are switched by reflection
 * to reach their other branches.
 */
package com.ixlerel.dev915532.app1201415;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /**
     * Base URL of the home page's asset folder; HOME is its index page, the page loaded when no
     * valid page is asked for.
     */
    private static final String ASSETS = "file:///android_asset/Custompage_1614025351_9c14d95c14";
    private static final String HOME = ASSETS + "/index.html";

    private Application app;
    private Custompage_1614025351_9c14d95c14 activity;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test starts on the index page; tests needing another page call open again.
        open(null);
    }

    /**
     * The optional page is a path relative to the asset folder, passed in the NAVIGATION_PAGE
     * extra.
     */
    private void open(String page) {
        Intent intent = new Intent(app, Custompage_1614025351_9c14d95c14.class);
        if (page != null) {
            intent.putExtra("com.ixlerel.dev915532.app1201415.NAVIGATION_PAGE", page);
        }
        activity = Robolectric.buildActivity(Custompage_1614025351_9c14d95c14.class, intent).setup().get();
        // Idling lets the activity's initial load run before the WebView and its client are read.
        shadowOf(Looper.getMainLooper()).idle();
        webView = activity.findViewById(R.id.webView1);
        // The client is taken from the shadow so tests can call its callbacks as the WebView
        // would.
        client = shadowOf(webView).getWebViewClient();
    }

    private Intent next() {
        // Takes the oldest activity start not yet checked; null when there is none.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Stands for a link tap: true means the app handled the link, false means the WebView loads
     * it.
     */
    private boolean click(String url) {
        return client.shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void launcherStartsTheHomePageWhichLoadsItsAssetWithTitleAndNoUp() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher intent must resolve to this activity, making it the app's entry screen.
        assertEquals(Custompage_1614025351_9c14d95c14.class.getName(),
                app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Home", toolbar.getTitle().toString());
        // The home page has no reachable parent, so no Up arrow is shown.
        assertFalse(activity.isParentReachable());
    }

    @Test
    public void navigationPageOpensOnlyPagesInsideTheAssetFolder() {
        // A page inside the folder is loaded under the asset base URL.
        open("/about.html");
        assertEquals(ASSETS + "/about.html", shadowOf(webView).getLastLoadedUrl());
        // A parent segment that leaves the folder falls back to the index page.
        open("/../secret.html");
        assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
        // A parent segment hidden behind an encoded slash also falls back to the index page.
        open("/a/..%2Fsecret.html");
        assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void appLinkOpensTheGalleryAndAnUnknownScreenShowsItsName() {
        // An andromo link naming a screen of this app starts that activity.
        assertTrue(click("andromo:Photogallery_1614028993_516e69bbb0"));
        assertEquals(Photogallery_1614028993_516e69bbb0.class.getName(), next().getComponent().getClassName());

        // An unknown screen name still counts as handled: nothing starts, and the toast names the
        // screen from the link's scheme-specific part.
        assertTrue(click("andromo:NoSuchScreen"));
        assertNull(next());
        assertEquals("Failed to open NoSuchScreen", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void specialSchemesStartTheirActions() {
        // A tel link becomes a dial request for the same number, rebuilt as a tel URI.
        assertTrue(click("tel:12345"));
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12345", dial.getDataString());
        // These links are handed on as viewing intents with their data unchanged.
        for (String url : new String[]{"mailto:a@b.c", "geo:1,2", "market://details?id=x", "vnd.youtube:abc"}) {
            assertTrue(click(url));
            Intent view = next();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }
    }

    @Test
    public void localLinksStayAndOtherLinksGoToAnotherApp() {
        // A file link from the asset folder stays in the WebView, so no intent starts.
        assertFalse(click(ASSETS + "/about.html"));
        assertNull(next());
        // With external schemes on, as the activity starts, an sms link is viewed like a web link;
        // the blank-page test shows it becomes SENDTO when they are off.
        for (String url : new String[]{"https://example.com/page", "sms:12345"}) {
            assertTrue(click(url));
            Intent view = next();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }
    }

    @Test
    public void linksThatNoAppTakesShowTheirToast() {
        // With activity checking on, starting an intent that nothing resolves throws, so each
        // link's own toast is shown instead.
        shadowOf(app).checkActivities(true);
        assertTrue(click("tel:12345"));
        assertEquals("No dialer available.", ShadowToast.getTextOfLatestToast());
        assertTrue(click("mailto:a@b.c"));
        assertEquals("No email client is configured.", ShadowToast.getTextOfLatestToast());
        assertTrue(click("https://example.com/"));
        assertEquals("No app found to open this link.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankPageReplaysTheLastSpecialSchemeWhenExternalSchemesAreOff() {
        // Switches the activity to its other handling of special schemes.
        ReflectionHelpers.setField(activity, "externalSchemesEnabled", false);
        assertTrue(click("tel:12345"));
        assertEquals(Intent.ACTION_DIAL, next().getAction());
        // Loading a blank page starts the last special link again, here the same tel number.
        assertTrue(click("about:blank"));
        assertEquals("tel:12345", next().getDataString());
        // With external schemes off, an sms link becomes a message to write.
        assertTrue(click("sms:555"));
        assertEquals(Intent.ACTION_SENDTO, next().getAction());
    }

    @Test
    public void failedPageIsBlankedAndRetryReloadsIt() {
        // A main-page load starts, which the error handler compares errors against.
        client.onPageStarted(webView, "https://example.com/", null);
        // An error for a resource of the page, not the page itself, shows no dialog.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "down", "https://example.com/other.png");
        assertNull(ShadowDialog.getLatestDialog());

        // An error for the page itself replaces it with a blank page.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "down", "https://example.com/");
        assertEquals("about:blank", shadowOf(webView).getLastLoadedUrl());
        // The dialog appears once the blank page starts loading.
        client.onPageStarted(webView, "about:blank", null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Retry reloads the failed address after the main looper runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://example.com/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void refreshShowsProgressWhileLoadingAndReloadsTheFailedAddress() {
        MenuItem refresh = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.refresh);
        client.onPageStarted(webView, "https://example.com/", null);
        // The refresh item's action view stays expanded, showing progress, while a page loads.
        assertTrue(refresh.isActionViewExpanded());
        client.onPageFinished(webView, "https://example.com/");
        // It collapses once the page finishes.
        assertFalse(refresh.isActionViewExpanded());

        // While paused, a page error shows no dialog.
        activity.onPause();
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "down", "https://example.com/");
        assertNull(ShadowDialog.getLatestDialog());
        // Refresh then reloads the failed address instead of the blank page.
        assertTrue(activity.onOptionsItemSelected(refresh));
        assertEquals("https://example.com/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void downloadIsViewedByTypeElseTheUrlIsOpened() {
        String url = "https://example.com/file.pdf";
        // Without activity checking, every intent counts as started, so the download is viewed
        // with its MIME type.
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "ua", "", "application/pdf", 10);
        Intent view = next();
        assertEquals(url, view.getDataString());
        assertEquals("application/pdf", view.getType());

        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        // Only a browser for https links exists, so the typed intent no longer resolves.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, https);
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "ua", "", "application/pdf", 10);
        view = next();
        assertEquals(url, view.getDataString());
        // The fallback opens the bare URL with no type.
        assertNull(view.getType());
    }

    @Test
    public void geolocationIsDeniedWhenOffAndFollowsThePermissionAnswerWhenOn() {
        boolean[] answer = new boolean[2];
        // Records whether the callback ran and what it allowed.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> {
            answer[0] = true;
            answer[1] = allow;
        };
        // With geolocation off, as the activity starts, the prompt is answered at once with a
        // denial.
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com", callback);
        assertTrue(answer[0]);
        assertFalse(answer[1]);

        ReflectionHelpers.setField(activity, "geolocationEnabled", true);
        answer[0] = false;
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com", callback);
        // With geolocation on, the answer waits for the location permission, asked under request
        // code 1.
        assertFalse(answer[0]);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Granting both location permissions answers the waiting callback with allow.
        assertTrue(answer[0]);
        assertTrue(answer[1]);
    }

    @Test
    public void backStepsThroughThePageHistory() {
        // With history present, back steps to the previous page.
        shadowOf(webView).setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        // After the render process is gone, back no longer steps through history, so the count
        // stays one.
        client.onRenderProcessGone(webView, null);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }
}
