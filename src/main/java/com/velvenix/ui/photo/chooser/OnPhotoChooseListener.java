/*
 * Single-method callback that hands implementers a list of PhotoModel objects.
 */
package com.velvenix.ui.photo.chooser;

import java.util.ArrayList;

public interface OnPhotoChooseListener {
	
	public void onChoose(ArrayList<PhotoModel> photos);

}
