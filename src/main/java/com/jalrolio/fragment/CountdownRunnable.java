/*
 * Sleeps between messages, so it has to run off the main thread. It sends the seconds left from 60
 * down to 1, one per second, and always a final 0. If countdownRunning is cleared at 42 seconds
 * left, for example by SmsCodeCallback.onFailure, the loop stops at its next check, and the 0
 * restores the button.
 */
package com.jalrolio.fragment;

/**
 * Counts 60 seconds down on the fragment's handler, stopping early when countdownRunning turns false.
 */
public class CountdownRunnable implements Runnable {
    private final JzPhoneRegisterFragment fragment;

    public CountdownRunnable(JzPhoneRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        for (int left = 60; left > 0 && fragment.countdownRunning; left--) {
            fragment.updateHandler.obtainMessage(0, left, 0).sendToTarget();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // An interrupt ends the loop, but the closing steps below still run.
                break;
            }
        }
        // Clearing the flag tells the fragment that no count is running any more.
        fragment.countdownRunning = false;
        fragment.updateHandler.obtainMessage(0, 0, 0).sendToTarget();
    }
}
