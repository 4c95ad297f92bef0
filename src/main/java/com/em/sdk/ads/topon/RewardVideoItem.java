/*
 * Wraps one ATRewardVideoAd for a single unit id. It turns each SDK callback into the matching
 * IRewardVideoAdListener call for that unit id, converting the SDK's AdError into EmAdError. Extra
 * data lives in _localData and is pushed to the SDK as local extra. On reward, user_id and
 * user_custom_data from that map feed an AdsAuthCallback before the listener hears onReward. The
 * ad is bound to Unity's activity at construction, but show uses whichever activity is current at
 * that moment.
 */
package com.em.sdk.ads.topon;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.em.sdk.Unity2Android;
import com.em.sdk.ads.AdsAuthCallback;
import com.em.sdk.ads.EmAdError;
import com.em.sdk.ads.rewardVideoAd.IRewardVideoAdListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoItem {

    private IRewardVideoAdListener _listener;
    private ATRewardVideoAd _rewardVideoAd;
    private String _unitId;

    public String getUnitId() {
        return _unitId;
    }

    private Map<String, Object> _localData;

    public RewardVideoItem(String unitId, IRewardVideoAdListener listener) {
        _unitId = unitId;
        // The ad object is built once with the activity current at this point and is never
        // recreated for this item.
        _rewardVideoAd = new ATRewardVideoAd(Unity2Android.getActivity(), _unitId);
        _localData = new HashMap<>();
        _listener = listener;
        // The listener is registered in the constructor, so callbacks from the very first load are
        // already routed.
        InitRewardVideoListener();
    }

    private void InitRewardVideoListener() {
        _rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                _listener.onRewardedVideoAdLoaded(_unitId);
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                _listener.onRewardedVideoAdLoadFailed(_unitId, buildEmAdError(adError));
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                _listener.onRewardedVideoAdPlayStart(_unitId);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                _listener.onRewardedVideoAdPlayEnd(_unitId);
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                _listener.onRewardedVideoAdPlayFailed(_unitId, buildEmAdError(adError));
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                _listener.onRewardedVideoAdClosed(_unitId);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                _listener.onRewardedVideoAdPlayClicked(_unitId);
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                // The auth request is started first, and its failures cannot stop the onReward
                // forward that follows.
                RequestAuth(atAdInfo);
                _listener.onReward(_unitId);
            }

            private void RequestAuth(ATAdInfo atAdInfo) {
                // Each reward gets a fresh random UUID as its id. Any exception while building or
                // starting the request is swallowed silently.
                try {
                    AdsAuthCallback.AdsAuthParam param = new AdsAuthCallback.AdsAuthParam();
                    param.setId(UUID.randomUUID().toString());
                    // These are the ConstMap target names. Unity must send UserId and
                    // UserCustomData, or these exact snake_case keys, for them to appear.
                    if (_localData.containsKey("user_id")) {
                        param.setUserId(_localData.get("user_id").toString());
                    }
                    if (_localData.containsKey("user_custom_data")) {
                        param.setUserCustomData(_localData.get("user_custom_data").toString());
                    }
                    param.setUnitId(_unitId);
                    new AdsAuthCallback(param).start();
                } catch (Exception e) {
                }
            }

            private EmAdError buildEmAdError(AdError adError) {
                EmAdError emAdError = new EmAdError();
                // Copies code, description and full SDK error text, which the Unity listener
                // forwards as code, message and debug info.
                emAdError.setCode(adError.getCode());
                emAdError.setMessage(adError.getDesc());
                emAdError.setDebugInfo(adError.getFullErrorInfo());
                return emAdError;
            }
        });
    }

    public void load() {
        _rewardVideoAd.load();
    }

    public void show() {
        _rewardVideoAd.show(Unity2Android.getActivity());
    }

    /**
     * Updates one key in the current map and resends the whole map to the SDK.
     */
    public void setExtraData(String key, Object value) {
        if (_localData.containsKey(key)) {
            _localData.remove(key);
        }
        _localData.put(key, value);
        _rewardVideoAd.setLocalExtra(_localData);
    }

    public void setExtraData(Map map) {
        // Replaces the map by reference rather than merging. Keys from an earlier load are
        // dropped, so a later load without UserId sends no user id on reward.
        _localData = map;
        _rewardVideoAd.setLocalExtra(_localData);
    }

    public boolean isAdReady() {
        return _rewardVideoAd.isAdReady();
    }
}
