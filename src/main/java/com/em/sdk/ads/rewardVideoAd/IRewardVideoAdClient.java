/*
 * Contract for a rewarded-video backend: set the listener first, then load, check readiness and
 * show per unit id.
 */
package com.em.sdk.ads.rewardVideoAd;

public interface IRewardVideoAdClient {
    void setListener(IRewardVideoAdListener l);

    void loadAd(String unitId, String extraData);

    void showAd(String unitId, String extraData);

    boolean isReady(String unitId);
}
