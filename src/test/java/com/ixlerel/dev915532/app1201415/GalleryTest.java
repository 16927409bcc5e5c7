/*
 * Drives the gallery screen under Robolectric on a 360dp by 640dp xxhdpi display: the thumbnail
 * grid, its loading through ImageCache and ThumbnailLoadTask, Up navigation, the long-press
 * wallpaper and share actions, and the content provider that serves shared photos from assets.
 * Each test starts from setUp, which empties the ImageCache singleton, makes background decodes
 * run at once and builds the activity, so every thumbnail is drawn before a test looks.
 * Context-menu actions are reached by building a cell's menu as the platform does and selecting
 * the item of a group, group 1 being wallpaper and group 3 share. The static helpers compare
 * results with the bundled photos and the copy written to Pictures.
 */
package com.ixlerel.dev915532.app1201415;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GalleryTest {

    /**
     * Asset folder of the gallery's photos; the path of a single photo appends its file name, such
     * as red.jpg.
     */
    static final String GALLERY = "Photogallery_1614028993_516e69bbb0/gallery_2/";

    private Application app;
    private Photogallery_1614028993_516e69bbb0 activity;
    private RecyclerView grid;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clears the singleton so each test gets a new cache built on this test's application
        // instead of drawables cached by an earlier test.
        ReflectionHelpers.setStaticField(ImageCache.class, "instance", null);
        // The background part of every AsyncTask runs inline on the caller, so decoding finishes
        // inside the call; onPostExecute still waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(Photogallery_1614028993_516e69bbb0.class).setup().get();
        // Running the posted task results puts the decoded thumbnails into their views before any
        // test checks them.
        shadowOf(Looper.getMainLooper()).idle();
        grid = activity.findViewById(R.id.recycler);
    }

    /**
     * Raw bytes of a bundled asset, the reference that shared and copied photos are compared with.
     */
    static byte[] asset(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    /** Builds a cell's long-press menu as the platform would and selects the item of the group. */
    private void selectContextItem(int position, int group) {
        // The builder collects whatever the cell's context-menu listener adds, reaching the
        // activity's menu code as a long press would.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        grid.findViewHolderForAdapterPosition(position).itemView.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // The first item whose group matches is chosen; item ids play no part.
            if (menu.getItem(i).getGroupId() == group) {
                activity.onContextItemSelected(menu.getItem(i));
                return;
            }
        }
        // Reached only when the cell's menu has no item of that group.
        fail("no item of group " + group);
    }

    @Test
    public void gridShowsEveryThumbnailInColumnsComputedFromTheDisplay() {
        // The grid must be this RecyclerView subclass, not a plain RecyclerView.
        assertTrue(grid instanceof DetachingRecyclerView);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Three photos: red at position 0, green at 1, and the third asset after them.
        assertEquals(3, grid.getAdapter().getItemCount());
        Rect offsets = new Rect();
        // The first decoration is asked for the offsets of the first cell.
        grid.getItemDecorationAt(0).getItemOffsets(offsets, grid.getChildAt(0), grid, new RecyclerView.State());
        // A 6px half gap on each side leaves 12px between neighbouring cells, which is 4dp at
        // xxhdpi's three pixels per dp.
        assertEquals(new Rect(6, 6, 6, 6), offsets);
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
            // The expected 360px is the 1080px display width (360dp at three pixels per dp) split
            // over three columns.
            assertEquals(360, thumbnail.getLayoutParams().width);
            // A drawable here shows the decode finished and reached the view during setUp's idle.
            assertNotNull(thumbnail.getDrawable());
        }
    }

    @Test
    public void rotatedDisplayRoundsTheColumnsUp() {
        // Swapping width and height gives a landscape display; the activity is built again so it
        // reads the new configuration.
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-xxhdpi");
        activity = Robolectric.buildActivity(Photogallery_1614028993_516e69bbb0.class).setup().get();
        RecyclerView rotated = activity.findViewById(R.id.recycler);
        // 640dp holds 5.33 cells of the 120dp seen in portrait; the expected six columns is that
        // count rounded up.
        assertEquals(6, ((GridLayoutManager) rotated.getLayoutManager()).getSpanCount());
    }

    @Test
    public void reboundCellKeepsItsOwnPhotoAndALaterBindComesFromTheCache() {
        // A fresh cache makes both binds below miss, so each starts its own decoding task.
        ReflectionHelpers.setStaticField(ImageCache.class, "instance", null);
        Photogallery_1614028993_516e69bbb0.PhotoAdapter adapter =
                new Photogallery_1614028993_516e69bbb0.PhotoAdapter(activity, 100, activity);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(grid, 0);
        ImageView thumbnail = holder.itemView.findViewById(R.id.thumbnail);
        // The cell is bound to red and then to green before any result is delivered; when the
        // looper runs, red's task finds the tag naming green and leaves the view alone.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // A cache hit returns the stored drawable without touching the task, so null can be
        // passed; the view must hold exactly the green drawable.
        assertSame(ImageCache.getInstance(activity).loadBitmap(GALLERY + "green.jpg", null), thumbnail.getDrawable());

        // Red was cached by its own task although it was never shown, so this bind takes it
        // straight from the cache.
        adapter.onBindViewHolder(holder, 0);
        // A null tag proves the cached path ran, leaving no key for a late task to match.
        assertNull(thumbnail.getTag());
        assertSame(ImageCache.getInstance(activity).loadBitmap(GALLERY + "red.jpg", null), thumbnail.getDrawable());
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        // Tapping the third cell stands for opening any photo by its position.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Photogallery_1614028993_516e69bbb0_Content.class.getName(), intent.getComponent().getClassName());
        // The viewer receives the tapped position under index_position; -1 would mean the extra is
        // missing.
        assertEquals(2, intent.getIntExtra("index_position", -1));
    }

    @Test
    public void upShowsAndReturnsToTheHomePage() {
        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals("Gallery", actionBar.getTitle().toString());
        // Up is shown because the parent screen resolves to an activity of this app.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Selecting home finishes this screen and starts the parent with CLEAR_TOP and SINGLE_TOP,
        // so an existing home page instance is reused.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Custompage_1614025351_9c14d95c14.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wallpaperAsksForStorageAndSetsNothingOnDenial() {
        // Choosing wallpaper on the second cell must first ask for storage permission under
        // request code 2.
        selectContextItem(1, 1);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Clears the started-activity queue so the check after the answer only sees what the
        // answer started.
        shadowOf(app).getNextStartedActivity();
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied permission starts no chooser.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void wallpaperCopiesThePhotoIntoPicturesAndStartsTheSetAsChooser() throws Exception {
        selectContextItem(1, 1);
        shadowOf(app).getNextStartedActivity();
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Green is the photo of the second cell, the one long-pressed above.
        assertWallpaperChooser("green.jpg");
        // The copy is registered with MediaStore under its file path, as the first insert's DATA
        // column.
        assertEquals(wallpaperCopy().getAbsolutePath(), shadowOf(app.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DATA));
    }

    /** The chooser, the photo copied into the album, and no toast on a broadcast that follows: the app set nothing itself. */
    static Intent assertWallpaperChooser(String photo) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ATTACH_DATA request for an image, the system's "set as" action.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The copy in Pictures must be byte for byte the bundled photo.
        assertArrayEquals(asset(GALLERY + photo), Files.readAllBytes(wallpaperCopy().toPath()));

        int toasts = ShadowToast.shownToastCount();
        // Idling delivers the broadcast to any receiver the app registered before the toast count
        // is compared again.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        return attach;
    }

    static File wallpaperCopy() {
        // The test expects the app to use exactly this album folder name under the public Pictures
        // directory.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "\u0627\u062f\u0639\u064a\u0629 \u064a\u0648\u0645 \u0627\u0644\u062c\u0645\u0639\u0629 \u0628\u0627\u0644\u0635\u0648\u0631");
        return new File(album, "wallpaper.jpg");
    }

    @Test
    public void shareStartsAChooserForTheAssetProviderUri() {
        // Share on the first cell, whose photo is red.jpg.
        selectContextItem(0, 3);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is a content URI whose authority is the package name plus
        // .provider.FileAssetProvider and whose path is the asset path, so receivers read the
        // photo through the provider.
        assertEquals(Uri.parse("content://com.ixlerel.dev915532.app1201415.provider.FileAssetProvider/" + GALLERY + "red.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The gallery with a blank first entry in its photo files, read at runtime as a resource array gives it. */
    public static class BlankEntryGallery extends Photogallery_1614028993_516e69bbb0 {
        @Override
        public Resources getResources() {
            // The wrapper shares the real assets, display metrics and configuration, so only the
            // string array below differs.
            Resources resources = super.getResources();
            return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                @Override
                public String[] getStringArray(int id) {
                    String[] array = super.getStringArray(id);
                    // Only the photo-file list changes: its first entry is made empty, as a blank
                    // value in the resources would read.
                    if (id == R.array.Photogallery_1614028993_516e69bbb0_photo_files) {
                        array[0] = new String();
                    }
                    return array;
                }
            };
        }
    }

    @Test
    public void aBlankPhotoEntryIsNotShared() {
        // Builds this subclass instead of the normal gallery so the activity reads the altered
        // photo list.
        activity = Robolectric.buildActivity(BlankEntryGallery.class).setup().get();
        // A bare share item with no menu info, carrying only the share group.
        RoboMenuItem share = new RoboMenuItem(0);
        share.setGroupId(3);
        // The selection must still count as handled even though nothing is shared.
        assertTrue(activity.onContextItemSelected(share));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void assetProviderDescribesAndOpensTheSharedPhoto() throws Exception {
        // A content URI for an existing photo, served by the app's asset provider.
        Uri uri = Uri.parse("content://com.ixlerel.dev915532.app1201415.provider.FileAssetProvider/" + GALLERY + "blue.jpg");
        byte[] bytes = asset(GALLERY + "blue.jpg");
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The display name is the last segment of the asset path.
            assertEquals("blue.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The reported size must equal the asset's byte count.
            assertEquals(bytes.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        }
        try (AssetFileDescriptor afd = app.getContentResolver().openAssetFileDescriptor(uri, "r");
             InputStream in = afd.createInputStream()) {
            // The descriptor opened for reading must stream the asset's exact bytes.
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void assetProviderReportsAMissingPhoto() {
        Uri uri = Uri.parse("content://com.ixlerel.dev915532.app1201415.provider.FileAssetProvider/" + GALLERY + "none.jpg");
        // A query for a missing asset still yields a row.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // That row has no size column at all.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            app.getContentResolver().openAssetFileDescriptor(uri, "r");
            fail();
        } catch (FileNotFoundException e) {
            // Opening the missing asset throws FileNotFoundException whose message ends with the
            // requested URI.
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
    }
}
