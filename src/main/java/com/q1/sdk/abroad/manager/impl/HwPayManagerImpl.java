/*
 * Runs HUAWEI in-app purchases when the HMS IAP library is on the classpath. The constructor
 * checks for that library, and pay, queryPurchase and onActivityResult return early when it is
 * missing. A purchase runs from pay to isEnvReady, then to payInternal and createPurchaseIntent,
 * whose resolution opens the payment screen; the outcome returns through onActivityResult and goes
 * to dispatchHwPay. dispatchHwPay passes each return code to the stored callback and to
 * CallbackMgr, except "already owned", which calls queryPurchase. queryPurchase confirms each
 * owned consumable with the server through confirmOrder and then consumes it, using the mParams
 * saved by pay.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.constants.ReportConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BaseRespEntity;
import com.q1.sdk.abroad.entity.OrderInfo;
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

import org.json.JSONException;

public class HwPayManagerImpl extends PayManager {

    /**
     * Parameters of the latest pay call; confirmOrder builds its report extras from these, so
     * purchases recovered by queryPurchase are reported with them.
     */
    private PayParams mParams;
    /**
     * Callback of the latest pay call; dispatchHwPay does nothing while this is null.
     */
    private PaymentCallback mCallback;
    /**
     * Set once in init; when false, pay, queryPurchase and onActivityResult do nothing, so no
     * HUAWEI IAP class is used.
     */
    private boolean needHuawei;
    /**
     * Request code for the payment screen started from payInternal; onActivityResult handles only
     * this code.
     */
    public static final int REQUEST_CODE_HW_PAY = 6666;
    /**
     * Request code for the sign-in screen opened when isEnvReady fails with 60050;
     * onActivityResult ignores it, so nothing in this class resumes the purchase after that screen
     * closes.
     */
    public static final int REQUEST_CODE_HW_INIT = 9999;


    public HwPayManagerImpl() {
        init();
    }

    private void init() {
        try {
            // Only loads the class by name; a ClassNotFoundException means the IAP library is not
            // packaged, which is tracked and leaves needHuawei false.
            Class.forName("com.huawei.hms.iap.Iap");
            needHuawei = true;
            ReportHelper.track("hw_pay_init_suc");
        } catch (ClassNotFoundException e) {
            needHuawei = false;
            ReportHelper.track("hw_pay_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
        }
        if (!needHuawei) {
            return;
        }
    }

    @Override
    public void pay(final PayParams params, final String extra, final PaymentCallback callback) {
        if (!needHuawei) {
            return;
        }
        // Stored before the asynchronous check so the failure listener below can reach the
        // callback through dispatchHwPay; payInternal writes the same values again.
        mParams = params;
        mCallback = callback;
        final Activity activity = Q1Sdk.sharedInstance().getActivity();
        // The purchase intent is created only when this environment check succeeds; a failed check
        // never reaches payInternal.
        Task<IsEnvReadyResult> task = Iap.getIapClient(activity).isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                ReportHelper.track("hw_pay_env_ready_suc");
                payInternal(params, extra, callback);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    LogUtils.d("HUAWEI IAP init failed: " + status);
                    // The caller is told of the failure before any sign-in screen opens; 60050
                    // falls to the generic branch of dispatchHwPay, so onFailed receives 60050
                    // with the status text.
                    dispatchHwPay(status.getStatusCode(), status.getErrorString());
                    // 60050: HUAWEI ID not signed in
                    if (status.getStatusCode() == 60050) {
                        if (status.hasResolution()) {
                            try {
                                // The result of this screen comes back with REQUEST_CODE_HW_INIT.
                                status.startResolutionForResult(activity, REQUEST_CODE_HW_INIT);
                            } catch (IntentSender.SendIntentException exp) {
                            }
                        }

                    } else if (status.getStatusCode() == 60054) {
                        // Only logged here, since the caller already got the failure through
                        // dispatchHwPay above.
                        LogUtils.d("The current region does not support HUAWEI IAP.");
                    }
                } else {
                    LogUtils.d("HUAWEI IAP init failed: " + e.getMessage());
                    // Failures that are not IapApiException reach the caller as code 2001 with a
                    // fixed message.
                    dispatchHwPay(2001, "HUAWEI IAP init failed");
                }

            }
        });
    }

    private void payInternal(PayParams params, String extra, PaymentCallback callback){
        mParams = params;
        mCallback = callback;
        // The goods id from the base class's OrderInfo is sent as the HUAWEI product id.
        OrderInfo orderInfo = getOrderInfo(params);
        String goodsId = orderInfo.getGoodsId();
        LogUtils.d("hw pay: " + goodsId);
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(goodsId);
        // 2: subscription, 0: consumable
        req.setPriceType(orderInfo.getType() == 2 ? 2 : 0);
        // extra and an empty string go through the base class helpers to form the payload attached
        // to this purchase.
        req.setDeveloperPayload(getDeveloperPayload(wrapperDeveloperPayloadMap(extra, "")));
        ReportHelper.track("hw_launch_purchase_intent");
        final Activity activity = Q1Sdk.sharedInstance().getActivity();
        Task<PurchaseIntentResult> task = Iap.getIapClient(activity)
                .createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                Status status = result.getStatus();
                // The resolution opens the payment screen; without one nothing is shown and no
                // result reaches onActivityResult, though the success event below is still
                // tracked.
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult(activity, REQUEST_CODE_HW_PAY);
                    } catch (IntentSender.SendIntentException exp) {
                    }
                }
                ReportHelper.track("hw_purchase_intent_result_suc");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    // The code comes from the exception itself, and the message comes from its
                    // status.
                    int returnCode = apiException.getStatusCode();
                    dispatchHwPay(returnCode, status.getErrorString());
                } else {
                    dispatchHwPay(2001, e.getMessage());
                }
            }
        });
    }

    @Override
    public void queryPurchase() {
        if (!needHuawei) {
            return;
        }
        final Activity activity = Q1Sdk.sharedInstance().getActivity();
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        // Only consumable purchases (price type 0) are listed, confirmed and consumed here.
        req.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(activity).obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    // Purchase data and signatures are read by the same index, so entry i of one
                    // list is paired with entry i of the other.
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        String inAppSignature = result.getInAppSignature().get(i);
                        LogUtils.d("inAppPurchaseData: " + inAppPurchaseData);
                        confirmOrder(inAppPurchaseData, inAppSignature);
                    }

                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogUtils.d("inAppPurchaseData error: " + e.getMessage());
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!needHuawei) {
            return;
        }
        // Other request codes, including REQUEST_CODE_HW_INIT, are ignored.
        if (requestCode == REQUEST_CODE_HW_PAY) {
            // With no result intent, nothing is dispatched and the callback is not invoked.
            if (data == null) {
                LogUtils.e("hw pay failed, data is null");
                return;
            }
            PurchaseResultInfo result = Iap.getIapClient(Q1Sdk.sharedInstance().getActivity()).parsePurchaseResultInfoFromIntent(data);
            LogUtils.e("hw pay: " + result.getReturnCode());
            LogUtils.e("hw pay: " + result.getErrMsg());
            // The screen's return code goes through the same mapping as the failures: 0 calls
            // onSucceed, 60000 calls onCancel, and 60051 starts recovery of owned purchases.
            dispatchHwPay(result.getReturnCode(), result.getErrMsg());
        }
    }


    /**
     * Sends one purchase and its signature to the server; the reported event parameters come from
     * mParams, not from the purchase data.
     */
    private void confirmOrder(final String purchaseData, String signature) {
        final String extra = Q1Utils.wrapperPayExtra(mParams);
        final EventParams eventParams = Q1Utils.getPaymentEventParams(mParams, extra);
        HttpHelper.hwOrderConfirm(purchaseData, signature, "huawei", new DefaultRequestCallback<BaseRespEntity>() {

            @Override
            public void onSuccess(BaseRespEntity baseRespEntity) {
                LogUtils.d("确认hw订单成功： " + purchaseData);
                Reporter.getInstance().trackPayCheckOk(eventParams);
                ReportHelper.track("q1_request_order_confirm_suc", ParamsHelper.createParams("platform", ReportConstants.PLATFORM_HW));
            }

            @Override
            public void onError(int code, String msg) {
                String errMsg = extra + ";msg=" + msg;
                eventParams.setExtra(errMsg);
                Reporter.getInstance().trackPayCheckError(eventParams);
                ReportHelper.track("q1_request_order_confirm_fail", ReportHelper.getPropertiesMap(msg, code));
            }

            @Override
            public void onFinish() {
                // Consumption is started from onFinish, not from onSuccess or onError.
                consume(purchaseData);
                ReportHelper.track("q1_request_order_confirm_finish", ParamsHelper.createParams("platform", ReportConstants.PLATFORM_HW));
            }
        });
    }

    private void consume(String purchaseData) {
        // If the purchase JSON fails to parse, the token stays at its initial value and the
        // consume request is still sent with it.
        String token = "";
        try {
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(purchaseData);
            token = inAppPurchaseDataBean.getPurchaseToken();
        } catch (JSONException e) {}
        ConsumeOwnedPurchaseReq consumeReq = new ConsumeOwnedPurchaseReq();
        consumeReq.setPurchaseToken(token);
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(Q1Sdk.sharedInstance().getActivity()).consumeOwnedPurchase(consumeReq);

        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                // Consume success
                ReportHelper.track("hw_purchase_consume_suc");
                LogUtils.d("hw consume succeed: " + result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    ReportHelper.track("hw_purchase_consume_fail", ReportHelper.getPropertiesMap(status.getErrorString(), returnCode));
                    LogUtils.e("hw consume failed: "+returnCode);
                } else {
                    LogUtils.e("hw consume failed: "+e.getMessage());
                    // Non-IAP failures are tracked with the exception message and the number 601.
                    ReportHelper.track("hw_purchase_consume_fail", ParamsHelper.createParams(e.getMessage(), 601));
                }
            }
        });

    }

    /**
     * The result is tagged with pay type 4 in every branch and always goes to CallbackMgr at the
     * end, including the owned-product case.
     */
    private void dispatchHwPay(int returnCode, String message) {
        if (mCallback == null) {
            return;
        }
        final PaymentResult result = new PaymentResult();
        result.setPayType(4);
        final Activity activity = Q1Sdk.sharedInstance().getActivity();

        // 0: success, 60000: cancelled, 60051: product already owned
        if (returnCode == 0) {
            result.setResult(0);
            result.setMessage(activity.getString(R.string.str_pay_success));
            mCallback.onSucceed();

        } else if (returnCode == 60000) {
            result.setResult(1);
            result.setMessage(message);
            mCallback.onCancel();
        } else if (returnCode == 60051) {
            // mCallback is not called here; CallbackMgr still receives a result on which only the
            // pay type was set, while queryPurchase confirms and consumes the owned item.
            queryPurchase();
        } else {
            // Any other code passes through unchanged; for example, 60050 gives result 60050 and
            // onFailed(60050, message).
            result.setResult(returnCode);
            result.setMessage(message);
            mCallback.onFailed(returnCode, message);
        }
        CallbackMgr.getInstance().onPaymentCallback(result);
    }
}
