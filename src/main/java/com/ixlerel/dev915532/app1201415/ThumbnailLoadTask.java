package com.ixlerel.dev915532.app1201415;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Decodes one photo through the ImageCache in the background and shows it in its ImageView, unless
 * the view has been bound to another photo meanwhile (its tag then names another key).
 */
public class ThumbnailLoadTask extends AsyncTask<ImageCache, Void, BitmapDrawable> {

    private final WeakReference<ImageView> imageViewReference;
    private final String key;

    public ThumbnailLoadTask(ImageView imageView, String key) {
        this.imageViewReference = new WeakReference<>(imageView);
        this.key = key;
    }

    @Override
    protected BitmapDrawable doInBackground(ImageCache... caches) {
        return caches[0].decode(key);
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView imageView = imageViewReference.get();
        if (drawable != null && imageView != null && key.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
