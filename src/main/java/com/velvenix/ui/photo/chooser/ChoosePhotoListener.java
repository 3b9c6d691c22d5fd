/*
 * Callbacks the chooser fragments use to navigate, report clicks and selections, and read the
 * selection limit and theme colours from their host dialog.
 */
package com.velvenix.ui.photo.chooser;

import java.util.ArrayList;

public interface ChoosePhotoListener {
    void switchToChoosePhotoListFragment(String name);
    void switchToChoosePhotoScanFragment(ArrayList<PhotoModel> imageUrls);
    void onChange();
    void onListBackClick();
    void onAlbumBackClick();
    void onPhotoScanClick();
    void onChoosePhotoClick(ArrayList<String> result);
    void onCancelClick();
    int getChoosePhotoLimit();
    int getThemeColor();
    int getThemeTextColor();
}
