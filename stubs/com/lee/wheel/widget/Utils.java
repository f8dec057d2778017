// Small stand-in for the wheel-picker widget library (com.lee.wheel.widget), which no registry here
// serves; written from the app's callers.
package com.lee.wheel.widget;

import android.content.Context;

public class Utils {
    /** Converts a value in dp to pixels (the name is the library's; the result is value × density). */
    public static float pixelToDp(Context context, float value) {
        return value * context.getResources().getDisplayMetrics().density;
    }
}
