/*
 * Serves files bundled in the app's assets to callers through content URIs, using the URI path
 * without its leading slash as the asset name. onCreate caches the asset manager that query and
 * the open methods read from, so they depend on it running first. query returns a one-row cursor
 * describing the asset, and the open methods return an asset file descriptor, turning any I/O
 * failure into FileNotFoundException. Every asset is reported as a JPEG image, and insert, delete
 * and update change nothing.
 */
package com.ixlerel.dev915532.app1201415;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    // Describes the asset named by the uri path; the size column is left out when it is unknown.
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // Drops the leading slash, so a path of "/photo.jpg" gives the asset name "photo.jpg".
        String fileName = uri.getPath().substring(1);
        // Stays 0 when the asset cannot be opened, which later selects the cursor without a size
        // column.
        long fileSize = 0;

        if (fileName != null) {
            try {
                // The descriptor is opened only to read its length and is closed right away.
                final AssetFileDescriptor afd = assetManager.openFd(fileName);
                if (afd != null) {
                    fileSize = afd.getLength();
                    try {
                        if (afd != null) afd.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e) {
            }
        }
        MatrixCursor matrixCursor;
        // A size of 0 means either that the asset could not be opened or that it is empty, and in
        // both cases the size column is left out.
        if (fileSize == 0)
            matrixCursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA});
        else
            matrixCursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA});
        if (fileSize == 0)
            matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        else
            matrixCursor.addRow(new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
        return matrixCursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String fileName = uri.getPath().substring(1);

        if (fileName == null) throw new FileNotFoundException(getOpenErrorMessage(uri));
        try {
            // The caller receives the open descriptor and must close it.
            return assetManager.openFd(fileName);
        } catch (IOException e) {
            // The method may only throw FileNotFoundException, so the I/O error is rethrown as
            // one.
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String fileName = uri.getPath().substring(1);

        if (fileName == null) throw new FileNotFoundException(getOpenErrorMessage(uri));
        try {
            // The MIME filter and options are not used, so this opens the asset exactly as
            // openAssetFile does.
            return assetManager.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(getOpenErrorMessage(uri));
        }
    }

    private static String getOpenErrorMessage(Uri uri) {
        // The URI is passed as the format argument of the string resource.
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

}
