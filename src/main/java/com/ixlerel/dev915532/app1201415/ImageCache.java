package com.ixlerel.dev915532.app1201415;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's one cache of photos decoded from assets, keyed by asset path and bounded by an eighth
 * of the memory the app may use.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final AssetManager assets;
    private final Resources resources;
    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache(Context context) {
        assets = context.getAssets();
        resources = context.getResources();
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached photo for the key; when there is none, starts the task, which decodes it
     * in the background and shows it, and returns null.
     */
    public BitmapDrawable loadBitmap(String key, ThumbnailLoadTask task) {
        BitmapDrawable drawable = cache.get(key);
        if (drawable == null) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        }
        return drawable;
    }

    /**
     * Decodes the asset and caches it; null when it cannot be read.
     */
    BitmapDrawable decode(String key) {
        try (InputStream in = assets.open(key)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            cache.put(key, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }
}
