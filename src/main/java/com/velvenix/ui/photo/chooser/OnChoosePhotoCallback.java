/*
 * Receives the chosen list once the user confirms in the chooser.
 */
package com.velvenix.ui.photo.chooser;

import java.util.ArrayList;

public interface OnChoosePhotoCallback {
    void onResult(ArrayList<String> result);
}
