// Stand-in for the ad SDK's ClassifyListener: told how the SDK's set-up ended.
package com.androidx.provider.callback;

public interface ClassifyListener {
    void success();

    void error(String message);
}
