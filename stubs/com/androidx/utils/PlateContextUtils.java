// Stand-in for the ad SDK's PlateContextUtils: keeps the app context the other Plate* helpers use.
package com.androidx.utils;

import android.app.Application;
import android.content.Context;

public class PlateContextUtils {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (context instanceof Application) PlateInsideActivityUtil.getInstance().track((Application) context);
    }

    public static Context getContext() {
        return context;
    }
}
