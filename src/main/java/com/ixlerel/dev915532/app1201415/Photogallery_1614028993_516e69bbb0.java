/*
 * Shows a grid of photo thumbnails drawn from the app's assets and lets the user open a photo,
 * share it or set it as the wallpaper. onCreate sizes the columns from the display and attaches
 * PhotoAdapter. Its view holders send taps to openPhotoDetail and build a long-press menu whose
 * group id and adapter-position item id come back to onContextItemSelected. Setting a wallpaper
 * first needs write-storage permission, with the chosen position kept in pendingItemId while the
 * request is open. It then either streams the asset straight to WallpaperManager or copies it into
 * the public Pictures folder and offers a "set as" chooser. wallpaperPending ties a direct set to
 * the wallpaper-changed receiver, which shows the success toast.
 */
package com.ixlerel.dev915532.app1201415;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Activity supporting image index.
 */
public class Photogallery_1614028993_516e69bbb0 extends AndromoActivity implements PhotoClickListener {

    /**
     * Computed once when the class loads. When false, the wallpaper menu item is never added, and
     * group 1 and applyWallpaper do nothing. It is static so the nested static PhotoViewHolder can
     * read it.
     */
    private static boolean storageAllowed = !BuildFlags.isStorageRestricted();
    /**
     * Gates the share item (group 3). Together with storageAllowed, it also decides whether a
     * holder registers a context menu at all.
     */
    private static boolean shareEnabled = true;

    // Helper class for checking whether the parent activity is reachable.
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * Values for layoutType: LAYOUT_GRID gives a GridLayoutManager with columnCount columns and
     * spacing decoration. LAYOUT_LIST, or any other value, gives a single-column
     * LinearLayoutManager.
     */
    private static final int LAYOUT_LIST = 0;
    private static final int LAYOUT_GRID = 1;

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; any other request
     * code is handed to the superclass.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST = 2;

    /**
     * The adapter backing the view.
     */
    PhotoAdapter photoAdapter;
    /**
     * -1 means not yet resolved; onCreate fills it from IdProvider only while it is still -1.
     */
    int themeId = -1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int defaultPosition = -1;

    /**
     * Read later by the rationale dialog's OK handler, so it is set before the permission check
     * rather than passed in directly.
     */
    int permissionRequestCode;

    /**
     * columnWidth is also the thumbnail edge size given to PhotoAdapter. Both values stay 0 if the
     * layout has no recycler view.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * Nothing in this class reassigns it, so onCreate takes the grid branch.
     */
    private int layoutType = LAYOUT_GRID;

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1614028993_516e69bbb0_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * True from the start of a direct WallpaperManager set until the next wallpaper-changed
     * broadcast, or until an IOException resets it. The receiver toasts only while it is true, so
     * wallpaper changes made elsewhere show nothing.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperResultReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register receiver for wallpaper changes
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity instance; the two calls must stay paired.
        this.registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (themeId == -1) themeId = IdProvider.getId(this);

        setToolbarTitle(R.string.Photogallery_1614028993_516e69bbb0_activity_title);

        // Get RecyclerView from xml.
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // The base cell is a third of the shorter screen side. For a 1000x2000 display this is
            // min(333, 666) = 333.
            columnWidth = Math.min(
                    display.getWidth() / 3,
                    display.getHeight() / 3);

