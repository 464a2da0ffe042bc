// Stand-in for Huawei IAP (com.huawei.hms.iap.entity.PurchaseIntentReq); not the real SDK.
package com.huawei.hms.iap.entity;

/** A purchase request: product, price type (0 consumable, 2 subscription) and payload. */
public class PurchaseIntentReq {

    private String productId;
    private int priceType;
    private String developerPayload;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    /** Read by the stand-in IapClient. */
    public String getProductId() {
        return productId;
    }

    /** Read by the stand-in IapClient. */
    public int getPriceType() {
        return priceType;
    }

    /** Read by the stand-in IapClient. */
    public String getDeveloperPayload() {
        return developerPayload;
    }
}
