package com.ixlerel.dev915532.app1201415;

/**
 * Told when a photo of the grid is tapped.
 */
public interface PhotoClickListener {
    void openPhotoDetail(int position);
}
