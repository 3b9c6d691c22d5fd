package com.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Builds and shows dialogs on a given theme.
 */
public class SmartDialog {

    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context, int themeResId) {
            builder = new AlertDialog.Builder(context, themeResId);
        }

        /**
         * Shows a dialog with the view as its content and returns it. A null title, button text
         * or listener is left out; the click listener serves both buttons.
         */
        public Dialog buildViewDialog(View view, String title, String positiveText, String negativeText,
                                      DialogInterface.OnClickListener onClickListener, boolean cancelable,
                                      DialogInterface.OnCancelListener onCancelListener) {
            builder.setView(view).setCancelable(cancelable);
            if (title != null) {
                builder.setTitle(title);
            }
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, onClickListener);
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, onClickListener);
            }
            if (onCancelListener != null) {
                builder.setOnCancelListener(onCancelListener);
            }
            return builder.show();
        }
    }
}
