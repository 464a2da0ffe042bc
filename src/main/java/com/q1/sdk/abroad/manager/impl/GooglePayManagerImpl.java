/*
 * Wraps the Play Billing client for one-time and subscription purchases. The constructor builds
 * the client and connects, with a limited number of retries. Each successful setup sweeps owned
 * in-app purchases through server confirmation and then consumption. pay stores the caller's
 * callback and params, checks the connection, looks up the product's details and launches the
 * billing flow. The flow's result arrives in onPurchasesUpdated and, like the lookup failures, is
 * turned by dispatchGooglePay into a PaymentResult sent to both the stored callback and
 * CallbackMgr; mSupported gates querySkuDetailsById, queryPurchase and pay.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;

import bolts.CancellationTokenSource;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.PaymentCallback;
import com.q1.sdk.abroad.callback.QueryDetailCallback;
import com.q1.sdk.abroad.constants.ReportConstants;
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
import com.q1.sdk.abroad.util.ResUtils;
import com.q1.sdk.abroad.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能描述：Google支付实现
 */
public class GooglePayManagerImpl extends PayManager implements PurchasesUpdatedListener {

    /**
     * Used to launch the billing flow and to load the error message strings.
     */
    private final Activity mActivity;
    /**
     * Stays null when the constructor fails; it is reached only through paths that first check
     * mSupported.
     */
    private BillingClient mBillingClient;
    /**
     * Callback from the latest pay call; dispatchGooglePay reports to it, and each new pay
     * replaces it.
     */
    private PaymentCallback mCallback;
    /**
     * Set by the setup listener on OK and cleared on disconnect; pay won't look up products while
     * it is false, and retry reconnects only while it is false.
     */
    private boolean mConnected = false;
    /**
     * Starts at 3 and only ever goes down, once per failed setup or disconnect, so the object gets
     * at most three connection attempts in its whole life. The log in onBillingSetupFinished shows
     * the attempt as 4 - mRetry, so the first attempt prints 1.
     */
    private volatile int mRetry = 3;//重试次数
    /**
     * Params of the latest pay call; orderConfirm builds its extra and event params from it, so
     * purchases swept before any pay call see null here.
     */
    private PayParams mParams;
    /**
     * Last setup response code; pay dispatches it when not connected, and both retry paths report
     * it on final failure.
     */
    private int mSetUpResponseCode;
    /**
     * True only if the client was built and startConnect returned without throwing.
     */
    private boolean mSupported;//是否支持

