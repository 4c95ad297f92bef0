/*
 * Receives CountdownRunnable's messages on the main looper and mirrors them into the fragment's
 * countdown field and send-code button. Because the handler is bound to the main looper, the
 * button changes on the UI thread even though the sender sleeps on another thread.
 */
package com.jalrolio.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the send-code countdown on its button: arg1 is the seconds left, and 0 ends the count and
 * makes the button clickable again.
 */
public class CountdownHandler extends Handler {
    private final JzPhoneRegisterFragment fragment;

    public CountdownHandler(JzPhoneRegisterFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // countdown always holds the last value shown, so it is 0 once the count has ended.
        fragment.countdown = msg.arg1;
        if (msg.arg1 > 0) {
            fragment.sendCodeButton.setText("发送" + msg.arg1 + "秒");
        } else {
            // Any value that is not positive resets the label and makes the button clickable
            // again.
            fragment.sendCodeButton.setText("获取验证码");
            fragment.sendCodeButton.setClickable(true);
        }
    }
}
