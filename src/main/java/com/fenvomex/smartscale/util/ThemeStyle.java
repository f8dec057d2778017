/*
 * Maps a numeric theme setting to the matching style resource id.
 */
package com.fenvomex.smartscale.util;

import com.fenvomex.smartscale.R;

public class ThemeStyle {
    public static int ThemeStyle(int SettingStyle) {
        // Settings outside 1..4 match no case and return 0, the value Android uses for no
        // resource.
        int styleRes = 0;
        switch (SettingStyle) {
            case 1:
                styleRes = R.style.styleOne;
                break;
            case 2:
                styleRes = R.style.styleTwo;
                break;

            case 3:
                styleRes = R.style.styleThree;
                break;

            case 4:
                styleRes = R.style.styleFour;
                break;


        }
        return styleRes;

    }
}
