package com.q1.sdk.abroad.callback;

import com.q1.sdk.abroad.entity.AuthResult;
import com.q1.sdk.abroad.entity.BindingResult;
import com.q1.sdk.abroad.entity.LoginResult;
import com.q1.sdk.abroad.entity.PaymentResult;

/**
 * Result interface the host game implements; the SDK reports login, auth, payment and binding
 * outcomes through it.
 */
public interface Callback {

    /**
     * 登陆回调
     * @param loginResult 登陆回调信息
     */
    void onLoginCallback(LoginResult loginResult);

    /**
     * 授权回调
     * @param authResult 授权回调信息
     */
    void onAuthCallback(AuthResult authResult);

    /**
     * 支付回调
     * @param paymentResult 支付回调信息
     */
    void onPaymentCallback(PaymentResult paymentResult);

    /**
     * 绑定回调
     * @param bindingResult 回调信息
     */
    void onBindingCallback(BindingResult bindingResult);
}
