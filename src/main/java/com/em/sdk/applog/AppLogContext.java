/*
 * Static facade for analytics calls from Unity. On first use the backend is loaded by reflection
 * from the rangers RangAppLog class and cached. If that load fails, the error is logged and
 * getAppLog returns null, so each delegating call then throws NullPointerException. JSON strings
 * from Unity are turned into a map or a PurchaseParam before delegating.
 */
package com.em.sdk.applog;

import com.em.sdk.Debugs.UnityDebug;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLogContext {
    private static IAppLog appLog;

    private static IAppLog getAppLog() {
        if (appLog != null) {
            return appLog;
        }

        try {
            Class clazz = Class.forName("com.em.sdk.applog.rangers.RangAppLog");
            // newInstance needs a public no-argument constructor. On failure appLog stays null and
            // loading is tried again on the next call.
            appLog = (IAppLog) clazz.newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            UnityDebug.Error(e.getMessage());
        }
        return appLog;
    }

    public static void init() {
        getAppLog().init();
    }

    public static void setLogDebug(boolean enable) {
        getAppLog().setLogDebug(enable);
    }

    public static void setCustomerUserId(String userId) {
        getAppLog().setCustomerUserId(userId);
    }

    public static void onEvent(String eventName, String json) {
        try {
            // A null or empty json still records the event, with null parameters.
            if (json == null || json.isEmpty()) {
                getAppLog().onEvent(eventName, null);
            } else {
                JSONObject obj = new JSONObject(json);
                Map<String, Object> values = new HashMap<>();
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Values keep the type JSONObject.get returns: {"level":3} stores an Integer
                    // 3, and nested objects stay JSONObject.
                    values.put(key, obj.get(key));
                }
                getAppLog().onEvent(eventName, values);
            }

        } catch (JSONException e) {
            UnityDebug.Error(e.getMessage());
        }
    }

    public static void onEventRegister(String method, boolean isSuc) {
        getAppLog().onEventRegister(method, isSuc);
    }

    public static void onEventPurchase(String json) {
        try {
            // All eight capitalized keys are required with matching types. One missing or mistyped
            // key throws JSONException, which is logged, and the purchase is not reported.
            JSONObject obj = new JSONObject(json);
            PurchaseParam param = new PurchaseParam();
            param.type = obj.getString("Type");
            param.name = obj.getString("Name");
            param.id = obj.getString("Id");
            param.number = obj.getInt("Number");
            param.paymentChannel = obj.getString("PaymentChannel");
            param.currency = obj.getString("Currency");
            param.isSuc = obj.getBoolean("IsSuc");
            param.currencyAmount = obj.getInt("CurrencyAmount");
            getAppLog().onEventPurchase(param);
        } catch (JSONException e) {
            UnityDebug.Error("onEventPurchase:" + e.getMessage());
        }
    }

}
