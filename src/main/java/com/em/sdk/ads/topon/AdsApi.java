/*
 * Starts the AnyThink SDK on Unity's current activity with a fixed app id and key. It reports the
 * asynchronous outcome to AdsContext.initListener as an EmAdsCode and a message.
 */
package com.em.sdk.ads.topon;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATSDKInitListener;
import com.em.sdk.Unity2Android;
import com.em.sdk.ads.AdsContext;
import com.em.sdk.ads.EmAdsCode;
import com.em.sdk.ads.IAdsApi;

public class AdsApi implements IAdsApi {
    public static final String AppId = "YOUR_TOPON_APP_ID";
    public static final String AppKey = "YOUR_TOPON_APP_KEY";

    public AdsApi() {
    }

    @Override
    public void init() {
        // init returns before the SDK finishes; the result arrives later in this listener.
        // AdsContext.initListener must already be set by then, since both branches call it
        // directly.
        ATSDK.init(Unity2Android.getActivity(), AppId, AppKey, new ATSDKInitListener() {
            @Override
            public void onSuccess() {
                // Success reports an empty message, failure the SDK's own text.
                AdsContext.initListener.onInitResult(EmAdsCode.Init_Success, "");
            }

            @Override
            public void onFail(String errorMsg) {
                AdsContext.initListener.onInitResult(EmAdsCode.Init_Fail, errorMsg);
            }
        });
    }

    @Override
    public void setLogDebug(boolean enable) {
        // Only toggles the SDK's own network logging; other logging in this code is unaffected.
        ATSDK.setNetworkLogDebug(enable);
    }
}
