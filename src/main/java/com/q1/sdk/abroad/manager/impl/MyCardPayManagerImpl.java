/*
 * The MyCard manager: pay, queryPurchase and onActivityResult have empty bodies, so calls to them
 * do nothing. The private dispatchMyCardPayResult builds a PaymentResult tagged with pay type 3.
 * It resolves its message from a string resource id, sends the result to CallbackMgr and shows the
 * same text as a toast.
 */
package com.q1.sdk.abroad.manager.impl;

import android.content.Intent;

import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.manager.MyCardPayManager;
import com.q1.sdk.abroad.util.ResUtils;
import com.q1.sdk.abroad.util.ToastUtils;

public class MyCardPayManagerImpl extends MyCardPayManager {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void pay(PayParams payParams, String extra, PaymentCallback callback) {
    }

    @Override
    public void queryPurchase() {

    }

    private void dispatchMyCardPayResult(int payResult, int payMessageResId) {
        PaymentResult result = new PaymentResult();
        result.setResult(payResult);
        // The resource id is resolved once, so the result and the toast carry the same text.
        String payMessage = ResUtils.getString(payMessageResId);
        result.setMessage(payMessage);
        result.setPayType(3);
        CallbackMgr.getInstance().onPaymentCallback(result);
        ToastUtils.showTips(payMessage);
    }

}
