/*
 * Forwards log text to Unity by sending it to one fixed callback GameObject, with the receiving
 * method chosen by level: Log, Warning, Error or Info. Each call goes through
 * Unity2Android.callUnity and ignores its boolean result.
 */
package com.em.sdk.Debugs;

import com.em.sdk.Unity2Android;

public class UnityDebug {

    /**
     * GameObject name that receives all four log levels.
     */
    private static final String CallbackObjName ="em_sdk_debug_callback";

    public static void Log(String content){
        Unity2Android.callUnity(CallbackObjName,"Log",content);
    }

    public static void Warning(String content){
        Unity2Android.callUnity(CallbackObjName,"Warning",content);
    }

    public static void Error(String content){
        Unity2Android.callUnity(CallbackObjName,"Error",content);
    }

    public static void Info(String info){
        Unity2Android.callUnity(CallbackObjName,"Info",info);
    }

}
