package com.fenvomex.smartscale.util;

import android.content.Context;

public class Utils {
    /**
     * Despite the name, turns a dp value into pixels: value * display density.
     */
    public static float pixelToDp(Context context, float value) {
        return value * context.getResources().getDisplayMetrics().density;
    }
}
