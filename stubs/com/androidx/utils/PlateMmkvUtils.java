// Stand-in for the ad SDK's PlateMmkvUtils (an MMKV store): a SharedPreferences file in the context PlateContextUtils holds.
package com.androidx.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PlateMmkvUtils {
    private static SharedPreferences prefs() {
        return PlateContextUtils.getContext().getSharedPreferences("plate_mmkv", Context.MODE_PRIVATE);
    }

    public static void set(String key, Object value) {
        SharedPreferences.Editor e = prefs().edit();
        if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else if (value == null) e.remove(key);
        else e.putString(key, value.toString());
        e.apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }
}
