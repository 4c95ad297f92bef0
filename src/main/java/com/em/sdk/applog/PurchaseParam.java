/*
 * Plain holder for one purchase event, filled by AppLogContext.
 */
package com.em.sdk.applog;

public class PurchaseParam {
    public String type, name, id, paymentChannel, currency;
    public int number, currencyAmount;
    public boolean isSuc;
}
