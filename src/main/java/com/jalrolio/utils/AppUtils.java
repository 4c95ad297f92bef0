/*
 * Reads settings from the manifest's application meta-data and collects the device values sent
 * with every SDK server request. deviceInfo is static and shared: InitTask fills it through
 * collectDeviceInfo, and ApiRequester copies it into each request. The meta-data getters never see
 * a null Bundle, because getMetaData falls back to an empty one.
 */
package com.jalrolio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

public class AppUtils {
    /** The device values that every SDK server request sends. */
    public static final Map<String, String> deviceInfo = new HashMap<>();

    /** The agent, from the app's meta-data POOLSDK_AGENT; "" when absent. */
    public static String getAgent(Context context) {
        return getMetaData(context).getString("POOLSDK_AGENT", "");
    }

    /** An int from the app's meta-data; 0 when absent. */
    public static int getMetaInt(Context context, String name) {
        // Bundle.getInt gives 0 when the name is absent or not stored as an int.
        return getMetaData(context).getInt(name);
    }

    /** The game's entry url, from the app's meta-data POOLSDK_GAME_URL. */
    public static String getGameUrl(Activity activity) {
        // Unlike getAgent, there is no default here, so a missing POOLSDK_GAME_URL returns null.
        return getMetaData(activity).getString("POOLSDK_GAME_URL");
    }

    private static Bundle getMetaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares none; the empty Bundle lets callers get
            // their default values instead of failing.
            return metaData != null ? metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public static void collectDeviceInfo(Context context) {
        // Repeated calls overwrite the same three keys, so the map never grows beyond them.
        deviceInfo.put("device_model", Build.MODEL);
        deviceInfo.put("os_version", Build.VERSION.RELEASE);
        // String.valueOf turns a null ANDROID_ID into the text "null", so device_id is never null.
        deviceInfo.put("device_id", String.valueOf(
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
    }

    /**
     * Returns the value unchanged, so the check can be used inline.
     */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
