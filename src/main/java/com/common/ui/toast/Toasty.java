/*
 * Shows centered toasts with inflated layouts and returns them already shown, so a caller can
 * cancel them early. One style puts the image resource in its own image view; the other draws an
 * optional drawable to the left of the message text. Overloads without a duration use
 * Toast.LENGTH_SHORT.
 */
package com.common.ui.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.common.ui.R;

public class Toasty {
    public static Toast showCustomToast(Context context, int duration, String msg, int icon) {
        Toast toast = new Toast(context);
        // Inflated with no parent because the toast, not a view tree, owns the view.
        View view = LayoutInflater.from(context).inflate(R.layout.ui_toast, null);
        AppCompatImageView imageView =  view.findViewById(R.id.toastIcon);
        // Here the icon is set unconditionally, unlike in showNativeToast.
        imageView.setImageResource(icon);
        TextView textView =  view.findViewById(R.id.toastMsg);
        textView.setText(msg);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        return toast;
    }

    public static Toast showNativeToast(Context context, int duration, String msg, int icon) {
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.ui_toast_message, null);
        TextView textView =  view.findViewById(R.id.toastMsg);
        textView.setText(msg);
        // 0 means no icon; otherwise the drawable is shown at its intrinsic size at the text's
        // left.
        if (icon != 0) {
            Drawable drawableLeft = context.getResources().getDrawable(icon);
            textView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft,
                    null, null, null);
        }
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        return toast;
    }
    public static Toast showNativeToast(Context context,  String msg, int icon) {
        return showNativeToast(context,Toast.LENGTH_SHORT,msg,icon);
    }

    public static Toast showNativeToast(Context context,  String msg) {
        // Passes 0 for the icon, so only the text appears.
        return showNativeToast(context,Toast.LENGTH_SHORT, msg,0);
    }

    public static Toast showCustomToast(Context context, String msg, int icon) {
        return showCustomToast(context,Toast.LENGTH_SHORT,msg,icon);
    }
}
