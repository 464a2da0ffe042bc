// Stand-in for Huawei IAP (com.huawei.hms.iap.entity.OwnedPurchasesReq); not the real SDK.
package com.huawei.hms.iap.entity;

/** Which owned purchases to list: price type 0 consumable, 1 non-consumable, 2 subscription. */
public class OwnedPurchasesReq {

    private int priceType;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    /** Read by the stand-in IapClient. */
    public int getPriceType() {
        return priceType;
    }
}
