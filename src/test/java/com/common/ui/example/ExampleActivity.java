/*
 * Screen built entirely in code: a 150-pixel BaseToolBar above a TextView. Its menu event opens a
 * ChoosePhotoDialog allowing two photos, in a dark-grey and white theme, and writes the chosen
 * paths into resultView, one per line.
 */
package com.common.ui.example;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.ui.base.BaseActivity;
import com.common.ui.base.BaseToolBar;
import com.velvenix.ui.photo.chooser.ChoosePhotoDialog;

/**
 * Example: a screen whose toolbar menu item opens the photo chooser and shows the chosen paths.
 */
public class ExampleActivity extends BaseActivity {
    /**
     * This value is the event code passed to the listener, and ExampleRun also uses it with
     * findViewById to find the menu item.
     */
    public static final int MENU_CHOOSE = 1;
    /**
     * Package-private so that ExampleRun, in the same package, can read the result text.
     */
    TextView resultView;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        BaseToolBar toolBar = new BaseToolBar(this);
        toolBar.setCustomTitle("Example");
        toolBar.addTextMenu("选择照片", MENU_CHOOSE);
        // The listener receives the code given to addTextMenu, so other codes are ignored.
        toolBar.setOnEventListener(code -> {
            if (code == MENU_CHOOSE) {
                new ChoosePhotoDialog.Builder()
                        .setOnChoosePhotoCallback(paths -> resultView.setText(TextUtils.join("\n", paths)))
                        .setChoosePhotoLimit(2)
                        .setThemeColor(Color.DKGRAY)
                        .setThemeTextColor(Color.WHITE)
                        .build()
                        .show(this);
            }
        });
        resultView = new TextView(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The toolbar fills the width and is 150 pixels high, and the result text sits below it.
        root.addView(toolBar, LinearLayout.LayoutParams.MATCH_PARENT, 150);
        root.addView(resultView);
        setContentView(root);
    }
}
