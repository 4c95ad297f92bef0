/*
 * Handles the send-code answer: a success changes nothing, and a failure stops the countdown and
 * shows a toast.
 */
package com.jalrolio.fragment;

import com.jalrolio.http.HttpCallback;

/**
 * A failed code request ends the countdown and toasts the server's message.
 */
public class SmsCodeCallback implements HttpCallback<String> {
    private final JzPhoneRegisterFragment fragment;

    public SmsCodeCallback(JzPhoneRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
    }

    @Override
    public void onFailure(int status, String errorMsg) {
        // Clearing the flag makes CountdownRunnable leave its loop within about a second and send
        // 0, which makes the button clickable again.
        fragment.countdownRunning = false;
        fragment.showToast(errorMsg);
    }
}
