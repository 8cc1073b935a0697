package com.calvanor.meci.sdk;

/**
 * One order from the game, as JniUtils.dopay reads it.
 */
public class PayInfo {
    /** The game's pay mode for Google Play. */
    public static final int PAY_GOOGLE = 1;

    private int payType;
    private String productId;
    private String productName;
    private int price;
    private String productDesc;
    private String thirdId;
    private String orderId;
    private String url;

    /**
     * The SDKMeciUtils type of the tool that pays for the pay mode; 0, which has no tool, for a mode
     * that none pays.
     */
    public int getSDKType(int payType) {
        return payType == PAY_GOOGLE ? SDKMeciUtils.TYPE_GOOGLE : 0;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
