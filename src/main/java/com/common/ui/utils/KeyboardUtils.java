/*
 * Infers soft keyboard visibility from window layout. A global layout listener on the activity's
 * decor view compares the visible display frame with the screen height, then reports show with the
 * gap, or hide, to a listener set separately. The latest result is also kept in the static
 * isKeyBoardShow. The constructor registers the listener, and enable and disable re-add or remove
 * it; all of this happens only on API 19 and above. hideKeyboard is a separate static helper.
 */
package com.common.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    private KeyboardListener keyboardListener;
    private View decorView;
    public static boolean isKeyBoardShow;


    public KeyboardUtils(Activity act, View contentView) {
        this.decorView = act.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Already registered here. enable() removes it before adding it, so it is never added
            // twice.
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    public void enable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    public void disable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    /**
     * Field initializers run before the constructor body, so this is already assigned when the
     * constructor registers it.
     */
    ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            int height =decorView.getContext().getResources().getDisplayMetrics().heightPixels;

            // The gap below the visible frame: heightPixels 1920 with r.bottom 1200 gives 720,
            // which is passed to show(720). Any nonzero gap counts as shown, whatever covers that
            // area.
            int diff = height - r.bottom;
            LogUtils.d("diff: " + diff);

            if (diff != 0) {
                // Without a listener, neither the callback runs nor isKeyBoardShow is updated, in
                // either branch.
                if (keyboardListener != null) {
                    isKeyBoardShow=true;
                    keyboardListener.show(diff);
                }
            } else {
                if (keyboardListener != null) {
                    isKeyBoardShow=false;
                    keyboardListener.hide();
                }
            }
        }
    };

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    public void removeKeyboardListener(){
        this.keyboardListener=null;
    }

    public static void hideKeyboard(Activity act){
        // hideSoftInputFromWindow needs a window token taken from the focused view, so nothing is
        // done when no view has focus.
        if(act == null || act.getCurrentFocus() == null)return;
        InputMethodManager inputMethodManager = (InputMethodManager) act
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
    }


    public interface KeyboardListener {
        void show(int keyboardHeight);
        void hide();
    }

}
