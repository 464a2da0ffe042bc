// Stand-in for Huawei IAP (com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult); not the real SDK.
package com.huawei.hms.iap.entity;

/** Answer of a successful consume. */
public class ConsumeOwnedPurchaseResult {

    private final String purchaseToken;

    /** Stand-in's own constructor. */
    public ConsumeOwnedPurchaseResult(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    @Override
    public String toString() {
        return "ConsumeOwnedPurchaseResult{returnCode=0, purchaseToken=" + purchaseToken + "}";
    }
}
