/*
 * Wraps a bound remote in-app purchase service. connect binds to the service and stores its binder
 * interface. The query, purchase and consume calls then run their remote requests on a single
 * background thread and report to listener callbacks, mostly through a main-looper handler. Until
 * the service is connected, isBillingSupported, getPurchases, purchase and consumeAsync send
 * nothing and only call showNotServiceTip. A purchase completes in two steps: purchase launches
 * the purchase screen from the context, which must then be an Activity, and the host activity must
 * forward its activity result to handleResult, which reports to the listener that purchase saved.
 */
package com.q1.sdk.abroad.onestore;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.onestore.extern.iap.IInAppPurchaseService;
import com.q1.sdk.abroad.util.LogUtils;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseClient {

    /**
     * API version passed as the first argument of every remote call.
     */
    private static final int IAP_API_VERSION = 5;
    /**
     * The package, class and action together address the remote service; buildIapServiceIntent
     * checks that they resolve before binding.
     */
    private static final String SERVICE_PACKAGE_NAME = "com.skt.skaf.OA00018282";
    private static final String SERVICE_CLASS_NAME = "com.onestore.extern.iap.InAppPurchaseService";
    private static final String SERVICE_ACTION_NAME = "com.onestore.extern.iap.InAppBillingService.ACTION";
    private final Context mContext;
    private ServiceConnection mServiceConnection;
    /**
     * Set when the binding connects and cleared on disconnect; while it is null, the guarded calls
     * do nothing.
     */
    private IInAppPurchaseService mInAppPurchaseService;
    /**
     * A single worker thread keeps remote calls off the caller's thread and runs them in the order
     * they were submitted.
     */
    private Executor mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Posts callbacks to the main thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Listener of the latest purchase call, kept because the purchase result arrives later through
     * handleResult.
     */
    private PurchaseListener mPurchaseListener;
    /**
     * Request code given to startActivityForResult in purchase and matched again in handleResult.
     */
    public static final int REQUEST_CODE_ONESTORE_PURCHASE = 0x400;

    /**
     * The context must be an Activity for purchase to work, because purchase casts it.
     */
    public PurchaseClient(Context context) {
        mContext = context;
    }

    /**
     * 重新连接ONESTORE IAP Service
     *
     * @param listener 连接状态的回调
     */
    public void restart(ServiceConnectionListener listener) {
        // Delegates to connect, which builds a new connection object and binds again.
        connect(listener);
    }

    /**
     * for ONESTORE IAP PurchaseService
     */
    public void connect(ServiceConnectionListener listener) {
        // Both callbacks update mInAppPurchaseService before notifying the listener, so listener
        // code can use the client at once.
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mInAppPurchaseService = IInAppPurchaseService.Stub.asInterface(service);
                listener.onConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mInAppPurchaseService = null;
                listener.onDisconnected();
            }
        };
        try {
            // BIND_AUTO_CREATE starts the service if needed; a service that cannot be resolved
            // arrives here as ClassNotFoundException and is reported as needing an update.
            mContext.bindService(buildIapServiceIntent(), mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (ClassNotFoundException e) {
            listener.onErrorNeedUpdateException();
        }
    }


    /**
     * Builds an explicit intent and asks the package manager to resolve it, throwing
     * ClassNotFoundException when nothing matches so that connect can report it.
     */
    private Intent buildIapServiceIntent() throws ClassNotFoundException {
        Intent serviceIntent = new Intent();
        serviceIntent.setComponent(new ComponentName(SERVICE_PACKAGE_NAME, SERVICE_CLASS_NAME));
        serviceIntent.setAction(SERVICE_ACTION_NAME);
        if (mContext.getPackageManager().resolveService(serviceIntent, 0) == null) {
            throw new ClassNotFoundException();
        }
        return serviceIntent;
    }

    /**
     * 检查是否支持BillingAPI
     *
     * @param listener 成功失败的回调
     */
    public void isBillingSupported(BillingSupportedListener listener) {
        // With no connected service, nothing is sent and the listener is never called.
        if (mInAppPurchaseService == null) {
            showNotServiceTip();
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A response of RESULT_OK leads to onSuccess; any other value goes to onError
                    // with the code and description taken from IapResult.
                    int response = mInAppPurchaseService.isBillingSupported(IAP_API_VERSION, mContext.getPackageName());
                    final IapResult result = IapResult.getResult(response);
                    if (response != ResultCode.RESULT_OK) {
                        sHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onError(result.getCode(), result.getDescription());
                                }
                            }
                        });
                    } else {
                        sHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            }
                        });
                    }
                } catch (RemoteException e) {
                    // A failed remote call is reported as code -1.
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(-1, "Unknown error");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 查询消耗型商品
     */
    public void getPurchases(final QueryPurchaseListener listener) {
        if (mInAppPurchaseService == null) {
            showNotServiceTip();
            return;
        }

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Queries items of type inapp; the two string lists are read from the returned
                    // bundle by key and are null if a key is absent.
                    Bundle bundle = mInAppPurchaseService.getPurchases(IAP_API_VERSION, mContext.getPackageName(), "inapp", "");
                    final List<String> purchaseDataList = bundle.getStringArrayList("purchaseDetailList");
                    final List<String> signatureList = bundle.getStringArrayList("purchaseSignatureList");
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSuccess(purchaseDataList, signatureList);
                            }
                        }
                    });
                } catch (RemoteException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(-1, "Unknown");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts the runnable to the shared main-thread handler.
     */
    private void post(Runnable runnable) {
        sHandler.post(runnable);
    }

    public void purchase(final String pid, final String pname, final String devLoad, final PurchaseListener listener) {
        // The listener is stored even when the service is not connected, and it replaces the
        // listener of any earlier purchase.
        mPurchaseListener = listener;

        if (mInAppPurchaseService == null) {
            showNotServiceTip();
            return;
        }

        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // pid, pname and devLoad go to the remote service, which returns a bundle
                    // holding the intent for the purchase screen.
                    Bundle bundle = mInAppPurchaseService.getPurchaseIntent(IAP_API_VERSION, mContext.getPackageName(), pid, pname, "inapp", devLoad);
                    int responseCode = bundle.getInt("responseCode", -1);
                    IapResult result = IapResult.getResult(responseCode);
                    if (responseCode != 0) {
                        LogUtils.d(result.toString());
                        return;
                    }
                    Intent intent = bundle.getParcelable("purchaseIntent");
                    // The cast requires the client to have been built with an Activity; the
                    // screen's result returns through handleResult under
                    // REQUEST_CODE_ONESTORE_PURCHASE.
                    Activity activity = (Activity) mContext;
                    activity.startActivityForResult(intent, REQUEST_CODE_ONESTORE_PURCHASE);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void consumeAsync(final String purchaseId, final ConsumeListener listener) {
        if (mInAppPurchaseService == null) {
            showNotServiceTip();
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    Bundle bundle = mInAppPurchaseService.consumePurchase(IAP_API_VERSION, mContext.getPackageName(), purchaseId);
                    // A missing response code reads as -1, which is not RESULT_OK and so leads to
                    // onError.
                    int responseCode = bundle.getInt(KEY_RESPONSE_CODE, -1);

                    final IapResult result = IapResult.getResult(responseCode);

                    // On success, the call is posted to the main thread with the same purchaseId
                    // that was consumed.
                    if (responseCode == ResultCode.RESULT_OK) {
                        sHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(purchaseId);
                                }
                            }
                        });
                    } else {
                        if (listener != null) {
                            listener.onError(result.getCode(), result.getDescription());
                        }
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onError(-1, "unknown error");
                    }
                }
            }
        });
    }

    /**
     * Asks the service for a login intent and starts it from the context on the worker thread; no
     * listener is notified.
     */
    public void login() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bundle bundle = mInAppPurchaseService.getLoginIntent(IAP_API_VERSION, mContext.getPackageName());
                    Intent intent = bundle.getParcelable("loginIntent");
                    mContext.startActivity(intent);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Call this from the host activity's onActivityResult; it acts only on RESULT_OK together with
     * the purchase request code, and otherwise the purchase listener is not called.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ONESTORE_PURCHASE) {
                // The intent's own responseCode decides success and defaults to -1 when absent.
                int responseCode = data.getIntExtra("responseCode", -1);
                final IapResult result = IapResult.getResult(responseCode);
                if (responseCode == ResultCode.RESULT_OK) {
                    String purchaseData = data.getStringExtra("purchaseData");
                    String purchaseSignature = data.getStringExtra("purchaseSignature");
                    try {
                        // productId is read from the purchase JSON, so data like
                        // {"productId":"gem_100"} yields gem_100, or an empty string if the key is
                        // missing; the raw JSON and signature are passed on unchanged, and JSON
                        // that cannot be parsed leads to onError(-1).
                        JSONObject object = new JSONObject(purchaseData);
                        String productId = object.optString("productId");
                        if (mPurchaseListener != null) {
                            mPurchaseListener.onSuccess(productId, purchaseData, purchaseSignature);
                        }
                    } catch (JSONException e) {
                        if (mPurchaseListener != null) {
                            mPurchaseListener.onError(-1, "Unknown");
                        }
                    }
                } else {
                    if (mPurchaseListener != null) {
                        mPurchaseListener.onError(result.getCode(), result.getDescription());
                    }
                }
            }
        }
    }

    private static final String KEY_PURCHASE_DATA = "purchaseData";
    /**
     * Key for the response code in the consume result bundle.
     */
    private static final String KEY_RESPONSE_CODE = "responseCode";

    public void showNotServiceTip() {
    }


    /**
     * ONESTORE IAP Service连接回调
     */
    public interface ServiceConnectionListener {
        /**
         * 连接成功
         */
        void onConnected();

        /**
         * 连接断开
         */
        void onDisconnected();

        /**
         * 版本检查，如果ONESTORE需要强制更新
         */
        void onErrorNeedUpdateException();

    }

    /**
     * Shared error callback; code -1 marks a local or remote-call failure rather than a ResultCode
     * value.
     */
    public interface ErrorListener {
        void onError(int errorCode, String errorMessage);
    }

    /**
     * 购买结果回调
     */
    public interface PurchaseListener extends ErrorListener {
        /**
         * 购买成功
         *
         * @param productId 商品ID
         * @param signature 签名
         */
        void onSuccess(String productId, String originalJson, String signature);
    }

    /**
     * 查询消耗型商品
     */
    public interface QueryPurchaseListener extends ErrorListener {

        /**
         * Receives the detail and signature lists exactly as read from the query bundle.
         */
        void onSuccess(List<String> originalJsonList, List<String> signatureList);
    }

    /**
     * ONESTORE IAP Billing API 任何结果的通知回调
     */
    public interface BillingSupportedListener extends ErrorListener {

        /**
         * Called on the main thread when the service returns RESULT_OK.
         */
        void onSuccess();
    }

    /**
     * 消耗
     */
    public interface ConsumeListener extends ErrorListener {
        /**
         * Receives the purchaseId that was passed to consumeAsync.
         */
        void onSuccess(String purchaseId);
    }
}
