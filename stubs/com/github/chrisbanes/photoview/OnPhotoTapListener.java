/*
 * Stand-in for PhotoView's OnPhotoTapListener: PhotoView is served by no registry here. Written
 * from this library's callers.
 */
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    /**
     * x and y are where the view was tapped, as fractions of its width and height.
     */
    void onPhotoTap(ImageView view, float x, float y);
}
