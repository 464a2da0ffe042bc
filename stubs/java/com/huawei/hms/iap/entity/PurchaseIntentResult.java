// Stand-in for Huawei IAP (com.huawei.hms.iap.entity.PurchaseIntentResult); not the real SDK.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

/** Its status carries the payment screen (see Status.startResolutionForResult). */
public class PurchaseIntentResult {

    private final Status status;

    /** Stand-in's own constructor. */
    public PurchaseIntentResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
