// Stand-in for the Pangle (bytedance) ad SDK's TTAdSdk: never ready.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    public static boolean isSdkReady() {
        return false;
    }

    public interface Callback {
        void success();

        void fail(int code, String message);
    }
}
