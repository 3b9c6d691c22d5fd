package com.velvenix.ui.photo.chooser;

/**
 * A photo on the device. The grid and the preview share these, so the selection is kept here.
 */
public class PhotoModel {
    private String originalPath;
    private boolean isChecked;

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
