/*
 * Bridges Java code to the Unity player through reflection, so nothing here links against the
 * Unity player class at compile time. The current activity is read once from
 * UnityPlayer.currentActivity and cached, unless setActivity supplies it. Messages to Unity go
 * through UnitySendMessage. Its Method handle is resolved on the first callUnity and then kept in
 * static fields that every caller shares.
 */
package com.em.sdk;

import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Unity2Android {
    private static Activity _unityActivity;
    private static Method _sendMessageMethod;
    private static Class<?> _unityPlayerClass;

    public Unity2Android(){}

    public static Activity getActivity(){
        // The lookup runs again on each call for as long as the cache is null. Failures are only
        // logged, so callers must be ready for a null activity.
        if(_unityActivity == null){
            try {
                Class unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
                Field activityField = unityPlayerClass.getDeclaredField("currentActivity");
                // currentActivity is read as a static field, so the object passed to get is
                // ignored.
                _unityActivity = (Activity)activityField.get(unityPlayerClass);
            } catch (ClassNotFoundException e) {
                Log.e("Unity2Android","ClassNotFoundException:" + e);
            } catch (IllegalAccessException e) {
                Log.e("Unity2Android","IllegalAccessException:" + e);
            } catch (NoSuchFieldException e) {
                Log.e("Unity2Android","NoSuchFieldException:" + e);
            }
        }
        return _unityActivity;
    }

    /**
     * Replaces the reflected lookup. Passing null makes the next getActivity fall back to
     * reflection.
     */
    public static void setActivity(Activity activity){
           _unityActivity = activity;
    }

    //向unity发送消息，参数分别是GameObject、要调用的脚本名称、参数
    public static boolean callUnity(String gameObjectName, String functionName, String args) {
        try{
            // Both fields are filled by InitSendMessageMethod. If that throws, they stay unset and
            // the next call tries the lookup again.
            if(_sendMessageMethod == null || _unityPlayerClass == null) {
                InitSendMessageMethod();
            }

            // UnitySendMessage is static, so the receiver argument is ignored. An exception thrown
            // inside Unity's method arrives as InvocationTargetException and makes this return
            // false.
            _sendMessageMethod.invoke(_unityPlayerClass, gameObjectName, functionName, args);

            return  true;

        } catch (ClassNotFoundException e) {
            Log.e("Unity2Android", "ClassNotFoundException:" + e.getMessage());
        } catch (NoSuchMethodException e) {
            Log.e("Unity2Android", "NoSuchMethodException:" + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("Unity2Android", "IllegalAccessException:" + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e("Unity2Android", "InvocationTargetException:" + e.getMessage());
        }

        return false;
    }

    private static void InitSendMessageMethod() throws ClassNotFoundException, NoSuchMethodException{
        _unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
        _sendMessageMethod = _unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
    }

    public static boolean callUnity(String gameObjectName, String functionName){
        // Passes an empty string rather than null as the message argument.
        return callUnity(gameObjectName, functionName, "");
    }


}
