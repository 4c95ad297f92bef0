/*
 * Holds process-wide static state: the server address, the game's app id and key, values taken
 * from the init answer, and session flags. Every class reads and writes these fields directly,
 * without synchronization. getResId looks resources up by name, so code needs no generated R
 * constants.
 */
package com.jalrolio.config;

import android.content.Context;

/**
 * The SDK's settings and session state.
 */
public class SdkConfig {
    /** The SDK server's address; a game or a run points it at its server. */
    public static String serverUrl = "https://sdk.example";
    /**
     * InitTask reads appid and appKey when it posts init, so they must be set before then.
     */
    public static int appid;
    public static String appKey;
    public static String channelId;
    public static String birthday;
    public static String termsUrl;
    /** The notice that the init answer hands to the push service. */
    public static String pushNotice;
    /**
     * InitTask sets this together with pushNotice when the init answer carries a notice.
     */
    public static boolean pushPending;
    public static boolean loggedIn;
    public static boolean sessionValid;

    /**
     * Finds a resource by name in the app's package; 0 when there is none.
     */
    public static int getResId(Context context, String name, String type) {
        // getIdentifier gives 0 when nothing matches; SdkExample uses this to find the dialog_exit
        // id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
