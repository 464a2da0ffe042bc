/*
 * Validates a payment request, asks the server for a platform order through HttpHelper.order, and
 * on success starts the payment with a channel-specific PayManager chosen from the configured pay
 * type. Each failure is reported twice: once to the caller's PaymentCallback and once through
 * CallbackMgr as a PaymentResult with CODE_PAY_FAILURE. The order request is asynchronous, so the
 * channel payment starts only inside the order callback. The SdkConfig read before the request is
 * the one that callback uses. Success and failure of the order step are also sent as ReportHelper
 * events.
 */
package com.q1.sdk.abroad.manager.impl;

import bolts.CancellationTokenSource;

import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.OrderEntity;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.entity.SdkConfig;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.manager.PaymentManager;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.ResUtils;
import com.q1.sdk.abroad.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class PaymentManagerImpl implements PaymentManager {

    @Override
    public void pay(final PayParams params, final PaymentCallback paymentCallback) {
        // A null params returns without calling paymentCallback; invalid params fail at once.
        if (params == null) {
            LogUtils.d("pay.params is null");
            return;
        }

        // Invalid params end the flow before any network request; both failure channels get the
        // same general order error text.
        if (!params.isValid()) {
            String errorString = ResUtils.getStringValue("order_response_error");
            paymentCallback.onFailed(CommConstants.CODE_PAY_FAILURE, errorString);
            dispatchPaymentResult(errorString);
            return;
        }

        // The config is captured once here, so the order request and the later channel lookup in
        // payInternal both use the same pay type.
        final SdkConfig config = Q1Sdk.sharedInstance().getConfig();

        final DefaultRequestCallback<OrderEntity> orderCallback =
                new DefaultRequestCallback<OrderEntity>() {
                    @Override
                    public void onSuccess(OrderEntity entity) {
                        // Joins the server order id, user id and role id with "*"; for example,
                        // order "A1", user "u2" and role "r3" give "A1*u2*r3", which is handed to
                        // the channel PayManager.
                        final String devinfo = entity.getOrderid() + "*" + params.userId + "*"
                                               + params.roleId;

                        // The channel payment is started before the success event is tracked.
                        payInternal(params, devinfo, config, paymentCallback);

                        Map<String, Object> propertiesMap = new HashMap<>();
                        propertiesMap.put("userId", params.userId);
                        propertiesMap.put("roldId", params.roleId);
                        propertiesMap.put("orderNo", entity.getOrderid());
                        ReportHelper.track("q1_request_platform_order_suc", propertiesMap);
                    }

                    @Override
                    public void onError(int result, String errorMessage) {
                        final String errorString;
                        // Only CODE_ORDER_SIGN_ERROR gets its own message; every other server code
                        // maps to the general order error text.
                        if (result == CommConstants.CODE_ORDER_SIGN_ERROR) {
                            errorString = ResUtils.getStringValue("order_response_4");
                        } else {
                            errorString = ResUtils.getStringValue("order_response_error");
                        }

                        // The user sees a toast, then the caller's callback and the CallbackMgr
                        // listener both receive the same code or text.
                        ToastUtils.showTips(errorString);

                        paymentCallback.onFailed(result, errorString);

                        dispatchPaymentResult(errorString);
                        ReportHelper.track("q1_request_platform_order_fail",
                                           ReportHelper.getPropertiesMap(errorString, result));
                    }
                };

        // A new CancellationTokenSource is created per call and this class keeps no reference to
        // it.
        HttpHelper.order(config.getPayType(), params.serverId, params.userId, params.roleId,
                         params.money,
                         params.orderItem, params.orderNo, params.orderSign, params.currencyType,
                         orderCallback,
                         new CancellationTokenSource());
    }

    /**
     * Wraps a failure message in a PaymentResult with CODE_PAY_FAILURE and PAY_TYPE_GOOGLE, and
     * broadcasts it through CallbackMgr.
     */
    private void dispatchPaymentResult(final String errorMessage) {
        PaymentResult result = new PaymentResult();

        result.setPayType(CommConstants.PAY_TYPE_GOOGLE);
        result.setMessage(errorMessage);
        result.setResult(CommConstants.CODE_PAY_FAILURE);

        CallbackMgr.getInstance().onPaymentCallback(result);
    }

    private void payInternal(PayParams params, String devInfo, SdkConfig config,
                             PaymentCallback callback) {

        LogUtils.e("支付类型 " + config.getPayType());
        try {
            String payMgr;
            // Maps the pay type to a registered manager name; any value other than OneStore,
            // MyCard, HW or Amazon falls through to "googlePayManager".
            if (config.getPayType() == CommConstants.PAY_TYPE_ONESTORE) {
                payMgr = "onestorePayManager";
            } else if (config.getPayType() == CommConstants.PAY_TYPE_MYCARD) {
                payMgr = "mycardPayManager";
            } else if (config.getPayType() == CommConstants.PAY_TYPE_HW) {
                payMgr = "hwPayManager";
            } else if (config.getPayType() == CommConstants.PAY_TYPE_AMAZON) {
                payMgr = "amPayManager";
            } else {
                payMgr = "googlePayManager";
            }
            PayManager payManager =
                    (PayManager) Q1Sdk.sharedInstance()
                                      .getManager(payMgr);
            // If no manager is registered under that name, the method returns without calling the
            // callback or dispatching a result.
            if (payManager == null) {
                return;
            }

            payManager.pay(params, devInfo, callback);
        } catch (Exception e) {
            LogUtils.d("pay.orderItem: " + params.orderItem + " fomat is not valid");
            String errorString = ResUtils.getStringValue("google_pay_error");
            callback.onFailed(CommConstants.CODE_PAY_FAILURE, errorString);
            dispatchPaymentResult(errorString);
        }

        // This line is reached after a normal start or a caught exception, but it is skipped when
        // the manager lookup returns null.
        LogUtils.d("PaymentManager " + params.toString());
    }

}
