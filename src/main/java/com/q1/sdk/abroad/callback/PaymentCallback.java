package com.q1.sdk.abroad.callback;

/**
 *  支付回调
 */

public interface PaymentCallback {

    /**
     * 支付成功
     */
    void onSucceed();

    /**
     * 支付失败
     * @param retCode 状态码
     * @param msg 失败原因
     */
    void onFailed(int retCode, String msg);

    /**
     * 支付取消
     */
    void onCancel();

}
