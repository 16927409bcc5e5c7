/*
 * A RecyclerView that gives up its adapter each time it is detached from its window, after the
 * standard detach handling has run.
 */
package com.ixlerel.dev915532.app1201415;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true makes swapAdapter remove and recycle the views bound by the old adapter
        // instead of keeping them.
        swapAdapter(null, true);
    }
}
