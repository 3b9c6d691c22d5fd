/*
 * Receives the list of local albums once it has loaded.
 */
package com.velvenix.ui.photo.chooser;

import java.util.List;

public interface OnLocalAlbumListener {

    void onAlbumLoaded(List<AlbumModel> albums);
}
