/*
 * Finishes the exit by sending empty message 11 to the given handler, whose thread handles it.
 */
package com.jalrolio.sdk;

import android.app.Activity;
import android.os.Handler;

/**
 * Ends the exit through the handler's message 11, which calls ExitListener.ExitSuccess.
 */
public class ExitHandler {

    public static void handleExit(Activity activity, Handler handler) {
        handler.sendEmptyMessage(11);
    }
}
