package com.anythink.core.api;

import android.content.Context;

/**
 * Stand-in for the TopOn SDK's entry point (not rebuilt; no registry serves it): init succeeds for
 * a context and an app id, and the log switch is kept.
 */
public class ATSDK {
    public static boolean networkLogDebug;

    public static void init(Context context, String appId, String appKey, ATSDKInitListener listener) {
        if (context == null || appId == null || appId.isEmpty()) {
            listener.onFail("context and app id are required");
        } else {
            listener.onSuccess();
        }
    }

    /**
     * Only the flag is stored, whereas the TopOn SDK switches its own network logging on or off.
     */
    public static void setNetworkLogDebug(boolean enable) {
        networkLogDebug = enable;
    }
}
