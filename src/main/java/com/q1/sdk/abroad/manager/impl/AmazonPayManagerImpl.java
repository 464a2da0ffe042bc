/*
 * Runs Amazon in-app purchases as a PayManager. The constructor checks that PurchasingService is
 * on the classpath and then registers mPurchasingListener, which receives every Amazon response;
 * mSupport controls whether pay and queryPurchase do anything. pay saves the callback, extra and
 * parameters in fields, buys the order's goods id as the SKU, and the answer arrives in
 * onPurchaseResponse. That method turns the status into a result code through dispatchAmazonPay.
 * On success with a receipt it also calls orderConfirm, which sends the receipt to the server and
 * then reports fulfillment to Amazon in consumeAsync. queryPurchase asks for pending purchase
 * updates, user data and product data; the user data fills the cached Amazon user id.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.text.TextUtils;

import bolts.CancellationTokenSource;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.constants.ReportConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BaseRespEntity;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1Utils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AmazonPayManagerImpl extends PayManager {
    private Activity mActivity;
    /**
     * False means the probe failed, so mActivity stays null and no listener is registered.
     */
    private boolean mSupport;

    /**
     * Set by onUserDataResponse after queryPurchase asks for user data; orderConfirm uses it when
     * the purchase response has no user id.
     */
    private String mAmazonUserId;
    /**
     * These three fields hold the latest pay call, so a second pay before the first response
     * replaces the params, extra and callback the first response will use.
     */
    private PayParams mPayParams;
    private String mExtra;
    private PaymentCallback mCallback;
    /**
     * SKUs whose product data queryPurchase asks for; that request is skipped while the set is
     * empty.
     */
    private final Set<String> productSkuSet = new HashSet<>();

    private PurchasingListener mPurchasingListener = new PurchasingListener() {

        @Override
        public void onUserDataResponse(UserDataResponse response) {
            if (response == null) {
                return;
            }
            final UserDataResponse.RequestStatus status = response.getRequestStatus();
            switch (status) {
                case SUCCESSFUL:
                    mAmazonUserId = response.getUserData().getUserId();
                    LogUtils.d("Amazon get user data successful,userid = " + mAmazonUserId);
                    break;
                case FAILED:
                    LogUtils.e("Amazon get user data failed: ");
                    break;
                case NOT_SUPPORTED:
                    LogUtils.e("Amazon not supported get user data");
                    break;
                default:
                    LogUtils.d("Amazon get user data other error");
                    break;
            }
        }


        @Override
        public void onProductDataResponse(ProductDataResponse response) {
            if (response == null) {
                return;
            }
            final ProductDataResponse.RequestStatus status = response.getRequestStatus();
            switch (status) {
                case SUCCESSFUL:
                    // Even a successful response can list SKUs that Amazon could not resolve; they
                    // are only logged.
                    for (final String sku : response.getUnavailableSkus()) {
                        LogUtils.e("Unavailable SKU：" + sku);
                    }
                    break;
                case FAILED:
                case NOT_SUPPORTED:
                    LogUtils.e("Not support get product data");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPurchaseResponse(PurchaseResponse response) {
            LogUtils.e("resp ppp = " + response);

            if (response == null) {
                // Failure codes go to onFailed, except 3000, which dispatchAmazonPay reports as a
                // cancel.
                dispatchAmazonPay(3001, mActivity.getString(R.string.amazon_pay_response_empty));
                return;
            }

            final Receipt receipt = response.getReceipt();
            final PurchaseResponse.RequestStatus requestStatus = response.getRequestStatus();

            switch (requestStatus) {
                case SUCCESSFUL:
                    // Confirmation runs asynchronously, and code 0 is sent to the caller at once
                    // without waiting for the server.
                    if (receipt != null) {
                        String userId = response.getUserData().getUserId();
                        // If this user id is empty, orderConfirm uses the cached mAmazonUserId
                        // instead.
                        orderConfirm(receipt, userId);
                        dispatchAmazonPay(0, "");
                    } else {
                        dispatchAmazonPay(3002, mActivity.getString(R.string.amazon_pay_receipt_empty));
                    }
                    break;
                case FAILED:
                    // A failure with no receipt is reported as a cancel (3000 → onCancel); with a
                    // receipt it is reported as a failure (3004), using the response text as the
                    // message.
                    if (receipt == null) {
                        dispatchAmazonPay(3000, mActivity.getString(R.string.amazon_pay_cancel));
                    } else {
                        dispatchAmazonPay(3004, response.toString());
                    }
                    break;
                case NOT_SUPPORTED:
                    dispatchAmazonPay(3006, mActivity.getString(R.string.amazon_pay_not_supported));
                    break;
                case INVALID_SKU:
                    dispatchAmazonPay(3005, mActivity.getString(R.string.amazon_pay_invalid_sku));
                    break;
                case ALREADY_PURCHASED:
                    dispatchAmazonPay(3003, mActivity.getString(R.string.amazon_pay_already_purchased));
                    break;
                // Any other status sends nothing, so the caller's callback is never called.
                default:
                    break;
            }
        }

        @Override
        public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
            if (response == null) {
                return;
            }

            final PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();
            switch (status) {
                case SUCCESSFUL:
                    LogUtils.d("The purchase receipt of Amazon has been successfully processed");

                    if (response.hasMore()) {
                        // More receipts are pending, request the next page
                        PurchasingService.getPurchaseUpdates(false);
                    }
                    break;
                case FAILED:
                    LogUtils.e("Amazon purchase receipt processing failed");
                    break;
                default:
                    break;
            }
        }
    };

    public AmazonPayManagerImpl() {
        try {
            // The same classpath probe as the login manager; if it fails, nothing is registered
            // and pay and queryPurchase return early.
            Class.forName("com.amazon.device.iap.PurchasingService");
            mSupport = true;
        } catch (ClassNotFoundException e) {
            mSupport = false;
            ReportHelper.track("am_pay_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
            return;
        }

        // The activity is read once, here, and later supplies the string resources for the
        // messages in onPurchaseResponse.
        mActivity = Q1Sdk.sharedInstance().getActivity();
        ReportHelper.track("am_pay_init_suc");
        PurchasingService.registerListener(Q1Sdk.sharedInstance().getContext(), mPurchasingListener);
        LogUtils.d("Sandbox pay: " + PurchasingService.IS_SANDBOX_MODE);
    }

    @Override
    public void pay(PayParams payParams, String extra, PaymentCallback callback) {
        // If unsupported, the call returns without calling the callback.
        if (!mSupport) {
            return;
        }
        this.mCallback = callback;
        this.mExtra = extra;
        mPayParams = payParams;

        // The order's goods id is the Amazon SKU; if it is empty, the call returns silently, but
        // the callback, extra and params are already saved.
        String sku = getOrderInfo(payParams).getGoodsId();
        if (TextUtils.isEmpty(sku)) {
            return;
        }
        ReportHelper.track("am_launch_purchase_service");
        // Asynchronous; the result arrives in onPurchaseResponse.
        PurchasingService.purchase(sku);
    }

    @Override
    public void queryPurchase() {
        if (!mSupport) {
            return;
        }
        // Passing false asks only for updates since the last sync rather than the full history,
        // and each page comes back in onPurchaseUpdatesResponse.
        PurchasingService.getPurchaseUpdates(false);
        PurchasingService.getUserData();
        if (productSkuSet != null && !productSkuSet.isEmpty()) {
            PurchasingService.getProductData(productSkuSet);
        }
    }

    /**
     * Confirms the order with the server
     *
     * @param userId Amazon user id, falls back to the cached one when empty
     */
    private void orderConfirm(final Receipt receipt, String userId) {
        // The payload map is built from the extra saved by pay; with fewer than two entries,
        // neither the server call nor consumeAsync runs for this receipt.
        final Map<String, String> map = wrapperDeveloperPayloadMap(mExtra, "");
        // The payload needs at least two entries
        if (map.size() < 2) {
            return;
        }

        // A canceled receipt is reported with code 602 and is neither confirmed nor fulfilled.
        if (receipt.isCanceled()) {
            ReportHelper.track("q1_request_order_confirm_fail",
                    ReportHelper.getPropertiesMap("Amazon purchase receipt has been cancelled", 602));
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            userId = mAmazonUserId;
        }

        final String developerPayload = getDeveloperPayload(map);

        // Both values are built before the request so that the success and error paths report the
        // same payment. On error the extra gets ";msg=" plus the server message; for example,
        // "a=1" with "timeout" becomes "a=1;msg=timeout".
        final String extra = Q1Utils.wrapperPayExtra(mPayParams);
        final EventParams eventParams = Q1Utils.getPaymentEventParams(mPayParams, extra);
        HttpHelper.amazonOrderConfirm(userId,
                receipt.getReceiptId(),
                developerPayload,
                new DefaultRequestCallback<BaseRespEntity>() {
                    @Override
                    public void onSuccess(BaseRespEntity data) {
                        LogUtils.d("order confirm successful ：" + receipt.getSku());
                        Reporter.getInstance().trackPayCheckOk(eventParams);
                        ReportHelper.track("q1_request_order_confirm_suc",
                                ParamsHelper.createParams("platform", ReportConstants.PLATFORM_AM));
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtils.d("order confirm error ：" + msg);
                        final String extraNew = extra + ";" + "msg=" + msg;
                        eventParams.setExtra(extraNew);
                        Reporter.getInstance().trackPayCheckError(eventParams);
                        ReportHelper.track("q1_request_order_confirm_fail", ReportHelper.getPropertiesMap(msg, code));
                    }

                    @Override
                    public void onFinish() {
                        LogUtils.d("order confirm finish");
                        // Amazon is told about fulfillment here, in onFinish, not in onSuccess or
                        // onError.
                        consumeAsync(receipt);
                        ReportHelper.track("q1_request_order_confirm_finish",
                                ParamsHelper.createParams("platform", ReportConstants.PLATFORM_AM));
                    }
                },
                new CancellationTokenSource()
        );
    }

    /**
     * Consumables confirm
     */
    private void consumeAsync(Receipt receipt) {
        // A receipt with no SKU is marked UNAVAILABLE and any other receipt FULFILLED, so each
        // receipt that reaches this method gets a final state with Amazon.
        if (receipt.getSku() == null) {
            PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.UNAVAILABLE);
            ReportHelper.track("am_purchase_consume_fail", ParamsHelper.createParams("msg", "Amazon receipt sku is empty"));
            LogUtils.e("Invalid receipt SKU");
        } else {
            PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
            ReportHelper.track("am_purchase_consume_suc");
            LogUtils.d("The receipt is updated from state PAID to fulfilled");
        }
    }

    /**
     * Sends each result twice: first to the caller's callback chosen by code (0 → onSucceed, 3000
     * → onCancel, any other → onFailed with code and message), then always to CallbackMgr, even
     * when mCallback is null.
     */
    private void dispatchAmazonPay(int code, String message) {
        PaymentResult paymentResult = new PaymentResult();
        paymentResult.setResult(code);
        paymentResult.setPayType(5);
        paymentResult.setMessage(message);
        if (code == 0) {
            if (mCallback != null) {
                mCallback.onSucceed();
            }
        } else if (code == 3000) {
            if (mCallback != null) {
                mCallback.onCancel();
            }
        } else {
            if (mCallback != null) {
                mCallback.onFailed(code, message);
            }
        }

        CallbackMgr.getInstance().onPaymentCallback(paymentResult);
    }
}
