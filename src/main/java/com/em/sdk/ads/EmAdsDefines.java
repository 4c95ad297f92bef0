/*
 * Names used to reach Unity: the GameObject that receives ad callbacks, and the method names
 * called on it for initialization, rewards and each reward-video event. UnitySendMessage finds
 * both by name, so these strings must match the Unity side exactly.
 */
package com.em.sdk.ads;

public class EmAdsDefines {

    /**
     * Target of every message sent through AdsContext.sendMessageToUnity.
     */
    public static final String CallbackObjectName = "em_sdk_ads_callback";
    public static final String AdsInitSuccessFunc = "AdsInitSuccess";
    public static final String AdsInitFailFunc = "AdsInitFail";
    public static final String OnRewardFunc = "OnReward";
    public static final String OnRewardedVideoAdLoadedFunc = "OnRewardedVideoAdLoaded";
    public static final String OnRewardedVideoAdLoadFailFunc = "OnRewardedVideoAdLoadFail";
    public static final String OnRewardedVideoAdPlayStartFunc = "OnRewardedVideoAdPlayStart";
    public static final String OnRewardedVideoAdPlayEndFunc = "OnRewardedVideoAdPlayEnd";
    public static final String OnRewardedVideoAdPlayFailFunc = "OnRewardedVideoAdPlayFail";
    public static final String OnRewardedVideoAdPlayClosedFunc = "OnRewardedVideoAdPlayClosed";
    public static final String OnRewardedVideoAdPlayClickedFunc = "OnRewardedVideoAdPlayClicked";
}
