// Stand-in for the ad SDK's LuckWork loader: loads and shows no ad.
package com.androidx.provider.luck;

import android.app.Activity;
import android.view.ViewGroup;

import com.androidx.basis.fore.ent.BasisEntry;
import com.androidx.provider.callback.ResourceCallback;

public class LuckWork {
    /** Native ad: the container is left as it is. */
    public static void loadN(Activity activity, BasisEntry entry, ViewGroup container, boolean show, int type) {
    }

    /** Interstitial / full-screen / reward ad: none is shown, so the ad counts as closed at once. */
    public static void loadV(Activity activity, BasisEntry entry, boolean show, ResourceCallback callback) {
        if (callback != null) callback.onClose();
    }
}
