/*
 * Supplies the ads API and reward-video client. AdsContext creates it by reflection, so
 * implementations need a public no-argument constructor.
 */
package com.em.sdk.ads;

import com.em.sdk.ads.rewardVideoAd.IRewardVideoAdClient;

public interface IAdsClassFactory {
    IAdsApi GetAdsApi();
    IRewardVideoAdClient GetRewardVideoAdClient();
}
