/*
 * Exercises the photo viewer activity under Robolectric: opening at an index, the caption toggle
 * across pages and recreation, sharing, and the two wallpaper paths. Before each test, AsyncTasks
 * are made to run inline and the activity is opened at position 1. The fields app, controller and
 * activity are shared by the helpers, and open and recreate replace them. The helpers reach pages
 * through the adapter's fragment entries and fire toolbar menu items the way a tap would.
 */
package com.ixlerel.dev915532.app1201415;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    private Application app;
    private ActivityController<Photogallery_1614028993_516e69bbb0_Content> controller;
    private Photogallery_1614028993_516e69bbb0_Content activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Background work of any AsyncTask runs on the calling thread; its completion is still
        // posted to the main looper, which open idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Extra index_position 1 selects the second photo, which the first test expects to be
        // titled Green.
        open(new Intent(app, Photogallery_1614028993_516e69bbb0_Content.class).putExtra("index_position", 1));
    }

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(Photogallery_1614028993_516e69bbb0_Content.class, intent).setup();
        activity = controller.get();
        // Idling the paused main looper runs posted tasks before any test looks at views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page(int position) {
        // Only pages the pager has created have entries; asking for another position fails with an
        // exception rather than returning null.
        Fragment fragment = activity.mPhotoAdapter.fragments.get(position).get();
        return fragment.getView();
    }

    private boolean captionShown(int position) {
        return page(position).findViewById(R.id.caption_panel).getVisibility() == View.VISIBLE;
    }

    /**
     * performIdentifierAction runs the activity's normal item-selection handling, with flags 0.
     */
    private void menu(int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void opensAtTheGivenPhotoWithItsTitleAndCaption() throws Exception {
        assertEquals(1, activity.viewPager.getCurrentItem());
        View page = page(1);
        assertEquals("Green", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A green placeholder photo.", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        assertNotNull(((ImageView) page.findViewById(R.id.photo)).getDrawable());
        assertTrue(captionShown(1));

        // Without the extra the activity falls back to position 0.
        open(new Intent(app, Photogallery_1614028993_516e69bbb0_Content.class));
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void swipingGivesThePagesInViewTheCaptionState() {
        ((PhotoViewerFragment) activity.mPhotoAdapter.fragments.get(2).get()).setCaptionVisible(false, false);
        // Page 2 was hidden directly on its fragment; bringing it into view must reapply the
        // activity's shown state, so it is expected visible again.
        activity.viewPager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(captionShown(2));
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRotation() {
        // One toggle hides captions on all three live pages, the current page 1 and both
        // neighbours.
        menu(R.id.captions);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, page(i).findViewById(R.id.caption_panel).getVisibility());
        }
        menu(R.id.captions);
        assertTrue(captionShown(0) && captionShown(1) && captionShown(2));

        // A third toggle leaves captions hidden; recreate() simulates a configuration change, and
        // the new activity must keep page 1 and the hidden state.
        menu(R.id.captions);
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(View.GONE, page(1).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void shareHandsTheCopiedPhotoThroughTheFileProvider() throws Exception {
        menu(R.id.share);
        // Sharing starts a chooser that wraps the real ACTION_SEND intent.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Without the read grant the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ixlerel.dev915532.app1201415.provider", stream.getAuthority());
        // Reading through the resolver checks that the provider serves the same bytes as the
        // green.jpg gallery asset.
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(GalleryTest.asset(GalleryTest.GALLERY + "green.jpg"), in.readAllBytes());
        }
    }

    @Test
    public void wallpaperFromTheMenuUsesTheMediaStoreRowFound() throws Exception {
        // The permission is granted up front, so the menu path goes straight to the wallpaper
        // flow.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The fake cursor answers as a single row whose column holds id 42.
        BaseCursor row = new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public int getInt(int column) { return 42; }
            @Override public void close() { }
        };
        // Registered for the external images URI, so the activity's MediaStore lookup receives
        // that row.
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        menu(R.id.set_as_wallpaper);
        Intent attach = GalleryTest.assertWallpaperChooser("green.jpg");
        // The attach intent's data is the images URI with the found id appended, so it ends in 42.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"), attach.getData());
    }

    @Test
    public void wallpaperFromThePhotosContextMenuAsksForStorageFirst() throws Exception {
        // Builds the context menu on page 1's photo view directly instead of through a long press.
        ContextMenuBuilder contextMenu = new ContextMenuBuilder(activity);
        page(1).findViewById(R.id.photo).createContextMenu(contextMenu);
        assertEquals(2, contextMenu.size());
        // The first item is the wallpaper action; without storage permission the activity requests
        // it with code 2.
        activity.onContextItemSelected(contextMenu.getItem(0));
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Drains one recorded started activity so the check below sees what the grant leads to.
        shadowOf(app).getNextStartedActivity();
        // Delivering the grant for request code 2 lets the wallpaper action continue.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        GalleryTest.assertWallpaperChooser("green.jpg");
    }
}
