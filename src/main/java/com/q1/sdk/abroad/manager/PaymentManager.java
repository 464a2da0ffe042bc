package com.q1.sdk.abroad.manager;

import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.entity.PayParams;

/**
 * @describe 支付相关接口
 */

public interface PaymentManager {

    /**
     * 请求支付
     * @param param 请求支付的参数
     * @param callback 支付结果的回调接口
     */
    void pay(PayParams param, PaymentCallback callback);




}
