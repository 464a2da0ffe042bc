/*
 * Runs One Store purchases through PurchaseClient. The no-arg constructor always connects, and the
 * Activity constructor connects only when the configured pay type is 2. On connect, the connection
 * listener sets mConnected and calls queryPurchase, which confirms each leftover purchase with the
 * server and then consumes it. pay checks the connection and billing support before starting a
 * purchase. onActivityResult forwards activity results to the client, and purchase outcomes arrive
 * through the PurchaseListener methods this class implements. Every outcome goes through
 * dispatchOneStorePayResult, which uses the callback saved by the latest pay call.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.content.Intent;

import bolts.CancellationTokenSource;

import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BaseRespEntity;
import com.q1.sdk.abroad.entity.OrderInfo;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.onestore.PurchaseClient;
import com.q1.sdk.abroad.util.LogUtils;

import java.util.List;

import org.json.JSONObject;

public class OneStorePayManagerImpl extends PayManager implements PurchaseClient.PurchaseListener {

    /**
     * Stays null when the Activity constructor runs with a pay type other than 2; queryPurchase
     * checks for that.
     */
    private PurchaseClient mPurchaseClient;
    private PaymentCallback mCallback;

    /**
     * Written only by the connection listener; pay and queryPurchase do not use the client until
     * it is true.
     */
    private boolean mConnected = false;
    /**
     * Set only by the Activity constructor; the no-arg constructor takes the SDK's current
     * activity instead.
     */
    private Activity mActivity;


    /**
     * Connects without checking the configured pay type.
     */
    public OneStorePayManagerImpl(){
        Activity activity = Q1Sdk.sharedInstance().getActivity();
        mPurchaseClient = new PurchaseClient(activity);
        mPurchaseClient.connect(mServiceConnectionListener);
    }

    public OneStorePayManagerImpl(Activity activity) {
        mActivity = activity;
        init();
    }

    private void init() {
        int payType = Q1Sdk.sharedInstance().getConfig().getPayType();
        // only connect when One Store is the configured pay type
        if (payType != 2) {
            return;
        }
        mPurchaseClient = new PurchaseClient(mActivity);
        mPurchaseClient.connect(mServiceConnectionListener);
    }


    @Override
    public void pay(final PayParams params, final String extra, final PaymentCallback callback) {
        mCallback = callback;
        final OrderInfo orderInfo = getOrderInfo(params);
        // Without a connection, the caller gets code 100 and a fixed message, and no purchase
        // starts.
        if(!mConnected){
            dispatchOneStorePayResult(100, "One Store 서 비 스 는 연결 이 되 지 않 습 니 다.");
            return;
        }
        // The purchase starts only after billing support is confirmed; a failure here reaches the
        // caller with the client's own code and text.
        mPurchaseClient.isBillingSupported(new PurchaseClient.BillingSupportedListener() {
            @Override
            public void onSuccess() {
                // This class is passed as the purchase listener, so the outcome arrives in
                // onSuccess or onError below.
                mPurchaseClient.purchase(orderInfo.getGoodsId(), orderInfo.getGoodsName(), extra, OneStorePayManagerImpl.this);
            }

            @Override
            public void onError(int i, String s) {
                LogUtils.d("不支持onestore");
                dispatchOneStorePayResult(i, s);
            }

        });

    }


    @Override
    public void queryPurchase() {
        if(!mConnected) {
            return;
        }
        if (null == mPurchaseClient) {
            return;
        }
        mPurchaseClient.getPurchases(new PurchaseClient.QueryPurchaseListener() {
            @Override
            public void onSuccess(List<String> purchaseDatas, List<String> signatures) {
                try {
                    if (purchaseDatas != null && purchaseDatas.size() > 0) {
                        for (int i = 0; i < purchaseDatas.size(); i++){
                            String purchaseData = purchaseDatas.get(i);
                            // The purchaseId is read from each purchase's JSON so the item can be
                            // consumed after the server confirm.
                            JSONObject data = new JSONObject(purchaseData);
                            String purchaseId = data.optString("purchaseId");
                            oneStoreOrderConfirm(purchaseId, purchaseData, signatures.get(i));
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(int errCode, String errString) {

            }

        });
    }

    /**
     * Results of consumption are only logged; the caller is not notified.
     */
    private void consumeAsync(final String purchaseId) {
        mPurchaseClient.consumeAsync(purchaseId, new PurchaseClient.ConsumeListener() {
            @Override
            public void onSuccess(String productId) {
                LogUtils.d("onestore 消耗成功: " + productId);
            }

            @Override
            public void onError(int errCode, String errString) {
                LogUtils.d("onestore 消耗失败: " + errCode + ",msg: " + errString);
            }

        });
    }

   private PurchaseClient.ServiceConnectionListener mServiceConnectionListener = new PurchaseClient.ServiceConnectionListener() {

        @Override
        public void onConnected() {
            LogUtils.d("onestore onConnected: ");
            mConnected = true;
            // Every new connection checks right away for purchases that are still unconsumed.
            queryPurchase();
        }

        @Override
        public void onDisconnected() {
            mConnected = false;
            LogUtils.d("onestore onDisconnected: ");
        }

        @Override
        public void onErrorNeedUpdateException() {
            // An update-required error is handled like a disconnect, so pay reports code 100 until
            // a later connect.
            mConnected = false;
            LogUtils.d("onestore onErrorNeedUpdateException: ");
        }
    };

    @Override
    public void onSuccess(String purchaseData, String dataSignature, String payload) {
        // Only the outcome is reported here; this method does not confirm or consume the purchase,
        // which queryPurchase does on each connect.
        dispatchOneStorePayResult(0, "결제 완료");
    }

    @Override
    public void onError(int errCode, String errString) {
        dispatchOneStorePayResult(errCode, errString);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code is forwarded, and the client decides which results belong to it.
        mPurchaseClient.handleResult(requestCode, resultCode, data);
    }

    /**
     * Results are tagged with pay type 2; codes other than 0 and 1 reach onFailed unchanged, for
     * example 100 from pay when not connected.
     */
    private void dispatchOneStorePayResult(int result, String message) {
        PaymentResult paymentResult = new PaymentResult();
        paymentResult.setResult(result);
        paymentResult.setMessage(message);
        paymentResult.setPayType(2);
        LogUtils.d(paymentResult);
        // 0: success, 1: cancelled
        if (result == 0) {
            mCallback.onSucceed();
        } else if(result == 1) {
            mCallback.onCancel();
        }else {
            mCallback.onFailed(result, message);
        }
        CallbackMgr.getInstance().onPaymentCallback(paymentResult);
    }

    private void oneStoreOrderConfirm(final String purchaseId, String purchaseData, String dataSignature) {

        HttpHelper.onestoreOrderConfirm(purchaseData, dataSignature, "onestore", new DefaultRequestCallback<BaseRespEntity>() {

            @Override
            public void onSuccess(BaseRespEntity baseRespEntity) {
                LogUtils.d("onestore 确认订单成功");
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d("onestore 确认订单失败，" + code + ",msg: " + msg);
            }

            @Override
            public void onFinish() {
                // Consumption is started from onFinish, not from onSuccess or onError.
                consumeAsync(purchaseId);
            }

            @Override
            public void onStart() {
            }
        }, new CancellationTokenSource());
    }


}
