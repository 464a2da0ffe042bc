// Stand-in for Amazon In-App Purchasing (com.amazon.device.iap.model.PurchaseResponse); not the real SDK.
package com.amazon.device.iap.model;

/**
 * Unlike the real SDK response, this one has no request id.
 */
public class PurchaseResponse {

    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED, INVALID_SKU, ALREADY_PURCHASED }

    private final RequestStatus requestStatus;
    private final Receipt receipt;
    private final UserData userData;

    /** Stand-in's own constructor; receipt is null unless SUCCESSFUL. */
    public PurchaseResponse(RequestStatus requestStatus, Receipt receipt, UserData userData) {
        this.requestStatus = requestStatus;
        this.receipt = receipt;
        this.userData = userData;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public Receipt getReceipt() {
        return receipt;
    }

    public UserData getUserData() {
        return userData;
    }

    @Override
    public String toString() {
        return "PurchaseResponse{requestStatus=" + requestStatus
                + ", receiptId=" + (receipt == null ? null : receipt.getReceiptId()) + "}";
    }
}
