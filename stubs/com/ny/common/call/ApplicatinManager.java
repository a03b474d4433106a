// Stand-in for the keep-alive SDK's ApplicatinManager: starts nothing.
package com.ny.common.call;

import android.app.Application;
import android.content.Context;

public class ApplicatinManager {
    private static final ApplicatinManager INSTANCE = new ApplicatinManager();

    public static ApplicatinManager getInstance() {
        return INSTANCE;
    }

    public void onCreate(Application app) {
    }

    public void attachBaseContext(Context base, Application app) {
    }
}
