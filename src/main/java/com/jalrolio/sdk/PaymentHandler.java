/*
 * Sends the order through ApiRequester and posts the result to JzApi.handler as message 2. Success
 * and failure send the same what value, with the answer's body or the error text as obj, so the
 * receiver cannot tell them apart by the message number. The callbacks run on the main thread, and
 * JzApi.handler must exist by the time they do.
 */
package com.jalrolio.sdk;

import android.app.Activity;

import com.jalrolio.common.ApiListenerInfo;
import com.jalrolio.common.JzApi;
import com.jalrolio.http.HttpCallback;
import com.jalrolio.model.PaymentInfo;

/**
 * Sends the order to the SDK server; the answer, or the failure's message, reaches the game's
 * listener through JzApi.handler as message 2.
 */
public class PaymentHandler {

    public static void handlePayment(Activity activity, PaymentInfo info, ApiListenerInfo listener) {
        ApiRequester.getInstance().pay(activity, info, new HttpCallback<String>() {
            @Override
            public void onResponse(String response) {
                JzApi.handler.obtainMessage(2, response).sendToTarget();
            }

            @Override
            public void onFailure(int status, String errorMsg) {
                JzApi.handler.obtainMessage(2, errorMsg).sendToTarget();
            }
        });
    }
}