    public GooglePayManagerImpl(Activity activity) {
        mActivity = activity;
        try {
            // Forcing the class lookup makes a missing billing library fail here, either as
            // ClassNotFoundException or as a linkage Error, and both are caught below.
            Class.forName("com.android.billingclient.api.BillingClient");
            mBillingClient = BillingClient.newBuilder(activity)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
            // startConnect runs before mSupported is set, so if it throws, mSupported stays false.
            startConnect();
            mSupported = true;
            ReportHelper.track("gl_pay_init_suc");
        } catch (Exception e) {
            mSupported = false;
            /* 记一次警示 */
            ReportHelper.track("gl_pay_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
        } catch (Error  e) {
            mSupported = false;
            /* 记一次警示 */
            ReportHelper.track("gl_pay_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
        }
    }


    @Override
    public void querySkuDetailsById(String skuId, QueryDetailCallback queryDetailCallback) {
        // With no billing client the query fails at once with SERVICE_TIMEOUT instead of touching
        // the null client.
        if (!mSupported) {
            queryDetailCallback.failed(BillingClient.BillingResponseCode.SERVICE_TIMEOUT);
            return;
        }
        SkuDetailsParams skuDetailsParams = getSkuDetailsParams(skuId, BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(skuDetailsParams
                , new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                        int responseCode = result.getResponseCode();
                        LogUtils.d("querySkuDetailsById: " + responseCode);
                        // Any non-OK code is passed to failed unchanged.
                        if (BillingClient.BillingResponseCode.OK != responseCode) {
                            queryDetailCallback.failed(responseCode);
                            /* 记一次警示 */
                            ReportHelper.track("gl_query_sku_details_fail", ReportHelper.getPropertiesMap("Google query sku detail error", responseCode));
                            return;
                        }
                        /* 找到相关商品并返回*/
                        if (null != skuDetailsList && skuDetailsList.size() > 0) {
                            for (SkuDetails skuDetails : skuDetailsList) {
                                if (skuDetails.getSku().equals(skuId)) {
                                    String json = skuDetailsResult2Json(skuDetails);
                                    queryDetailCallback.success(json);
                                    ReportHelper.track("gl_query_sku_details_suc", ParamsHelper.createParams("goodsId", skuId));
                                    break;
                                }
                            }
                        } else {
                            // A null or empty list is reported as FEATURE_NOT_SUPPORTED.
                            queryDetailCallback.failed(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED);
                            /* 记一次警示 */
                            ReportHelper.track("gl_query_sku_details_fail", ParamsHelper.createParams("No items were found", BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED));
                        }
                    }

                    // Copies the detail fields into a JSON object under fixed keys, with
                    // rewardToken always false; if a put throws, the error is logged and json
                    // keeps its initial value.
                    private String skuDetailsResult2Json(SkuDetails skuDetails) {
                        String json = "";
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("productId", skuDetails.getSku());
                            jsonObject.put("packageName", skuDetails.zza());
                            jsonObject.put("type", skuDetails.getType());
                            jsonObject.put("price", skuDetails.getPrice());
                            jsonObject.put("price_amount_micros", skuDetails.getPriceAmountMicros());
                            jsonObject.put("price_currency_code", skuDetails.getPriceCurrencyCode());
                            jsonObject.put("original_price", skuDetails.getOriginalPrice());
                            jsonObject.put("original_price_micros", skuDetails.getOriginalPriceAmountMicros());
                            jsonObject.put("title", skuDetails.getTitle());
                            jsonObject.put("description", skuDetails.getDescription());
                            jsonObject.put("subscriptionPeriod", skuDetails.getSubscriptionPeriod());
                            jsonObject.put("freeTrialPeriod", skuDetails.getFreeTrialPeriod());
                            jsonObject.put("introductoryPrice", skuDetails.getIntroductoryPrice());
                            jsonObject.put("introductoryPriceAmountMicros", skuDetails.getIntroductoryPriceAmountMicros());
                            jsonObject.put("introductoryPricePeriod", skuDetails.getIntroductoryPricePeriod());
                            jsonObject.put("introductoryPriceCycles", skuDetails.getIntroductoryPriceCycles());
                            jsonObject.put("iconUrl", skuDetails.getIconUrl());
                            jsonObject.put("rewardToken", false);
                            json = jsonObject.toString();
                        } catch (Exception e) {
                            LogUtils.d("skuDetailsResult2Json error, " + e.getMessage());
                        }
                        return json;
                    }
                });
    }


