// Stand-in for the SDK start-up hook HttpUtils.poweron: does nothing.
package com.tencent.mm;

import android.content.Context;

public class HttpUtils {
    public static void poweron(Context context, String key, String cacheDir, String tag) {
    }
}
