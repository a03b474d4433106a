/*
 * Holds static state shared across the process: whether the ad SDK is ready, and the listeners
 * waiting for its init result.
 */
package app.ads.init;

import com.androidx.provider.callback.ClassifyListener;

import java.util.ArrayList;
import java.util.List;

public class AdInitState {
    public static boolean sdkReady = false;
    public static List<ClassifyListener> pendingListeners = new ArrayList<>();

    public static boolean setSdkReady(boolean ready) {
        sdkReady = ready;
        return ready;
    }
}
