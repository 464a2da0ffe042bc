// Stand-in for Amazon In-App Purchasing (com.amazon.device.iap.PurchasingService), plus the test control of all Amazon stand-ins; not the real SDK.
package com.amazon.device.iap;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Amazon Appstore purchasing. Each request is answered at once, on the caller's thread, through
 * the registered PurchasingListener. A purchase is not paid (FAILED without a receipt, i.e. the
 * user backed out) unless {@link StandIn#paid} is set; then it is SUCCESSFUL with a receipt and the
 * user, and the receipt waits for notifyFulfillment, which is recorded.
 */
public final class PurchasingService {

    /**
     * Fixed true here; Amazon's depends on whether the app runs in sandbox mode.
     */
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
        public static final int LOGIN_ERROR = 1;
        /** How AuthorizationManager.authorize answers: 0 (default) signs in, LOGIN_ERROR fails. */
        public static volatile int loginResult;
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
            loginResult = 0;
            signedInUserId = null;
            paid = false;
            unfulfilled.clear();
            fulfillments.clear();
        }
    }

    public static void registerListener(Context context, PurchasingListener listener) {
        sContext = context;
        sListener = listener;
    }

    /**
     * Returns nothing; Amazon's returns a RequestId, as do its other requests.
     */
    public static void purchase(String sku) {
        Receipt receipt = null;
        if (StandIn.paid) {
            String receiptId = "amzn-standin-receipt-" + System.currentTimeMillis() + "-" + RECEIPTS.incrementAndGet();
            StandIn.unfulfilled.put(receiptId, sku);
            receipt = new Receipt(receiptId, sku, false);
        }
        Log.i("AmazonIapStandIn", "purchase " + sku + ": " + (StandIn.paid ? "paid" : "not paid"));
        sListener.onPurchaseResponse(new PurchaseResponse(receipt != null ? PurchaseResponse.RequestStatus.SUCCESSFUL
                : PurchaseResponse.RequestStatus.FAILED, receipt, userData()));
    }

    /**
     * Ignores reset and never carries receipts, so past purchases are never restored, unlike
     * Amazon's.
     */
    public static void getPurchaseUpdates(boolean reset) {
        sListener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, false));
    }

    public static void getUserData() {
        sListener.onUserDataResponse(new UserDataResponse(UserDataResponse.RequestStatus.SUCCESSFUL, userData()));
    }

    /** Every SKU asked for is on sale. */
    public static void getProductData(Set<String> skus) {
        sListener.onProductDataResponse(new ProductDataResponse(ProductDataResponse.RequestStatus.SUCCESSFUL, new HashSet<String>()));
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
        StandIn.unfulfilled.remove(receiptId);
        StandIn.fulfillments.put(receiptId, result);
    }

    /** The Appstore user of this app and device (Settings.Secure.ANDROID_ID). */
    private static UserData userData() {
        String seed = sContext.getPackageName() + "|"
                + Settings.Secure.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            return new UserData("amzn1.account.appstore." + new BigInteger(1, MessageDigest.getInstance("SHA-256")
                    .digest(seed.getBytes(StandardCharsets.UTF_8))).toString(16).substring(0, 28).toUpperCase());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
