// Stand-in for the ad SDK's PlateStringUtils: reads a string resource through the context PlateContextUtils holds.
package com.androidx.utils;

public class PlateStringUtils {
    public static String getString(int resId) {
        return PlateContextUtils.getContext().getString(resId);
    }
}
