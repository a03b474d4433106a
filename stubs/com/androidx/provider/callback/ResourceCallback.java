// Stand-in for the ad SDK's ResourceCallback: told when an ad shows and closes.
package com.androidx.provider.callback;

public interface ResourceCallback {
    void onShow();

    void onClose();
}