            // Integer division rounds down, and the comparison against the exact quotient rounds
            // it up. For example, 1000/333 = 3, but 3 < 3.003, so there are 4 columns. A 1080-wide
            // portrait display gives 1080/360 = 3 exactly and stays at 3.
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < (1.0 * display.getWidth() / columnWidth))
                columnCount++;

            // Widens each column so the columns fill the width with no gap: 1000/4 = 250 px each.
            // A 1920x1080 landscape display gives min(640, 360) = 360, then 5 rounded up to 6
            // columns of 320 px.
            columnWidth = display.getWidth() / columnCount;

            // Style your RecyclerView
            // Use this setting to improve performance if you know that
            // changes in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            // Set layout manager to either grid or list manager.
            switch (layoutType) {
                case LAYOUT_GRID:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                case LAYOUT_LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // Create adapter
            photoAdapter = new PhotoAdapter(this, columnWidth, this);

            // Spacing is added only in grid mode, matching the branch that built a
            // GridLayoutManager.
            if (layoutType == LAYOUT_GRID) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            // Attach the adapter to the recyclerView to populate items
            recyclerView.setAdapter(photoAdapter);
        }

        // Load any ad for markets supporting them.
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; without it the receiver would outlive
        // the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // After the superclass handles the delayed load, the banner is reloaded into the same
        // container used in onCreate.
        AdBannerLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
    }

    /**
     * The adapter position of the photo waiting for a wallpaper set. It is kept across the
     * asynchronous permission request so onRequestPermissionsResult can apply it. A newer request
     * overwrites it, so only the latest choice is applied.
     */
    private int pendingItemId;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The item id is the adapter position set in onCreateContextMenu. Items with no position
        // fall through to the superclass.
        if (itemId != RecyclerView.NO_POSITION) {
            // The group id picks the action: 1 is wallpaper and 3 is share, both added by
            // PhotoViewHolder.onCreateContextMenu. Group 2 is consumed with no action. Each of
            // these returns true, so the event stops here.
            switch (item.getGroupId()) {
                case 1: // Support for wallpaper
                    if (storageAllowed) {
                        permissionRequestCode = WRITE_EXTERNAL_STORAGE_REQUEST;
                        pendingItemId = itemId;
                        // If permission is already granted, the wallpaper is applied at once.
                        // Otherwise either a rationale dialog or a direct request follows, and in
                        // both cases the outcome arrives in onRequestPermissionsResult.
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(
                                this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user; the permission is requested
                                // again once the user accepts it.
                                String rationale = getString(R.string.file_save_permission_request);

                                // One listener serves both buttons. Only the positive button
                                // re-requests permission; cancel just dismisses, leaving
                                // pendingItemId unapplied.
                                DialogInterface.OnClickListener onPermissionOk = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Photogallery_1614028993_516e69bbb0.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };

                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(rationale)
                                        .setPositiveButton(android.R.string.ok, onPermissionOk)
                                        .setNegativeButton(android.R.string.cancel, onPermissionOk)
                                        .create()
                                        .show();
                            } else {
                                // No explanation needed; request the permission
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        WRITE_EXTERNAL_STORAGE_REQUEST);
                            }
                        } else {
                            // Permission has already been granted
                            applyWallpaper(pendingItemId);
                        }
                    }
                    // Returns true even when storageAllowed is false, so the item is consumed
                    // without any action.
                    return true;

                // No shown menu code adds group 2; it is swallowed silently.
                case 2:
                    return true;

                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;

                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");

                            // Maps the position to an asset path under the gallery folder. An
                            // empty array entry yields "", and then no share intent is started.
                            String uriPath = getPhotoPath(itemId);

                            if (uriPath != "") {
                                // Share the asset through the app's content provider.
                                Uri uri = Uri.parse("content://com.ixlerel.dev915532.app1201415.provider.FileAssetProvider/"
                                        + uriPath);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                                // Wrapping the intent in a chooser titled share_using makes the
                                // system offer the list of target apps each time.
                                shareIntent = Intent.createChooser(
                                        shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }

                        // Try launching intent.
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;

                default:
                    return super.onContextItemSelected(item);
            }
        }
        // Items whose id is NO_POSITION, meaning the holder had no adapter position when the menu
        // was built, go to the superclass.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the storage request is handled here; any other code is forwarded.
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted.
                    applyWallpaper(pendingItemId);
                } else {
                    // Permission denied or request cancelled.
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Reads the photo_files array on every call and uses gridPosition directly as the index. It
     * returns the asset-relative path under the gallery folder, or "" for an empty entry.
     */
    private String getPhotoPath(int gridPosition) {
        String[] array = getResources().getStringArray(R.array.Photogallery_1614028993_516e69bbb0_photo_files);

        if (!"".equals(array[gridPosition])) {
            return "Photogallery_1614028993_516e69bbb0/gallery_2/" + array[gridPosition];
        } else {
            return "";
        }
    }

    /**
     * Chooses between setting the wallpaper directly and offering a chooser. Nothing happens when
     * storageAllowed is false.
     */
    private void applyWallpaper(int itemId) {
        if (storageAllowed) {
            // API levels older than 9 set the wallpaper directly unless the chooser is forced.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserForced()) {
                String uriPath = getPhotoPath(itemId);

                if (uriPath != "") {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast that follows
                        // finds it true and shows the success toast.
                        wallpaperPending = true;
                        // Open asset stream and set it as the wallpaper.
                        InputStream in = getResources().getAssets().open(uriPath);
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        wpm.setStream(in);
                        in.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // The chooser path copies the asset to shared storage first, because other apps
                // need a media URI rather than an asset inside this package.
                openSetAsChooser(itemId);
            }
        }
    }

    /**
     * Builds a "set as" chooser for the photo. The asset is copied to a file, a media-store
     * content URI is resolved for it, and that URI is handed to the chooser. If no activity can
     * handle it, a helper fallback or a direct WallpaperManager set is used.
     */
    private void openSetAsChooser(int itemId) {
        if (storageAllowed) {
            String uriPath = getPhotoPath(itemId);

            if (uriPath != "") {
                // storageAllowed is true on this path, so the copy is named "wallpaper" plus the
                // original extension.
                Uri tempWallpaperUri = copyAssetToPictures(itemId, storageAllowed);

                // Turns the copied file's plain path into a media-store content URI. A null result
                // means the file is not on disk, and nothing is launched.
                Uri uri = findOrInsertMediaUri(this, new File(tempWallpaperUri.getPath()));

                if (uri != null) {
                    // ACTION_ATTACH_DATA with an image type offers apps that can use the picture,
                    // such as wallpaper setters. The read and write grants let the chosen app open
                    // the media URI.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Start intent
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No activity handles the chooser; use the fallback or set the wallpaper directly.
                        if (WallpaperHelper.hasFallback()) {
                            // A helper-provided fallback is preferred. Without one, the wallpaper
                            // is set directly from the asset stream, as in applyWallpaper.
                            WallpaperHelper.openFallback(this);
                        } else {
                            try {
                                if (uriPath != "") {
                                    try {
                                        // Marks the set as pending so the change broadcast
                                        // produces the success toast; an IOException clears it
                                        // again.
                                        wallpaperPending = true;
                                        // Open asset stream and set it as the wallpaper.
                                        InputStream in = getResources().getAssets().open(uriPath);
                                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                                        wpm.setStream(in);
                                        in.close();
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ne) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the media-store row whose DATA column equals the file's absolute path and returns
     * its content URI. If there is no row but the file exists, it inserts one with only DATA set
     * and returns the new row's URI. If the file is absent too, it returns null.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        final String fileLocation = file.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{fileLocation}, null);
        // Only the first matching row is used. An _ID of 42, for example, gives the images
        // external content URI with "/42" appended.
        if (cursor != null && cursor.moveToFirst()) {
            // found the media entry for the image as expected
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        // Covers the case of a cursor with no rows, which must still be closed before falling
        // through.
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            // the file exists but is not present in the media database.
            // insert the image to the media database
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, fileLocation);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        // The file is neither indexed nor present on disk, so the caller gets null.
        return null;

    }

    private Uri copyAssetToPictures(int itemId,
                                    boolean wallpaperMode) {
        Uri tempWallpaperUri = null;

        String assetFile = getPhotoPath(itemId);

        if (assetFile != "") {
            Uri uri = Uri.parse(assetFile);

            if (uri != null) {
                String originalName = uri.getLastPathSegment();
                // The extension keeps its dot and is taken from the last dot, so "a.b.png" gives
                // ".png".
                String originalExtension = originalName.substring(originalName.lastIndexOf("."));
                String wallpaperFileName = null;
                String wallpaperExtension = null;

                // In wallpaper mode the copy is named "wallpaper" plus the original extension, so
                // "x.png" becomes "wallpaper.png". Otherwise the original name is kept.
                if (wallpaperMode) {
                    if (originalName != null && !"".equals(originalName)) {
                        originalExtension = originalName.substring(originalName.lastIndexOf("."));
                        wallpaperFileName = "wallpaper";
                        wallpaperExtension = originalExtension;
                    } else {
                        // Build filename based on default file name and extension.
                        wallpaperFileName = "wallpaper";
                        wallpaperExtension = ".jpg";
                    }
                } else {
                    if (originalName != null && !"".equals(originalName)) {
                        wallpaperFileName = originalName;
                        wallpaperExtension = originalExtension;
                    } else {
                        // Build filename based on default file name and extension.
                        wallpaperFileName = "image";
                        wallpaperExtension = ".jpg";
                    }
                }

                // Both branches resolve the same subfolder inside the public Pictures directory.
                // From API 8 (Froyo) the platform call locates Pictures; before that the path is
                // built from the external storage root.
                File dir;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES),
                            File.separator + "\u0627\u062f\u0639\u064a\u0629 \u064a\u0648\u0645 \u0627\u0644\u062c\u0645\u0639\u0629 \u0628\u0627\u0644\u0635\u0648\u0631");
                } else {
                    dir = new File(
                            Environment.getExternalStorageDirectory() +
                                    File.separator + "Pictures" +
                                    File.separator + "\u0627\u062f\u0639\u064a\u0629 \u064a\u0648\u0645 \u0627\u0644\u062c\u0645\u0639\u0629 \u0628\u0627\u0644\u0635\u0648\u0631");
                }

                // If directory does not exist, attempt to create missing directories.
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                String filePath = dir.getAbsolutePath();
                if (filePath != null) {
                    // Avoids overwriting earlier copies: if "wallpaper.png" already exists, the
                    // next copy becomes "wallpaper1.png".
                    String uniquePath = uniqueFilePath(filePath, wallpaperFileName, wallpaperExtension);
                    if (uniquePath != null) {
                        tempWallpaperUri = Uri.parse(uniquePath);
                        // Target file for the copied asset.
                        File tempWallpaperFile = null;
                        if (tempWallpaperUri != null) {
                            tempWallpaperFile = new File(tempWallpaperUri.getPath());
                        }

                        if (tempWallpaperFile != null) {
                            // Copy the asset into the file.
                            try {
                                // AssetManager.openFd only opens assets stored uncompressed in the
                                // package. A compressed asset throws here; the partial file is
                                // deleted and the failure is shown, so no chooser is started for it.
                                copyStream(getResources().getAssets().openFd(assetFile), tempWallpaperFile);

                                // Scan the copied file so it shows up in the media store
                                Intent intent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, tempWallpaperUri);
                                // Asks the media scanner to index the new file so gallery apps see
                                // it. findOrInsertMediaUri still inserts a row itself if the scan
                                // has not finished.
                                sendBroadcast(intent);
                            } catch (IOException ioe) {
                                ioe.printStackTrace();
                                // Removes the partly written file so no incomplete image is left
                                // in Pictures.
                                tempWallpaperFile.delete();
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }
        }

        return tempWallpaperUri;
    }

    private static String uniqueFilePath(String filePath, String filePrefix, String ext) {
        String guessName = filePrefix + ext;
        File file = new File(filePath, guessName);
        int n = 0;
        while (file.exists()) {
            n++;
            guessName = filePrefix + n + ext;
            file = new File(filePath, guessName);
        }

        return "file://" + filePath + File.separator + guessName;
    }

    /**
     * Copies the asset descriptor's stream into dest through buffered streams, 8 KiB at a time,
     * until read returns -1. FileOutputStream creates or truncates dest. Both streams are closed
     * in finally, input first. Any IOException is printed and rethrown to the caller.
     */
    private static void copyStream(AssetFileDescriptor src, File dest)
            throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;

        try {
            byte[] buffer = new byte[8 * 1024];
            int read;
            inStream = new BufferedInputStream(src.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(dest));
            while ((read = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Close resources
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (outStream != null) {
                    // Closing the buffered output flushes its last partial buffer. The file is
                    // only complete after this call succeeds.
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Opens the detail screen for a tapped thumbnail. The detail class is loaded by name; if it
     * cannot be found, the tap silently does nothing.
     */
    @Override
    public final void openPhotoDetail(int position) {
        try {
            Class<?> detailClass = Class.forName("com.ixlerel.dev915532.app1201415.Photogallery_1614028993_516e69bbb0_Content");
            Intent intent = new Intent(this, detailClass);
            // CLEAR_TOP reuses an existing detail activity in the task by finishing the activities
            // above it, rather than stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);

            // The tapped adapter position travels as the "index_position" extra, and the launch
            // goes through Navigator rather than startActivity directly.
            Navigator.startActivity(this, intent);
        } catch (ClassNotFoundException classNotFoundException) {
            // Detail activity class is missing
        }
    }

    /**
     * Support creation, binding and viewing different views.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageCache imageCache = null;

        /**
         * Thumbnails come from photo_index_files, while getPhotoPath reads photo_files with the
         * same position. The two arrays are expected to line up entry by entry.
         */
        int fileArrayId = R.array.Photogallery_1614028993_516e69bbb0_photo_index_files;

        private final LayoutInflater inflater;

        Resources resources;
        String[] photoFiles;

        private int thumbnailSize = 0;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int initialThumbnailSize,
                            PhotoClickListener initialClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            // The file list is read once in the constructor, and getItemCount returns its length,
            // so the grid shows one cell per entry.
            this.photoFiles = resources.getStringArray(fileArrayId);
            this.thumbnailSize = initialThumbnailSize;
            this.clickListener = initialClickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        // Return a new holder instance
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // Each cell is inflated from index_grid_entry with the parent's context. The holder
            // receives the column width as its square thumbnail size.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            // Pass the view to a view holder
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                           final int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

            if (viewHolder != null && viewHolder.thumbnail != null) {
                // The cache key is the asset path under the gallery folder plus the index-array
                // entry. It also identifies the image to the load task.
                String imageKey = "Photogallery_1614028993_516e69bbb0/gallery_2/" +
                        photoFiles[position];
                ThumbnailLoadTask task =
                        new ThumbnailLoadTask(viewHolder.thumbnail, imageKey);
                // The view is tagged with its key before the cache lookup. On an immediate hit,
                // the drawable is set and the tag cleared. On a miss, the tag stays and the task
                // built for this key goes to the cache with the request.
                viewHolder.thumbnail.setTag(imageKey);

                BitmapDrawable bitmapDrawable = imageCache.loadBitmap(imageKey, task);
                if (bitmapDrawable != null) {
                    viewHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        // Holds the thumbnail view of a grid entry
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            /**
             * Registers click handling and, only if wallpaper or share is enabled, the long-press
             * context menu. It then forces the thumbnail to a square of thumbnailSize pixels, for
             * example 320x320 for a 320 px column.
             */
            public PhotoViewHolder(View v, int thumbnailSize,
                                   PhotoClickListener initialClickListener) {
                super(v);
                clickListener = initialClickListener;
                v.setOnClickListener(this);
                if (storageAllowed || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }

                thumbnail = v.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // The position is read at click time rather than bind time, so it reflects the
                    // holder's current place in the adapter.
                    int position = getAdapterPosition();
                    clickListener.openPhotoDetail(position);
                }
            }

            /**
             * Each item carries its action as the group id (1 wallpaper, 3 share) and the adapter
             * position as the item id. onContextItemSelected decodes both.
             */
            @Override
            public final void onCreateContextMenu(
                    ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // Group ids match those handled in onContextItemSelected.
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

                if (storageAllowed) {
                    contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * An inner, non-static class, so it can read and clear the enclosing activity's
     * wallpaperPending flag.
     */
    final class WallpaperResultReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast
                        .makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                // Clearing the flag means later wallpaper changes from other sources do not repeat
                // the success toast.
                wallpaperPending = false;
            }
        }
    }
}
