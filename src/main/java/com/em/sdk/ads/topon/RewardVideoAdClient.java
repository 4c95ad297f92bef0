/*
 * Keeps one RewardVideoItem per unit id, created on first use by loadAd, showAd or isReady and
 * reused afterwards. loadAd can parse a JSON extra-data string, rename known keys through
 * ConstMap, and give the map to the item before loading. Each item captures the listener when it
 * is created. So setListener must run before the first call for a unit id, and later calls to it
 * do not reach existing items.
 */
package com.em.sdk.ads.topon;

import com.em.sdk.ads.EmAdError;
import com.em.sdk.ads.rewardVideoAd.IRewardVideoAdClient;
import com.em.sdk.ads.rewardVideoAd.IRewardVideoAdListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideoAdClient implements IRewardVideoAdClient {
    IRewardVideoAdListener _listener;
    Map<String, RewardVideoItem> _ads;

    public RewardVideoAdClient() {
        _ads = new HashMap<>();
    }

    @Override
    public void setListener(IRewardVideoAdListener l) {
        _listener = l;
    }

    @Override
    public void loadAd(String unitId, String extraData) {
        RewardVideoItem rewardVideoAd = getRewardVideoAd(unitId);
        // With null or empty extraData the item's earlier extra data is left in place and still
        // used.
        if (extraData != null && !extraData.isEmpty()) {
            try {
                rewardVideoAd.setExtraData(buildExtraData(extraData));
                rewardVideoAd.load();
            } catch (Exception e) {
                EmAdError error = new EmAdError();
                error.setCode("0");
                error.setMessage(e.toString());
                _listener.onRewardedVideoAdLoadFailed(unitId, error);
            }
        } else {
            rewardVideoAd.load();
        }
    }

    /**
     * Unknown keys pass through unchanged. For example, {"UserId":"42","level":3} becomes
     * {user_id:"42", level:3}.
     */
    private Map buildExtraData(String extraData) throws JSONException {
        JSONObject obj = new JSONObject(extraData);
        Map map = new HashMap();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (ConstMap.Maps.containsKey(key)) {
                map.put(ConstMap.Maps.get(key), obj.get(key));
            } else {
                map.put(key, obj.get(key));
            }
        }
        return map;
    }

    private int index = 0;

    @Override
    public void showAd(String unitId, String extraData) {
        getRewardVideoAd(unitId).show();
    }

    @Override
    public boolean isReady(String unitId) {

        // Asking about an unseen unit id creates and registers its item as a side effect.
        return getRewardVideoAd(unitId).isAdReady();
    }

    RewardVideoItem getRewardVideoAd(String unitId) {
        if (_ads.containsKey(unitId)) {
            return _ads.get(unitId);
        }
        RewardVideoItem item = new RewardVideoItem(unitId, _listener);
        _ads.put(unitId, item);
        return item;
    }
}
