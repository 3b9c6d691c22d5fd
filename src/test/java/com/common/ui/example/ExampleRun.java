package com.common.ui.example;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.GridView;

import com.common.ui.R;
import com.velvenix.ui.photo.chooser.PhotoStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example as the host would: photos in the photo store, then a user taps the menu item,
 * picks two photos and confirms. Run it with: mvn -B test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() {
        PhotoStore.register();
        PhotoStore.add("/sdcard/DCIM/Camera/beach.jpg", "Camera", 1);
        PhotoStore.add("/sdcard/DCIM/Camera/hills.jpg", "Camera", 2);
        PhotoStore.add("/sdcard/Pictures/Screenshots/screen.png", "Screenshots", 3);
        ExampleActivity activity = Robolectric.setupActivity(ExampleActivity.class);

        activity.findViewById(ExampleActivity.MENU_CHOOSE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ChoosePhotoDialog");
        GridView grid = dialog.getView().findViewById(R.id.gv_photos_ar);
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        dialog.getView().findViewById(R.id.choosephoto_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Chosen photos:\n" + activity.resultView.getText());
    }
}
