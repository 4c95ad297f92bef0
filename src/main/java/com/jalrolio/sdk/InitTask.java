/*
 * The constructor does all the work. It gives FloatWindowManager its context and collects the
 * device info before the request, so init already carries and signs those values. It then posts
 * init with SdkConfig.appid and SdkConfig.appKey, which must be set beforehand. The answer arrives
 * on the main thread: it takes terms_url and an optional notice from the JSON and calls Success,
 * while a malformed answer or a request failure calls fail.
 */
package com.jalrolio.sdk;

import android.content.Context;

import com.jalrolio.common.InitListener;
import com.jalrolio.config.SdkConfig;
import com.jalrolio.http.HttpCallback;
import com.jalrolio.utils.AppUtils;
import com.jalrolio.utils.FloatWindowManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the init request; its answer reaches listener.Success, or fail with the reason.
 */
public class InitTask {

    public InitTask(Context context, String agent, boolean isFirst, final InitListener listener) {
        FloatWindowManager.setContext(context);
        AppUtils.collectDeviceInfo(context);
        // Missing meta-data gives 0, so the channel id is then "0".
        SdkConfig.channelId = String.valueOf(AppUtils.getMetaInt(context, "POOLSDK_CHANNEL_ID"));
        ApiRequester.getInstance().init(context, SdkConfig.appid, SdkConfig.appKey, agent, new HttpCallback<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject answer = new JSONObject(response);
                    // termsUrl becomes "" when the answer has no terms_url.
                    SdkConfig.termsUrl = answer.optString("terms_url");
                    if (answer.has("notice")) {
                        SdkConfig.pushNotice = answer.getString("notice");
                        // pushPending is set only when there is a notice, and nothing here clears
                        // it again.
                        SdkConfig.pushPending = true;
                    }
                    listener.Success("success");
                } catch (JSONException e) {
                    listener.fail(e.getMessage());
                }
            }

            @Override
            public void onFailure(int status, String errorMsg) {
                listener.fail(errorMsg);
            }
        });
    }
}
