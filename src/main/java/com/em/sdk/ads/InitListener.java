/*
 * Turns an initialization code into a Unity callback: Init_Success calls AdsInitSuccess with no
 * argument, and any other code calls AdsInitFail with the info text.
 */
package com.em.sdk.ads;

public class InitListener {

    public void onInitResult(int code,String info){
        if (code == EmAdsCode.Init_Success)
            AdsContext.sendMessageToUnity(EmAdsDefines.AdsInitSuccessFunc);
        else
            AdsContext.sendMessageToUnity(EmAdsDefines.AdsInitFailFunc, info);
    }

}
