/*
 * Callbacks a rewarded-video backend raises, each tagged with the ad unit id. Only the two failure
 * callbacks also carry an EmAdError.
 */
package com.em.sdk.ads.rewardVideoAd;

import com.em.sdk.ads.EmAdError;

public interface IRewardVideoAdListener {

    void onRewardedVideoAdLoaded(String unitId);

    void onRewardedVideoAdLoadFailed(String unitId, EmAdError error);

    void onRewardedVideoAdPlayStart(String unitId);

    void onRewardedVideoAdPlayEnd(String unitId);

    void onRewardedVideoAdPlayFailed(String unitId, EmAdError error);

    void onRewardedVideoAdClosed(String unitId);

    void onRewardedVideoAdPlayClicked(String unitId);

    void onReward(String unitId);
}
