// Stand-in for Amazon In-App Purchasing (com.amazon.device.iap.PurchasingService), plus the test control of all Amazon stand-ins; not the real SDK.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Amazon Appstore purchasing. Each request is answered at once, on the caller's thread, through
 * the registered PurchasingListener. A purchase is not paid (FAILED without a receipt, i.e. the
 * user backed out) unless {@link StandIn#paid} is set; then it is SUCCESSFUL with a receipt and the
 * user, and the receipt waits for notifyFulfillment, which is recorded.
 */
public final class PurchasingService {

    private static final String TAG = "AmazonIapStandIn";
    public static final boolean IS_SANDBOX_MODE = true;

    private static final AtomicInteger RECEIPTS = new AtomicInteger();
    private static Context sContext;
    private static PurchasingListener sListener;

    private PurchasingService() {
    }

    /**
     * Stand-in control for tests, for all Amazon stand-ins (Login with Amazon and in-app
     * purchasing): what they answer and what they were given. {@link #reset()} puts everything back.
     */
    public static final class StandIn {
        public static final int LOGIN_OK = 0;
        public static final int LOGIN_CANCEL = 1;
        public static final int LOGIN_ERROR = 2;
        /** How AuthorizationManager.authorize answers: LOGIN_OK (default), LOGIN_CANCEL or LOGIN_ERROR. */
        public static volatile int loginResult = LOGIN_OK;
        /** The user id signed in with Login with Amazon; null before sign-in and after sign-out. */
        public static volatile String signedInUserId;
        /** false (default): purchases are not paid; true: they are. */
        public static volatile boolean paid;
        /** Paid receipts not yet fulfilled: receipt id to SKU. */
        public static final Map<String, String> unfulfilled = Collections.synchronizedMap(new LinkedHashMap<String, String>());
        /** notifyFulfillment calls: receipt id to the result given. */
        public static final Map<String, FulfillmentResult> fulfillments = Collections.synchronizedMap(new LinkedHashMap<String, FulfillmentResult>());

        private StandIn() {
        }

        public static void reset() {
            loginResult = LOGIN_OK;
            signedInUserId = null;
            paid = false;
            unfulfilled.clear();
            fulfillments.clear();
        }
    }

    public static void registerListener(Context context, PurchasingListener listener) {
        sContext = context;
        sListener = listener;
        Log.i(TAG, "listener registered");
    }

    public static void purchase(String sku) {
        PurchasingListener listener = listener("purchase " + sku);
        if (listener == null) {
            return;
        }
        PurchaseResponse response;
        if (StandIn.paid) {
            String receiptId = "amzn-standin-receipt-" + System.currentTimeMillis() + "-" + RECEIPTS.incrementAndGet();
            StandIn.unfulfilled.put(receiptId, sku);
            response = new PurchaseResponse(PurchaseResponse.RequestStatus.SUCCESSFUL,
                    new Receipt(receiptId, sku, false), userData());
        } else {
            response = new PurchaseResponse(PurchaseResponse.RequestStatus.FAILED, null, userData());
        }
        Log.i(TAG, "purchase " + sku + ": " + response);
        listener.onPurchaseResponse(response);
    }

    public static void getPurchaseUpdates(boolean reset) {
        PurchasingListener listener = listener("getPurchaseUpdates " + reset);
        if (listener != null) {
            listener.onPurchaseUpdatesResponse(
                    new PurchaseUpdatesResponse(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, false));
        }
    }

    public static void getUserData() {
        PurchasingListener listener = listener("getUserData");
        if (listener != null) {
            listener.onUserDataResponse(new UserDataResponse(UserDataResponse.RequestStatus.SUCCESSFUL, userData()));
        }
    }

    public static void getProductData(java.util.Set<String> skus) {
        PurchasingListener listener = listener("getProductData " + skus);
        if (listener != null) {
            listener.onProductDataResponse(
                    new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL, new HashSet<String>()));
        }
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
        Log.i(TAG, "notifyFulfillment " + receiptId + " " + result);
        StandIn.unfulfilled.remove(receiptId);
        StandIn.fulfillments.put(receiptId, result);
    }

    private static PurchasingListener listener(String request) {
        if (sListener == null) {
            Log.w(TAG, request + ": no listener registered");
        }
        return sListener;
    }

    /** The Appstore user of this device and app. */
    private static UserData userData() {
        String device = null;
        if (sContext != null) {
            device = Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        String app = sContext != null ? sContext.getPackageName() : "";
        String seed = app + "|" + (device != null ? device : Build.FINGERPRINT);
        return new UserData("amzn1.account.appstore." + sha256(seed).substring(0, 28).toUpperCase());
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
