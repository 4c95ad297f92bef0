/*
 * Implements IAppLog by handing each call to AppLog or GameReportHelper. init has to run first: it
 * starts AppLog on the activity from Unity2Android.getActivity with the AppId and Channel
 * constants. Events turn their parameter maps into a JSONObject before they are sent.
 */
package com.em.sdk.applog.rangers;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.em.sdk.Unity2Android;
import com.em.sdk.applog.IAppLog;
import com.em.sdk.applog.PurchaseParam;

import java.util.Map;

import org.json.JSONObject;

/**
 * Binds the Rangers AppLog SDK to IAppLog; AppLogContext loads it by name.
 */
public class RangAppLog implements IAppLog {
    public static final String AppId = "YOUR_RANGERS_APP_ID";
    public static final String Channel = "YOUR_RANGERS_CHANNEL";

    @Override
    public void init() {
        AppLog.init(Unity2Android.getActivity(), new InitConfig(AppId, Channel));
    }

    @Override
    public void setLogDebug(boolean value) {
        AppLog.setLogEnable(value);
    }

    @Override
    public void setCustomerUserId(String value) {
        AppLog.setUserUniqueID(value);
    }

    @Override
    public void onEvent(String event, Map<String, Object> param) {
        // A null map is passed on as null rather than as an empty JSONObject.
        AppLog.onEventV3(event, param == null ? null : new JSONObject(param));
    }

    @Override
    public void onEventRegister(String method, boolean isSuc) {
        GameReportHelper.onEventRegister(method, isSuc);
    }

    @Override
    public void onEventPurchase(PurchaseParam param) {
        // PurchaseParam's fields go to GameReportHelper by position in this order, so reordering
        // them would report values under the wrong meaning.
        GameReportHelper.onEventPurchase(param.type, param.name, param.id, param.number,
                param.paymentChannel, param.currency, param.isSuc, param.currencyAmount);
    }
}
