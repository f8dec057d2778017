package com.fenvomex.smartscale.util;

import android.content.Context;

public class Utils {
    /**
     * Despite the name, turns a dp value into pixels, as the wheel library's Utils does.
     */
    public static float pixelToDp(Context context, float value) {
        return com.lee.wheel.widget.Utils.pixelToDp(context, value);
    }
}
