// Stand-in for Huawei IAP (com.huawei.hms.iap.entity.OwnedPurchasesResult); not the real SDK.
package com.huawei.hms.iap.entity;

import java.util.List;

/** Owned purchases: InAppPurchaseData JSON strings and their signatures, index by index. */
public class OwnedPurchasesResult {

    private final List<String> inAppPurchaseDataList;
    private final List<String> inAppSignature;

    /** Stand-in's own constructor. */
    public OwnedPurchasesResult(List<String> inAppPurchaseDataList, List<String> inAppSignature) {
        this.inAppPurchaseDataList = inAppPurchaseDataList;
        this.inAppSignature = inAppSignature;
    }

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    public List<String> getInAppSignature() {
        return inAppSignature;
    }
}
