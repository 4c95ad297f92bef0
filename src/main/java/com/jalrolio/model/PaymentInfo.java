/*
 * A mutable order. ApiRequester.pay reads each getter into a form field: appid as a decimal
 * string, agent, billNo as bill_no, amount, productName as product_name and extraInfo as
 * extra_info. A null value is sent as "".
 */
package com.jalrolio.model;

/**
 * An order as the game fills it; JzApi.payment adds the agent.
 */
public class PaymentInfo {
    private int appid;
    /**
     * The app key is never sent itself; ApiRequester only uses it to sign the order.
     */
    private String appKey;
    private String agent;
    private String billNo;
    /**
     * The amount stays a string and is sent as it is, for example "6.00"; nothing here parses it.
     */
    private String amount;
    private String productName;
    private String extraInfo;

    public int getAppid() {
        return appid;
    }

    public void setAppid(int appid) {
        this.appid = appid;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