    /**
     * 连接Google服务
     */
    private void startConnect() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Stored so that pay and the retry report can show why setup failed.
                mSetUpResponseCode = billingResult.getResponseCode();
                LogUtils.d("第" + (4 - mRetry) + "次连接，onBillingSetupFinished ---> " + mSetUpResponseCode);
                if (mSetUpResponseCode == BillingClient.BillingResponseCode.OK) {
                    // queryPurchase runs before mConnected is set, so owned in-app items are swept
                    // on every successful connection, including reconnects.
                    queryPurchase();
                    mConnected = true;
                    ReportHelper.track("gl_service_connect_suc");
                } else {
                    retry(mSetUpResponseCode);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Cleared before retry so that retry's !mConnected check allows a reconnect.
                mConnected = false;
                ReportHelper.track("gl_service_connect_broken");
                retry(mSetUpResponseCode);
            }
        });
    }

    private void retry(int responseCode) {
        // Worked example with the start value 3: the first failure leaves 2 and reconnects, the
        // second leaves 1 and reconnects, and the third leaves 0, tracks gl_service_connect_fail
        // and stops. Later disconnects push it below zero and only report.
        mRetry--;
        LogUtils.d("onBillingServiceDisconnected, Residual retry times : " + mRetry);
        if (mRetry > 0 && !mConnected) {
            startConnect();
        } else if (mRetry <= 0 && !mConnected) {
            /* 记一次警示 */
            ReportHelper.track("gl_service_connect_fail", ReportHelper.getPropertiesMap("The Google service connection failed", responseCode));
        }
    }

    @Override
    public void queryPurchase() {
        if (!mSupported) {
            return;
        }
        // queryPurchases answers synchronously, so the whole sweep runs on the calling thread.
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchasesList = purchasesResult.getPurchasesList();
        // Each owned in-app purchase goes through orderConfirm, which confirms it with the server
        // and then consumes it.
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK && null != purchasesList && purchasesList.size() > 0) {
            for (Purchase purchase : purchasesList) {
                LogUtils.d("purchase: " + purchase.toString());
                orderConfirm(purchase);
                ReportHelper.track("gl_has_goods_consumed_inapp", ParamsHelper.createParams("sku", purchase.getSku()));
            }
        } else {
            ReportHelper.track("gl_no_goods_consumed_inapp", ParamsHelper.createParams("msg", "There are no goods to be consumed"));
        }

        /*订阅查询*/
        List<Purchase> subsPurchasesList = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK && null != subsPurchasesList) {
            for (Purchase purchase : subsPurchasesList) {
                LogUtils.d("subs purchase: " + purchase.toString());
            }
        }
    }

    /**
     * 消耗
     */
    private void consumeAsync(Purchase purchase) {
        // The purchase is consumed by its token; consuming is what lets the same in-app item be
        // bought again.
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                int responseCode = result.getResponseCode();
                // The outcome is only logged and tracked; no payment callback is fired.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    LogUtils.d("消耗成功： " + purchase.getSku());
                    ReportHelper.track("gl_purchase_consume_suc", ParamsHelper.createParams("sku", purchase.getSku()));
                } else {
                    ReportHelper.track("gl_purchase_consume_fail", ReportHelper.getPropertiesMap("Google billing consume failed", responseCode));
                    LogUtils.d("消耗失败, " + responseCode + ", " + purchase.getSku());
                }
            }
        });
    }

    @Override
    public void pay(PayParams params, String extra, PaymentCallback callback) {
        // When billing is unsupported, pay returns without calling the callback.
        if (!mSupported) {
            return;
        }
        // Stored before any check, so every dispatchGooglePay that follows, including the
        // disconnected path, reports to this caller.
        mCallback = callback;
        mParams = params;
        String goodsId = getOrderInfo(params).getGoodsId();
        //1.普通商品 或者 2:订阅
        int type = params.type;

        LogUtils.d("开始调用google支付： " + goodsId + ",  extra: " + extra);

        //check connection
        if (!mConnected) {
            // Without a connection, the tip is shown and the saved setup code goes straight to
            // dispatchGooglePay, skipping the product lookup.
            ToastUtils.showTips(R.string.hint_connect_google_service_error);
            dispatchGooglePay(mSetUpResponseCode);
            return;
        }
        /**
         * Query sku details
         **/
        SkuDetailsParams skuDetailsParams;
        // Type 1 queries in-app items and type 2 subscriptions; any other type shows a tip and
        // returns without calling the callback.
        if (type == 1) {
            skuDetailsParams = getSkuDetailsParams(goodsId, BillingClient.SkuType.INAPP);
        } else if (type == 2) {
            skuDetailsParams = getSkuDetailsParams(goodsId, BillingClient.SkuType.SUBS);
        } else {
            ToastUtils.showTips(R.string.hint_without_this_type_goods);
            return;
        }

        mBillingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                int responseCode = billingResult.getResponseCode();
                // A matching product launches the flow and returns. A list without the id leads to
                // code 11; a non-OK code or null list dispatches the code as is.
                if (responseCode == BillingClient.BillingResponseCode.OK && null != list) {
                    for (SkuDetails skuDetails : list) {
                        //到达这里说明有此商品
                        if (skuDetails.getSku().equals(goodsId)) {

                            /* 开始google支付 */
                            startPurchase(skuDetails, extra);
                            return;
                        }
                    }
                    //无此商品
                    LogUtils.d("无此商品： " + goodsId);
                    // Worked example: dispatchGooglePay(11) picks the goods-not-exists message and
                    // calls onFailed(11, msg).
                    dispatchGooglePay(11);
                } else {
                    dispatchGooglePay(responseCode);
                }
            }
        });
    }

    /**
     * 根据商品id和类型构建参数
     */
    private SkuDetailsParams getSkuDetailsParams(String skuId, String type) {
        // The lookup always asks for exactly one product id.
        List<String> ids = new ArrayList<>();
        ids.add(skuId);
        return SkuDetailsParams.newBuilder().setType(type).setSkusList(ids).build();
    }

    /**
     * 处理返回结果
     */
    private void dispatchGooglePay(int responseCode) {
        // The result starts as the raw code, and only OK is rewritten to 0, so a cancelled
        // purchase carries USER_CANCELED in the result.
        PaymentResult result = new PaymentResult();
        result.setResult(responseCode);
        result.setPayType(1);//google支付
        String msg;
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            result.setResult(0);
            msg = ResUtils.getString(R.string.google_pay_success);
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
            msg = mActivity.getString(R.string.google_pay_timeout);
        } else if (responseCode == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
            msg = mActivity.getString(R.string.google_pay_not_support);
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            msg = mActivity.getString(R.string.google_pay_service_disconnected);
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            msg = mActivity.getString(R.string.google_pay_cancel);
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            msg = mActivity.getString(R.string.google_pay_service_unavailable);
        } else if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            msg = mActivity.getString(R.string.google_pay_billing_unavailable);
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
            msg = mActivity.getString(R.string.google_pay_item_unavailable);
        } else if (responseCode == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
            msg = mActivity.getString(R.string.google_pay_developer_error);
        } else if (responseCode == BillingClient.BillingResponseCode.ERROR) {
            result.setResult(BillingClient.BillingResponseCode.ERROR);
            msg = mActivity.getString(R.string.google_pay_inner_error);
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            msg = mActivity.getString(R.string.google_pay_item_already_owned);
            // An already-owned item triggers a purchase sweep, so it is confirmed and consumed and
            // can be bought again.
            queryPurchase();
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
            msg = mActivity.getString(R.string.google_pay_item_not_owned);
        } else if (responseCode == 11) {
            msg = mActivity.getString(R.string.google_pay_goods_not_exists);
        } else {
            msg = mActivity.getString(R.string.google_pay_error);
        }
        result.setMessage(msg);
        LogUtils.d(result);

        // OK goes to onSucceed, USER_CANCELED to onCancel, and every other code to onFailed with
        // the code and the chosen message.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            if (null != mCallback) {
                mCallback.onSucceed();
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            if (null != mCallback) {
                mCallback.onCancel();
            }
        } else {
            if (null != mCallback) {
                mCallback.onFailed(responseCode, msg);
            }
        }
        // CallbackMgr gets the result for every outcome, whether or not a callback is stored.
        CallbackMgr.getInstance().onPaymentCallback(result);

    }

    /**
     * 开始支付
     */
    private void startPurchase(SkuDetails skuDetails, String extra) {
        // orderConfirm later reads the account id back through getAccountIdentifiers to build the
        // developer payload.
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                //将最终拼接的extra传到orderInfo.obfuscatedAccountId，该字段为Google后台延回字端
                .setObfuscatedAccountId(extra)
                .setObfuscatedProfileId("test......setObfuscatedProfileId")
                .setSkuDetails(skuDetails)
                .build();
        ReportHelper.track("gl_launch_billing_flow");
        // The purchase outcome comes back asynchronously through onPurchasesUpdated.
        mBillingClient.launchBillingFlow(mActivity, flowParams);
    }

    /**
     * 回调处理
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        LogUtils.d("onPurchasesUpdated() called with: billingResult = [" + billingResult + "], list = [" + list + "]");
        // A null result is ignored, so no callback fires.
        if (billingResult == null) {
            return;
        }
        // Only the response code is forwarded; the purchase list is not used here.
        dispatchGooglePay(billingResult.getResponseCode());
    }


    private void orderConfirm(final Purchase purchase) {
        // The map is built from the account id set at launch and the order id. With fewer than two
        // entries, the purchase is neither confirmed nor consumed on this sweep.
        Map<String, String> wrapperDeveloperPayloadMap = wrapperDeveloperPayloadMap(purchase.getAccountIdentifiers().getObfuscatedAccountId(), purchase.getOrderId());
        if (wrapperDeveloperPayloadMap.size() < 2) {
            return;
        }
        String developerPayload = getDeveloperPayload(wrapperDeveloperPayloadMap);
        // Extra and event params come from the latest pay params.
        String extra = Q1Utils.wrapperPayExtra(mParams);
        final EventParams eventParams = Q1Utils.getPaymentEventParams(mParams, extra);

        // The server receives the purchase's original JSON and signature along with the developer
        // payload.
        HttpHelper.googleOrderConfirm(purchase.getOriginalJson()
                , purchase.getSignature()
                , developerPayload
                , new DefaultRequestCallback<BaseRespEntity>() {
                    @Override
                    public void onSuccess(BaseRespEntity baseRespEntity) {
                        LogUtils.d("确认订单成功： " + purchase.getSku());
                        /* 增加event上报支付结果 */
                        Reporter.getInstance().trackPayCheckOk(eventParams);
                        ReportHelper.track("q1_request_order_confirm_suc", ParamsHelper.createParams("platform", ReportConstants.PLATFORM_GL));
                    }

                    @Override
                    public void onError(int error, String msg) {
                        LogUtils.d("确认订单出错：" + msg);

                        // The server message is appended to the extra so that the error event
                        // carries it.
                        String eventExtra = extra + ";msg=" + msg;
                        eventParams.setExtra(eventExtra);
                        Reporter.getInstance().trackPayCheckError(eventParams);
                        ReportHelper.track("q1_request_order_confirm_fail", ReportHelper.getPropertiesMap(msg, error));
                    }

                    @Override
                    public void onFinish() {
                        // 无论确认成功与否都消耗该商品
                        consumeAsync(purchase);
                        ReportHelper.track("q1_request_order_confirm_finish", ParamsHelper.createParams("platform", ReportConstants.PLATFORM_GL));
                    }
                }, new CancellationTokenSource());
    }


}
