// Stand-in for Huawei IAP (com.huawei.hms.iap.IapApiException); not the real SDK.
package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

/** A failed IAP call; getStatusCode() is the IAP return code (e.g. 60051 product owned). */
public class IapApiException extends ApiException {

    /** Stand-in's own constructor. */
    public IapApiException(Status status) {
        super(status);
    }

    public Status getStatus() {
        return mStatus;
    }
}
