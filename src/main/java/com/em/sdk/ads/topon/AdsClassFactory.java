/*
 * Each call builds a new AdsApi or RewardVideoAdClient, so callers must keep and reuse the
 * instance they get.
 */
package com.em.sdk.ads.topon;

import com.em.sdk.ads.IAdsApi;
import com.em.sdk.ads.IAdsClassFactory;
import com.em.sdk.ads.rewardVideoAd.IRewardVideoAdClient;

public class AdsClassFactory implements IAdsClassFactory {
    @Override
    public IAdsApi GetAdsApi() {
        return new AdsApi();
    }

    @Override
    public IRewardVideoAdClient GetRewardVideoAdClient() {
        return new RewardVideoAdClient();
    }
}
