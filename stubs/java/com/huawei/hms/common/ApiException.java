// Stand-in for Huawei HMS (com.huawei.hms.common.ApiException); not the real SDK.
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

/** A failed HMS call, carrying its status. */
public class ApiException extends Exception {

    protected final Status mStatus;

    /** Stand-in's own constructor. */
    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + status.getErrorString());
        mStatus = status;
    }

    public int getStatusCode() {
        return mStatus.getStatusCode();
    }
}
