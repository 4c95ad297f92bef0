/*
 * Holds no state: each callback maps to one Unity message. Simple events send the bare unit id as
 * the body. The two failure events send a JSON string with unitId, code and message, plus the
 * debug text. Unity must read that debug text under debug_info for load failures and under
 * FullErrorInfo for play failures.
 */
package com.em.sdk.ads.impls;

import com.em.sdk.ads.AdsContext;
import com.em.sdk.ads.EmAdError;
import com.em.sdk.ads.EmAdsDefines;
import com.em.sdk.ads.rewardVideoAd.IRewardVideoAdListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards each rewarded-video callback to Unity as a named message. The message names in
 * EmAdsDefines are what the Unity side matches on, so renaming one there silently stops that event.
 */
public class RewardVideoAdListener implements IRewardVideoAdListener {
    @Override
    public void onRewardedVideoAdLoaded(String unitId) {
        AdsContext.sendMessageToUnity(EmAdsDefines.OnRewardedVideoAdLoadedFunc, unitId);
    }

    @Override
    public void onRewardedVideoAdLoadFailed(String unitId, EmAdError error) {
        // If building the JSON throws a JSONException, no message reaches Unity and only the stack
        // trace is printed. A null error is not caught here and propagates to whoever raised the
        // callback.
        try {
            JSONObject obj = new JSONObject();
            obj.put("unitId", unitId);
            obj.put("code", error.getCode());
            obj.put("message", error.getMessage());
            obj.put("debug_info", error.getDebugInfo());
            AdsContext.sendMessageToUnity(EmAdsDefines.OnRewardedVideoAdLoadFailFunc, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdPlayStart(String unitId) {
        AdsContext.sendMessageToUnity(EmAdsDefines.OnRewardedVideoAdPlayStartFunc, unitId);
    }

    @Override
    public void onRewardedVideoAdPlayEnd(String unitId) {
        AdsContext.sendMessageToUnity(EmAdsDefines.OnRewardedVideoAdPlayEndFunc, unitId);
    }

    @Override
    public void onRewardedVideoAdPlayFailed(String unitId, EmAdError error) {
        // This handler catches any Exception. So a null error or a failed put drops the message
        // instead of propagating.
        try {
            JSONObject obj = new JSONObject();
            obj.put("unitId", unitId);
            obj.put("code", error.getCode());
            obj.put("message", error.getMessage());
            // The debug text is sent under this key, not debug_info as in the load-failure
            // payload.
            obj.put("FullErrorInfo", error.getDebugInfo());
            AdsContext.sendMessageToUnity(EmAdsDefines.OnRewardedVideoAdPlayFailFunc, obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdClosed(String unitId) {
        AdsContext.sendMessageToUnity(EmAdsDefines.OnRewardedVideoAdPlayClosedFunc, unitId);
    }

    @Override
    public void onRewardedVideoAdPlayClicked(String unitId) {
        AdsContext.sendMessageToUnity(EmAdsDefines.OnRewardedVideoAdPlayClickedFunc, unitId);
    }

    /**
     * Carries only the unit id. The server-side reward check is started by the caller before this
     * fires.
     */
    @Override
    public void onReward(String unitId) {
        AdsContext.sendMessageToUnity(EmAdsDefines.OnRewardFunc, unitId);
    }
}
