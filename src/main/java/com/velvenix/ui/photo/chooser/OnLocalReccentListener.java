/*
 * Receives the loaded photos of one album or of recent photos.
 */
package com.velvenix.ui.photo.chooser;

import java.util.List;

/**
 * 加载完成回调
 */
public interface OnLocalReccentListener {

    void onPhotoLoaded(List<PhotoModel> photos);
}
