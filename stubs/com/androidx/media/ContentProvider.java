// Stand-in for the ad SDK's ContentProvider hooks: does nothing.
package com.androidx.media;

import android.app.Activity;
import android.content.Context;

public class ContentProvider {
    public static void getContext(Context context) {
    }

    public static void getAct(Activity activity) {
    }
}
