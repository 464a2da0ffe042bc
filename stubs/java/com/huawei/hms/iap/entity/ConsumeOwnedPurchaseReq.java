// Stand-in for Huawei IAP (com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq); not the real SDK.
package com.huawei.hms.iap.entity;

/** Consumes the owned purchase with this token. */
public class ConsumeOwnedPurchaseReq {

    private String purchaseToken;

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /** Read by the stand-in IapClient. */
    public String getPurchaseToken() {
        return purchaseToken;
    }
}
