/*
 * Shows the bundled photo assets in a swipeable pager, one fragment per page, with menu actions to
 * toggle captions, share the current photo and set it as wallpaper. The photo file names come from
 * a string array resource, and both getPhotoAssetPath and the pager adapter join each entry to the
 * same asset folder prefix. The captionVisible flag is shared state: it is saved across
 * recreation, handed to each new fragment and pushed to live fragments on page changes and menu
 * toggles. Setting a wallpaper first passes a storage permission check, then either offers an
 * attach-data chooser for a copy in the public pictures folder or streams the asset straight to
 * WallpaperManager. A receiver, registered in onCreate and unregistered in onDestroy, confirms the
 * direct case.
 */
package com.ixlerel.dev915532.app1201415;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1614028993_516e69bbb0_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    int themeId = -1;
    /**
     * When true, onCreate opens the pager at the page named by the "index_position" intent extra.
     */
    private boolean openAtIndexPosition;
    /**
     * Set to 2 before asking for storage permission, matching the case 2 branch in
     * onRequestPermissionsResult.
     */
    private int permissionRequestCode;
    /**
     * Gates the wallpaper options menu item, the wallpaper context menu entry and both wallpaper
     * paths.
     */
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    private boolean captionsEnabled;
    /**
     * Created once in the initializer so that onCreate and onDestroy register and unregister the
     * same receiver instance.
     */
    private final android.content.BroadcastReceiver wallpaperReceiver;
    /**
     * True only between a direct WallpaperManager.setStream call and the next wallpaper-changed
     * broadcast, so the success toast shows only for wallpapers set here. It is cleared again if
     * the stream fails.
     */
    private boolean wallpaperPending;
    /**
     * Current caption toggle, applied to new fragments in getItem and to live ones through
     * updateFragment.
     */
    private boolean captionVisible;
    /**
     * Obtained in onCreate and passed to every fragment the adapter creates, so all pages share
     * one cache.
     */
    private ImageCache imageCache;

    {
        openAtIndexPosition = true;
        wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
        shareEnabled = true;
        captionsEnabled = true;
        wallpaperReceiver = new WallpaperChangedReceiver();
        wallpaperPending = false;
        // Must come after the captionsEnabled assignment, since initializer statements run in
        // order and this copies that value.
        captionVisible = captionsEnabled;
        imageCache = null;
    }
    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    static private AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    @Override protected boolean isParentReachable() { return parentChecker.isReachable(this, "material"); }
    /**
     * Swaps each of the two unpinned detail styles for its pinned counterpart. For example,
     * UnpinnedNoImage becomes PinnedNoImage, and any other style from the superclass is returned
     * unchanged.
     */
    @Override protected int getDetailOverridesResId() { int current = super.getDetailOverridesResId(); return (current == com.ixlerel.dev915532.app1201415.R.style.DetailOverrides_UnpinnedWithBackgroundImage) ? com.ixlerel.dev915532.app1201415.R.style.DetailOverrides_PinnedWithBackgroundImage : (current == com.ixlerel.dev915532.app1201415.R.style.DetailOverrides_UnpinnedNoImage) ? com.ixlerel.dev915532.app1201415.R.style.DetailOverrides_PinnedNoImage : current; }
    /**
     * Class names of the activities this one may treat as its parent, read from a string array
     * resource.
     */
    @Override public String[] getParentClassNamesArray() { return getResources().getStringArray(com.ixlerel.dev915532.app1201415.R.array.activity_000_classes); }
    @Override protected String getActivityTitleForAnalytics() { return getString(R.string.Photogallery_1614028993_516e69bbb0_activity_title); }
    @Override protected String getActivityTypeForAnalytics() { return "Photo"; }
    @Override protected boolean getHandleCustomWindowColor() { return false; }
    @Override protected boolean isDetailActivity() { return true; }
    @Override protected boolean isToolbarEnabled() { return true; }

    /**
     * Ignores any wallpaper-changed broadcast that arrives while no direct set is pending, so a
     * change made by another app shows no toast. Clearing the flag after the toast means a second
     * broadcast stays silent.
     */
    final class WallpaperChangedReceiver extends android.content.BroadcastReceiver {
        @Override
        public final void onReceive(Context context, android.content.Intent intent) {
            if (wallpaperPending) {
                android.widget.Toast.makeText(context, R.string.wallpaper_set_successfully, android.widget.Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * The photo_main layout must provide the R.id.pager and R.id.contentAdLayout views that
     * onCreate looks up.
     */
    protected void setContentView() { setContentView(com.ixlerel.dev915532.app1201415.R.layout.photo_main); }
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1614028993_516e69bbb0_activity_title);
        // handle changes to screen orientation while user is viewing the image
        if (savedInstanceState != null) { captionVisible = savedInstanceState.getBoolean("CaptionState", true); }
        else { captionVisible = captionsEnabled; }
        // Must be set before the adapter can build its first fragment, because getItem passes
        // imageCache to each one.
        imageCache = ImageCache.getInstance(this);

        android.content.IntentFilter filter = new android.content.IntentFilter(android.content.Intent.ACTION_WALLPAPER_CHANGED);
        // Kept registered for the activity's whole life, because the wallpaper broadcast can
        // arrive after the chooser or setStream returns.
        registerReceiver(wallpaperReceiver, filter);

        // The adapter is created before setAdapter so that the first layout pass can already
        // instantiate pages.
        mPhotoAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);

        // Set up ViewPager and backing adapter
        viewPager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        viewPager.setAdapter(mPhotoAdapter);
        // Makes this activity receive page selection and scroll callbacks, which keep each visible
        // page's caption in line with captionVisible.
        viewPager.setOnPageChangeListener(this);

        if (openAtIndexPosition) {
            // -1 is the "no position" sentinel: with no extras or no such key, the pager stays on
            // its first page.
            int index_position = -1;
            Bundle extras_intent = getIntent().getExtras();
            if (extras_intent != null) { index_position = extras_intent.getInt("index_position", -1); }
            if (index_position != -1) {
                // The false argument jumps straight to the page without a scroll animation.
                viewPager.setCurrentItem(index_position, false);
            }
        }

        // Start ad banner
        final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // The banner goes into the contentAdLayout container. onDelayedAdLoad reloads it into the
        // same place.
        AdBannerLoader.loadBanner(this, adLayout, AdConfig.AdPosition.CONTENT);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Repeats the banner load from onCreate for ads that the superclass defers.
     */
    @Override public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBannerLoader.loadBanner(this, adLayout, AdConfig.AdPosition.CONTENT);
    }

    /**
     * Maps a page position to its asset path under the gallery folder, or to "" when the position
     * is out of range or its array entry is blank. Callers test for "" before opening anything.
     * For example, an entry "a.jpg" yields "Photogallery_1614028993_516e69bbb0/gallery_2/a.jpg".
     */
    private String getPhotoAssetPath(int itemPosition) {
        String[] photoFileArray = getResources().getStringArray(R.array.Photogallery_1614028993_516e69bbb0_photo_files);
        String imagePath;
        if (itemPosition < 0 || itemPosition >= photoFileArray.length || "".equals(photoFileArray[itemPosition])) { imagePath = ""; } else { imagePath = "Photogallery_1614028993_516e69bbb0/gallery_2/" + photoFileArray[itemPosition]; }
        return imagePath;
    }

    @Override
    public final void onPageSelected(int position) {
        // Resets the pager's activeView field on every page change, before the new page's caption
        // state is applied without animation.
        viewPager.activeView = null;
        updateFragment(position, captionVisible, false);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Both the page at position and the next one get the current caption state, since two
        // pages can be on screen together. A position + 1 past the last page is ignored by
        // updateFragment's bounds check.
        updateFragment(position, captionVisible, false);
        updateFragment(position + 1, captionVisible, false);
    }

    /**
     * Both fields are assigned in onCreate, and every pager or menu handler below relies on that
     * having run.
     */
    PhotoViewPager viewPager;
    PhotoPagerAdapter mPhotoAdapter;
    /**
     * Intentionally empty: the listener interface requires it, but scroll state plays no part in
     * caption handling.
     */
    @Override
    public final void onPageScrollStateChanged(int state) { }

    /**
     * Goes through the adapter's instantiateItem to reach the fragment for a position, which also
     * refreshes its weak reference in the adapter's map. Positions outside 0 to getCount() - 1 are
     * skipped, such as position + 1 while the last page scrolls.
     */
    private void updateFragment(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < mPhotoAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)mPhotoAdapter.instantiateItem(viewPager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(visible, animate);
            }
        }
    }

    /**
     * Wraps the share intent in a system chooser titled with the share_using string. It returns
     * null when sharing is disabled or the share intent could not be built, and callers skip
     * startActivity on null.
     */
    private Intent createShareChooser(int itemPosition) {
        Intent chooser = null;
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(itemPosition);
            if (shareIntent != null) {
                chooser = android.content.Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return chooser;
    }

    /**
     * Copies the asset into the app's files directory under a name made of the current millisecond
     * count plus the asset's extension, for example "<millis>.png" for "a.png". It then shares
     * that copy as a FileProvider content URI with read permission. The authority is the package
     * name plus ".provider", so a provider with that authority must cover the files directory.
     */
    private Intent createShareIntent(int itemPosition) {
        if (shareEnabled) {
            Intent shareActivity = new android.content.Intent(android.content.Intent.ACTION_SEND);
            shareActivity.setType("image/*");
            String imagePath = getPhotoAssetPath(itemPosition);
            if (imagePath != "") {
                // copy the asset to internal storage so it can be shared through the file provider
                String ext = imagePath.substring(imagePath.lastIndexOf("."));
                String new_path = System.currentTimeMillis() + ext;
                File newOne = new File(getFilesDir(), new_path);
                try (InputStream fd = getAssets().open(imagePath);
                     FileOutputStream fileOutputStream = new FileOutputStream(newOne)) {
                    byte[] buffer = new byte[1024];
                    int read;
                    // Copies in 1024-byte chunks until read reports no more bytes.
                    while ((read = fd.read(buffer, 0, buffer.length)) > 0)
                        fileOutputStream.write(buffer, 0, read);
                    Uri contentUri = android.support.v4.content.FileProvider.getUriForFile(this.getApplicationContext(), getPackageName() + ".provider", newOne);
                    // Without the read grant, the receiving app could not open the content URI.
                    shareActivity.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareActivity.putExtra(Intent.EXTRA_STREAM, contentUri);
                    return shareActivity;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    public boolean onCreateOptionsMenu(android.view.Menu paramMenu)
    {
        // Items for disabled features are removed after inflation rather than left hidden.
        getMenuInflater().inflate(com.ixlerel.dev915532.app1201415.R.menu.photo_viewer_options_menu, paramMenu);
        if (paramMenu != null) {
            if (!captionsEnabled) {
                paramMenu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                paramMenu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // Added in code with the R.id.share id, so onOptionsItemSelected handles it like an
            // inflated item. SHOW_AS_ACTION_ALWAYS keeps it in the toolbar.
            android.view.MenuItem menuItem = paramMenu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(paramMenu);
    }

    /**
     * Handles the caption toggle, share and wallpaper ids and returns true for them. Every other
     * id goes to the superclass.
     */
    public boolean onOptionsItemSelected(android.view.MenuItem item)
    {
        int id = item.getItemId();
        if (id == R.id.captions) {
            // The current page receives true as the second flag and every other live page receives
            // false. New pages pick the state up from captionVisible when they are created.
            captionVisible = (!captionVisible);
            // update current fragment with new caption state
            int position = viewPager.getCurrentItem();
            updateFragment(position, captionVisible, true);
            // update all other fragments
            for (int i = 0; i < mPhotoAdapter.getCount(); i++) {
                // A position may have no map entry, or its weak reference may be cleared after
                // destroyItem. Either way the fragment is null and is skipped.
                PhotoViewerFragment fragment = (mPhotoAdapter.fragments.get(i) != null ? (PhotoViewerFragment) mPhotoAdapter.fragments.get(i).get() : null);
                if ((i != position) && (fragment != null)) {
                    fragment.setCaptionVisible(captionVisible, false);
                }
            }
        } else if (id == R.id.share) {
            int position = viewPager.getCurrentItem();
            // Shares the page that is on screen when the item is tapped.
            Intent chooser = createShareChooser(position);
            if (chooser != null) {
                startActivity(chooser);
            }
        } else if (id == R.id.set_as_wallpaper) {
            // The wallpaper is not set here. It is set only once storage permission is confirmed,
            // either at once or in onRequestPermissionsResult.
            checkStoragePermission();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Has three outcomes. With permission already granted, the current page is set as wallpaper at
     * once. If a rationale is due, a dialog asks first and requests only on OK. Otherwise the
     * system prompt is requested directly.
     */
    private void checkStoragePermission() {
        permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            int position = viewPager.getCurrentItem();
            setAsWallpaper(position);
        } else if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The same listener serves both dialog buttons. Only the positive button requests the
            // permission, and Cancel just closes the dialog.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        android.support.v4.app.ActivityCompat.requestPermissions(Photogallery_1614028993_516e69bbb0_Content.this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                    }
                }
            };
            showPermissionRationale(getString(R.string.file_save_permission_request), dialogClickListener);
        } else {
            // The literal 2 equals permissionRequestCode, so the result reaches the same case 2
            // branch.
            android.support.v4.app.ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }
    }

    /**
     * Builds an OK/Cancel dialog whose two buttons both call the supplied listener with their own
     * button constant.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener dialogClickListener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, dialogClickListener)
                .setNegativeButton(android.R.string.cancel, dialogClickListener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = true;
        switch (requestCode) {
            case 2:
                // An empty grantResults array, as when the request is interrupted, counts as
                // denied, so nothing is set.
                if ((grantResults.length <= 0) || (grantResults[0] != android.content.pm.PackageManager.PERMISSION_GRANTED)) {
                    granted = false;
                }
                if (granted) {
                    // Uses the page current when the result arrives, which may differ from the
                    // page shown when the request was made.
                    int position = viewPager.getCurrentItem();
                    setAsWallpaper(position);
                }
                break;
            default:
                // Other request codes are left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Entries are told apart by group id, 1 for wallpaper and 3 for share, while each item id is
     * 0. onContextItemSelected switches on getGroupId for this reason.
     */
    @Override
    public void onCreateContextMenu(android.view.ContextMenu menu, android.view.View v, android.view.ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Group 2 is consumed without any action. Groups 1 and 3 re-check their feature flags before
     * acting, and unknown groups go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(android.view.MenuItem item)
    {
        int position = viewPager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        checkStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent i = createShareChooser(position);
                        if (i != null) {
                            startActivity(i);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * On API level 9 and later, or when WallpaperHelper.prefersChooser() is true, the attach-data
     * chooser path is used. Otherwise the asset is streamed straight to WallpaperManager, with
     * wallpaperPending raised first so the broadcast that follows shows the success toast.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD
                    || WallpaperHelper.prefersChooser()) {
                setWallpaperFromAttach(position);
            } else {
                String imagePath = getPhotoAssetPath(position);
                if (imagePath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(imagePath);
                        android.app.WallpaperManager wallpaperManager = android.app.WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(inputStream);
                        inputStream.close();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        android.widget.Toast.makeText(this, R.string.failed_to_set_wallpaper, android.widget.Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the asset into the public pictures folder, looks up or adds its MediaStore row, and
     * offers an ACTION_ATTACH_DATA chooser for that content URI with read and write grants. If no
     * activity can take the chooser, it uses WallpaperHelper's fallback when one exists and
     * otherwise sets the wallpaper directly.
     */
    private void setWallpaperFromAttach(int itemPosition) {
        if (wallpaperEnabled) {
            String imagePath = getPhotoAssetPath(itemPosition);
            if (imagePath != "") {
                Uri uri = copyAssetToPictures(itemPosition, wallpaperEnabled);
                Uri cURI = findOrInsertMediaUri(this, new File(uri.getPath()));
                if (cURI != null) {
                    Intent eIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    eIntent.setDataAndType(cURI, "image/*");
                    eIntent.putExtra("mimeType", "image/*");
                    eIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent setWallpaperIntent = Intent.createChooser(eIntent, getString(com.ixlerel.dev915532.app1201415.R.string.set_as_chooser_title));
                    // FLAG_ACTIVITY_NEW_TASK starts the chooser in its own task.
                    setWallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(setWallpaperIntent);
                        return;
                    } catch (android.content.ActivityNotFoundException ex) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.openFallback(this);
                        } else {
                            // no app handles the chooser, set the wallpaper directly
                            try {
                                // This direct path repeats setAsWallpaper's stream branch,
                                // including raising wallpaperPending so the receiver confirms
                                // success.
                                if (imagePath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream inputStream = getResources().getAssets().open(imagePath);
                                        android.app.WallpaperManager wallpaperManager = android.app.WallpaperManager.getInstance(this);
                                        wallpaperManager.setStream(inputStream);
                                        inputStream.close();
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        android.widget.Toast.makeText(this, R.string.failed_to_set_wallpaper, android.widget.Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ex0) { }
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Looks for a MediaStore image row whose DATA column equals the file's absolute path and
     * builds its content URI from the row id, for example id 42 gives EXTERNAL_CONTENT_URI +
     * "/42". With no such row, it inserts one for an existing file and returns the insert result,
     * or returns null when the file does not exist. The cursor is closed on both branches.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        String image_path = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { image_path }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (cursor != null) { cursor.close(); }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, image_path);

                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private Uri copyAssetToPictures(int position, boolean wallpaper_mode) {
        String imagePath = getPhotoAssetPath(position);
        Uri fileUri = null;
        if (imagePath != "") {
            Uri image = Uri.parse(imagePath);
            if (image != null) {
                File fWrite = null;

                String fName = "image";
                String fExt = ".jpg";
                String aName = image.getLastPathSegment();
                String aExt = aName.substring(aName.lastIndexOf("."));

                if (wallpaper_mode) {
                    fName = "wallpaper";
                    if (aName != null && !"".equals(aName)) {
                        fExt = aExt;
                    }
                }
                if (!wallpaper_mode && aName != null && !"".equals(aName)) {
                    fName = aName;
                    fExt = aExt;
                }

                File f;
                // API level 8 and later use getExternalStoragePublicDirectory, and older levels
                // build the same pictures path from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "\u0627\u062f\u0639\u064a\u0629 \u064a\u0648\u0645 \u0627\u0644\u062c\u0645\u0639\u0629 \u0628\u0627\u0644\u0635\u0648\u0631");
                } else {
                    f = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "\u0627\u062f\u0639\u064a\u0629 \u064a\u0648\u0645 \u0627\u0644\u062c\u0645\u0639\u0629 \u0628\u0627\u0644\u0635\u0648\u0631");
                }
                if (!f.exists()) {
                    f.mkdirs();
                }

                String p = f.getAbsolutePath();
                // Avoids overwriting earlier copies by picking the first free numbered name.
                if (p != null) { p = uniqueFilePath(p, fName, fExt); }

                if (p != null) {
                    fileUri = Uri.parse(p);
                    if (fileUri != null) {
                        fWrite = new File(fileUri.getPath());
                    }
                }

                if (fWrite != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package.
                        // Otherwise it throws, and the catch below handles it like any other
                        // IOException.
                        copyStream(getResources().getAssets().openFd(imagePath), fWrite);
                        // The scan broadcast lets the media scanner index the new file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Deletes the partial copy so a failed write leaves no broken image
                        // behind.
                        fWrite.delete();
                        android.widget.Toast.makeText(this, R.string.failed_to_set_wallpaper, android.widget.Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return fileUri;
    }

    private static String uniqueFilePath(String base, String prefix, String aExt) {
        File f;
        int n = 0;

        String aPath = prefix + aExt;
        f = new File(base, aPath);
        while (f.exists()) {
            n++;
            aPath = prefix + n + aExt;
            f = new File(base, aPath);
        }
        return "file://" + base + File.separator + aPath;
    }

    /**
     * Copies the asset through 8 KB buffered streams. Read and write errors are logged and
     * rethrown to the caller. The finally block closes the input and then the output; closing the
     * output flushes its last buffered bytes, so an error there is rethrown as well.
     */
    private static void copyStream(AssetFileDescriptor aFD, File toWrite) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(aFD.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(toWrite));

            byte[] buffer = new byte[8192];
            int byte_count;
            while ((byte_count = in.read(buffer)) != -1) {
                out.write(buffer, 0, byte_count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) { in.close(); }
                if (out != null) { out.close(); }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Stores the caption toggle under "CaptionState". onCreate and onRestoreInstanceState read it
     * back with a default of true.
     */
    public void onSaveInstanceState(android.os.Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("CaptionState", captionVisible);
        }
    }

    protected void onRestoreInstanceState(android.os.Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restores the flag before super runs, so fragments restored afterwards can already
            // see the saved value.
            captionVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * These lifecycle overrides only forward to the superclass.
     */
    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds one PhotoViewerFragment per entry of the photo files array. FragmentStatePagerAdapter
     * frees off-screen pages, so fragments holds only weak references, refreshed on instantiate
     * and cleared on destroy. The caption toggle walks this map to reach pages that are still
     * alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        // weak references to the fragments created so far, keyed by page position
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final int getCount() {
            // Reads the resource array on each call, so the page count always equals the number of
            // file entries.
            return Photogallery_1614028993_516e69bbb0_Content.this.getResources().getStringArray(R.array.Photogallery_1614028993_516e69bbb0_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Photogallery_1614028993_516e69bbb0_Content.this.getResources();
            if (resources != null) {
                String[] photoFiles = resources.getStringArray(R.array.Photogallery_1614028993_516e69bbb0_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Photogallery_1614028993_516e69bbb0_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1614028993_516e69bbb0_photo_captions);
                // The titles and captions arrays must have at least as many entries as the files
                // array, because getCount sizes the pager by the files array alone.
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // New pages take the current captionVisible, so a page created after a toggle
                    // already matches the others.
                    return PhotoViewerFragment.newInstance("Photogallery_1614028993_516e69bbb0/gallery_2/" + photoFiles[position],
                            photoTitles[position], photoCaptions[position], captionVisible, imageCache);
                }
            }
            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Only the reference is cleared, not the map entry, so a later lookup finds a null
            // fragment and skips it.
            WeakReference<Fragment> reference = fragments.get(position);
            if (reference != null) {
                reference.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position or creates a
            // new one through getItem. Either way, the old weak reference is cleared and replaced
            // with one pointing at the returned fragment.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> reference = fragments.get(position);
                if (reference != null) {
                    reference.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return item;
        }
    }
}
