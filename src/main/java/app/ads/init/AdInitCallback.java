/*
 * Receives the ad SDK's initialization result and records it in AdInitState. On the UI thread it
 * then notifies each listener queued in AdInitState.pendingListeners with success or error, and
 * clears the queue.
 */
package app.ads.init;

import android.util.Log;

import com.androidx.provider.callback.ClassifyListener;
import com.androidx.utils.PlateThreadUtils;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.List;

public class AdInitCallback implements TTAdSdk.Callback {
    @Override
    public void success() {
        // Posting to the UI thread means the state update and the listener callbacks run there,
        // whichever thread the SDK calls back on.
        PlateThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("new androidx component:", "init gm success " + TTAdSdk.isSdkReady());
                AdInitState.setSdkReady(true);
                List<ClassifyListener> list = AdInitState.pendingListeners;
                // Notify everyone waiting for initialization, then drop them
                if (list != null && list.size() > 0) {
                    for (ClassifyListener listener : AdInitState.pendingListeners) {
                        listener.success();
                    }
                    // Clearing after notifying means a later success or fail call will not notify
                    // the same listeners again.
                    AdInitState.pendingListeners.clear();
                }
            }
        });
    }

    @Override
    public void fail(int code, String message) {
        PlateThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("new androidx component:", "init gm failed " + message);
                // A failed init resets the flag, so sdkReady stays true only after a success.
                AdInitState.setSdkReady(false);
                List<ClassifyListener> list = AdInitState.pendingListeners;
                if (list != null && list.size() > 0) {
                    for (ClassifyListener listener : AdInitState.pendingListeners) {
                        // Listeners receive only the message text; the numeric code is not passed
                        // on.
                        listener.error(message);
                    }
                    AdInitState.pendingListeners.clear();
                }
            }
        });
    }
}
