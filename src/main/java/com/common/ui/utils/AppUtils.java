package com.common.ui.utils;

import android.content.Context;

public class AppUtils {

    /**
     * dp to whole pixels by the display density, rounded.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
