// Stand-in for the ad SDK's PlateRomUtils: tells a Huawei device by its maker name.
package com.androidx.utils;

import android.os.Build;

public class PlateRomUtils {
    public static boolean isHuaWei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
