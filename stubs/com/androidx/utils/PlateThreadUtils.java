// Stand-in for the ad SDK's PlateThreadUtils: runs a task on the main thread.
package com.androidx.utils;

import android.os.Handler;
import android.os.Looper;

public class PlateThreadUtils {
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run();
        else new Handler(Looper.getMainLooper()).post(task);
    }
}
