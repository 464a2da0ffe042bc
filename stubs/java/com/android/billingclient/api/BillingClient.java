// Stand-in for Play Billing's BillingClient (2.x/3.x API): connects at once; knows only the products
// a test adds; a billing flow is not paid (USER_CANCELED, nothing owned) unless the test called
// BillingClient.StandIn.payNext(), and then it gives an owned purchase with data and signature,
// which consumeAsync consumes. Listeners are called on the main looper, as with the real library.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Never binds to the Google Play service and never shows a purchase screen; every call is answered
 * from the in-memory StandIn account.
 */
public class BillingClient {

    private static final String TAG = "BillingStandIn";

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String packageName;
    private final PurchasesUpdatedListener purchasesListener;

    private BillingClient(String packageName, PurchasesUpdatedListener purchasesListener) {
        this.packageName = packageName;
        this.purchasesListener = purchasesListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * A no-op here, and no flag is kept.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener, or when pending purchases were never enabled; the real
         * 2.x/3.x build throws IllegalArgumentException in both cases.
         */
        public BillingClient build() {
            return new BillingClient(context.getPackageName(), listener);
        }
    }

    /**
     * Always reports OK without contacting Play, so onBillingServiceDisconnected is never called.
     */
    public void startConnection(BillingClientStateListener listener) {
        main.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = StandIn.find(params.skuType, params.skus, packageName);
        Log.i(TAG, "querySkuDetails " + params.skuType + " " + params.skus + " -> " + found.size() + " found");
        main.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), StandIn.owned(skuType));
    }

    public void consumeAsync(ConsumeParams consumeParams, ConsumeResponseListener listener) {
        String token = consumeParams.purchaseToken;
        BillingResult result = StandIn.consume(token)
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "no owned purchase with this token");
        main.post(() -> listener.onConsumeResponse(result, token));
    }

    /**
     * Returns the flow's final outcome at once (ITEM_ALREADY_OWNED, OK or USER_CANCELED). The real
     * method returns OK when the purchase screen opens and reports a cancel only through the
     * listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails sku = params.skuDetails;
        BillingResult result;
        List<Purchase> purchases = null;
        if (StandIn.isOwned(sku.getSku())) {
            result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "item already owned");
        } else if (StandIn.takePaid()) {
            result = new BillingResult(BillingResponseCode.OK, "");
            purchases = Collections.singletonList(StandIn.buy(packageName, sku, params));
        } else {
            result = new BillingResult(BillingResponseCode.USER_CANCELED, "not paid");
        }
        Log.i(TAG, "billing flow " + sku.getSku() + " -> " + result);
        List<Purchase> updated = purchases;
        main.post(() -> purchasesListener.onPurchasesUpdated(result, updated));
        return result;
    }

    /**
     * Stand-in control for tests (the one for the Play Billing stand-in). It holds the device's
     * Play account: the products on sale, the purchases owned (not yet consumed) and those consumed.
     */
    public static final class StandIn {
        private static final Map<String, JSONObject> PRODUCTS = new LinkedHashMap<>();
        private static final List<Purchase> OWNED = new ArrayList<>();
        private static final List<Purchase> CONSUMED = new ArrayList<>();
        private static boolean payNext;
        private static int count;

        private StandIn() {
        }

        /** Puts a product on sale; querySkuDetailsAsync finds it (for its type). */
        public static synchronized void addProduct(String sku, String skuType, long priceAmountMicros,
                                                   String currencyCode, String title) {
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
            format.setCurrency(Currency.getInstance(currencyCode));
            String price = format.format(priceAmountMicros / 1000000.0);
            try {
                PRODUCTS.put(sku, new JSONObject().put("productId", sku).put("type", skuType)
                        .put("price", price).put("price_amount_micros", priceAmountMicros)
                        .put("price_currency_code", currencyCode).put("original_price", price)
                        .put("original_price_micros", priceAmountMicros).put("title", title).put("description", title));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        /** The next launchBillingFlow is paid: it gives OK and an owned purchase. */
        public static synchronized void payNext() {
            payNext = true;
        }

        /** Purchases bought and not consumed yet, oldest first. */
        public static synchronized List<Purchase> owned() {
            return new ArrayList<>(OWNED);
        }

        /** Purchases consumed with consumeAsync, oldest first. */
        public static synchronized List<Purchase> consumed() {
            return new ArrayList<>(CONSUMED);
        }

        /** No products, nothing owned or consumed, next flow unpaid. */
        public static synchronized void reset() {
            PRODUCTS.clear();
            OWNED.clear();
            CONSUMED.clear();
            payNext = false;
        }

        static synchronized List<SkuDetails> find(String skuType, List<String> skus, String packageName) {
            List<SkuDetails> found = new ArrayList<>();
            for (String sku : skus) {
                JSONObject product = PRODUCTS.get(sku);
                if (product != null && product.optString("type").equals(skuType)) {
                    found.add(new SkuDetails(product, packageName));
                }
            }
            return found;
        }

        static synchronized List<Purchase> owned(String skuType) {
            List<Purchase> list = new ArrayList<>();
            for (Purchase purchase : OWNED) {
                if (purchase.skuType.equals(skuType)) {
                    list.add(purchase);
                }
            }
            return list;
        }

        static synchronized boolean isOwned(String sku) {
            for (Purchase purchase : OWNED) {
                if (purchase.getSku().equals(sku)) {
                    return true;
                }
            }
            return false;
        }

        static synchronized boolean takePaid() {
            boolean paid = payNext;
            payNext = false;
            return paid;
        }

        static synchronized boolean consume(String token) {
            for (Purchase purchase : OWNED) {
                if (purchase.getPurchaseToken().equals(token)) {
                    OWNED.remove(purchase);
                    CONSUMED.add(purchase);
                    return true;
                }
            }
            return false;
        }

        /** A paid purchase; its signature is Base64(SHA-256(originalJson)). */
        static synchronized Purchase buy(String packageName, SkuDetails sku, BillingFlowParams params) {
            long now = System.currentTimeMillis();
            String seed = packageName + "|" + sku.getSku() + "|" + now + "|" + (++count);
            String digits = new BigInteger(1, sha256("order|" + seed)).toString();
            try {
                String data = new JSONObject()
                        .put("orderId", "GPA." + digits.substring(0, 4) + "-" + digits.substring(4, 8) + "-"
                                + digits.substring(8, 12) + "-" + digits.substring(12, 17))
                        .put("packageName", packageName).put("productId", sku.getSku()).put("purchaseTime", now)
                        .put("purchaseToken", Base64.encodeToString(sha256("token|" + seed),
                                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP))
                        .putOpt("obfuscatedAccountId", params.obfuscatedAccountId)
                        .putOpt("obfuscatedProfileId", params.obfuscatedProfileId).toString();
                Purchase purchase = new Purchase(data, Base64.encodeToString(sha256(data), Base64.NO_WRAP), sku.getType());
                OWNED.add(purchase);
                return purchase;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        private static byte[] sha256(String s) {
            try {
                return MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
