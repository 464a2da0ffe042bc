// Stand-in for Amazon In-App Purchasing (com.amazon.device.iap.model.ProductDataResponse); not the real SDK.
package com.amazon.device.iap.model;

import java.util.Set;

/**
 * Carries only the status and unavailable SKUs, without the real response's product data.
 */
public class ProductDataResponse {

    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final RequestStatus requestStatus;
    private final Set<String> unavailableSkus;

    /** Stand-in's own constructor. */
    public ProductDataResponse(RequestStatus requestStatus, Set<String> unavailableSkus) {
        this.requestStatus = requestStatus;
        this.unavailableSkus = unavailableSkus;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public Set<String> getUnavailableSkus() {
        return unavailableSkus;
    }
}
