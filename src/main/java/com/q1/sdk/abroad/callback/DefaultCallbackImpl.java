/*
 * A Callback whose four methods all do nothing, for use where a callback object is needed but no
 * results have to be handled.
 */
package com.q1.sdk.abroad.callback;

import com.q1.sdk.abroad.entity.AuthResult;
import com.q1.sdk.abroad.entity.BindingResult;
import com.q1.sdk.abroad.entity.LoginResult;
import com.q1.sdk.abroad.entity.PaymentResult;

public class DefaultCallbackImpl implements Callback {

    @Override
    public void onLoginCallback(LoginResult loginResult) {

    }

    @Override
    public void onAuthCallback(AuthResult authResult) {

    }

    @Override
    public void onPaymentCallback(PaymentResult paymentResult) {

    }

    @Override
    public void onBindingCallback(BindingResult bindingResult) {

    }
}
