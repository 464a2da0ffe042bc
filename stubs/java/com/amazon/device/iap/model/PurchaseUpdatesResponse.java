// Stand-in for Amazon In-App Purchasing (com.amazon.device.iap.model.PurchaseUpdatesResponse); not the real SDK.
package com.amazon.device.iap.model;

public class PurchaseUpdatesResponse {

    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final RequestStatus requestStatus;
    private final boolean hasMore;

    /** Stand-in's own constructor. */
    public PurchaseUpdatesResponse(RequestStatus requestStatus, boolean hasMore) {
        this.requestStatus = requestStatus;
        this.hasMore = hasMore;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
