// Stand-in for Amazon In-App Purchasing (com.amazon.device.iap.model.Receipt); not the real SDK.
package com.amazon.device.iap.model;

/** Proof of a paid purchase. */
public class Receipt {

    private final String receiptId;
    private final String sku;
    private final boolean canceled;

    /** Stand-in's own constructor. */
    public Receipt(String receiptId, String sku, boolean canceled) {
        this.receiptId = receiptId;
        this.sku = sku;
        this.canceled = canceled;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getSku() {
        return sku;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
