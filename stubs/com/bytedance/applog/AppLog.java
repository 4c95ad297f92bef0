package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Rangers AppLog SDK (an analytics service, not rebuilt; no registry serves it):
 * keeps what it is given, each event as "name params".
 */
public class AppLog {
    public static Context context;
    public static InitConfig config;
    public static boolean logEnable;
    public static String userUniqueId;
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void init(Context context, InitConfig config) {
        AppLog.context = context;
        AppLog.config = config;
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    /**
     * The event is only appended to events, whereas the Rangers SDK queues it for upload to its
     * analytics service.
     */
    public static void onEventV3(String event, JSONObject params) {
        events.add(event + " " + params);
    }
}
