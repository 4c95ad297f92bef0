/*
 * Analytics backend contract. AppLogContext loads it reflectively, and onEvent's map may be null.
 */
package com.em.sdk.applog;

import java.util.Map;

public interface IAppLog {
    void init();

    void setLogDebug(boolean value);

    void setCustomerUserId(String value);

    void onEvent(String event, Map<String, Object> param);

    void onEventRegister(String method, boolean isSuc);

    void onEventPurchase(PurchaseParam param);
}
