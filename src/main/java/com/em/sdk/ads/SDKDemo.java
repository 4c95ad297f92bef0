/*
 * Sample entry class for Java-to-Unity calls, with one example message to the ads callback object
 * and an Init that does no setup and returns false.
 */
package com.em.sdk.ads;

import com.em.sdk.Unity2Android;

/**
 * 这个Demo仅做参考如何编写一个实际的与Unity的接口实现类
 *
 * */
public class SDKDemo {

    /**
     * @Example only
     * 给Unity发送一个消息
     *
     * */
    public void ShowAds(){
        Unity2Android.callUnity(EmAdsDefines.CallbackObjectName, "", "");
    }

    /**
     * SDK初始化
     *
     * */
    public boolean Init(){

        return false;

    }

}
