// Stand-in for Huawei IAP (com.huawei.hms.iap.entity.InAppPurchaseData); not the real SDK.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** Parsed purchase JSON as the stand-in IapClient writes it. */
public class InAppPurchaseData {

    private final String purchaseToken;

    public InAppPurchaseData(String json) throws JSONException {
        purchaseToken = new JSONObject(json).optString("purchaseToken");
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
