package com.anythink.core.api;

/**
 * Stand-in for the TopOn SDK's init callback.
 */
public interface ATSDKInitListener {
    void onSuccess();

    void onFail(String error);
}
