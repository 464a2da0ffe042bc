// Stand-in for Huawei IAP (com.huawei.hms.iap.entity.PurchaseResultInfo); not the real SDK.
package com.huawei.hms.iap.entity;

/** What the payment screen answered: 0 paid, 60000 cancelled, other codes failures. */
public class PurchaseResultInfo {

    private final int returnCode;
    private final String errMsg;

    /** Stand-in's own constructor. */
    public PurchaseResultInfo(int returnCode, String errMsg) {
        this.returnCode = returnCode;
        this.errMsg = errMsg;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
