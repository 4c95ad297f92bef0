/*
 * Holds the ad SDK's process-wide static state: the reward-video client, the ads API, and a
 * name-to-value parameter map. init loads the platform factory class by name, takes the
 * reward-video client and API from it, and starts the API, reporting load failures to Unity
 * through InitListener. init must run before setLogDebug or getRewardVideoAd are used, since both
 * rely on fields it sets.
 */
package com.em.sdk.ads;

import com.em.sdk.Unity2Android;
import com.em.sdk.ads.impls.RewardVideoAdListener;
import com.em.sdk.ads.rewardVideoAd.IRewardVideoAdClient;

import java.util.HashMap;
import java.util.Map;

public class AdsContext {

    private static IRewardVideoAdClient rewardVideoAd;

    public static IRewardVideoAdClient getRewardVideoAd(){
        return rewardVideoAd;
    }

    /**
     * Values are stored as Object and callers cast them; AdsAuthCallback, for example, reads
     * SecurityKey as a String.
     */
    private static Map<String,Object> _params = new HashMap<String,Object>();
    private static IAdsApi adsApi;
    public static InitListener initListener;

    public static void init(){

        initListener = new InitListener();

        try
        {
            // The factory is found by name at run time. If its class is absent, Init_Fail is
            // reported instead of an exception being thrown.
            Class<?> classFactoryType = Class.forName("com.em.sdk.ads.topon.AdsClassFactory");
            IAdsClassFactory classFactory = (IAdsClassFactory)classFactoryType.newInstance();

            rewardVideoAd = classFactory.GetRewardVideoAdClient();
            rewardVideoAd.setListener(new RewardVideoAdListener());

            adsApi = classFactory.GetAdsApi();
            adsApi.init();
        }
        catch (ClassNotFoundException | IllegalAccessException | InstantiationException e)
        {
            // Only class-loading and instantiation errors are caught. Exceptions from the factory
            // methods or from adsApi.init reach the caller.
            initListener.onInitResult(EmAdsCode.Init_Fail,e.toString());
        }
    }

    public static void setParam(String name, Object value)
    {
        _params.put(name,value);
    }

    public static Object getParam(String name){
        // A key mapped to null and an absent key both return null.
        if(_params.containsKey(name))
        {
            return _params.get(name);
        }

        return null;
    }

    public static void setLogDebug(boolean enable)
    {
        adsApi.setLogDebug(enable);
    }

    public static void sendMessageToUnity(String functionName,String content)
    {
        Unity2Android.callUnity(EmAdsDefines.CallbackObjectName,functionName,content);
    }

    public static void sendMessageToUnity(String functionName)
    {
        Unity2Android.callUnity(EmAdsDefines.CallbackObjectName,functionName,"");
    }
}
