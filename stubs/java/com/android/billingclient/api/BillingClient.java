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

import org.json.JSONObject;

public abstract class BillingClient {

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

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract Purchase.PurchasesResult queryPurchases(String skuType);

    public abstract void consumeAsync(ConsumeParams consumeParams, ConsumeResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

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

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new Client(context.getPackageName(), listener);
        }
    }

    /** The client: the Play account's state (products, owned, consumed) is in StandIn. */
    private static final class Client extends BillingClient {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final String packageName;
        private final PurchasesUpdatedListener purchasesListener;
        private volatile boolean ready;

        Client(String packageName, PurchasesUpdatedListener purchasesListener) {
            this.packageName = packageName;
            this.purchasesListener = purchasesListener;
        }

        @Override
        public void startConnection(final BillingClientStateListener listener) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    ready = true;
                    Log.i(TAG, "connected");
                    listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
                }
            });
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
            final BillingResult result;
            final List<SkuDetails> found;
            if (!ready) {
                result = result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
                found = null;
            } else {
                result = result(BillingResponseCode.OK, "");
                found = StandIn.find(params.skuType, params.skus, packageName);
            }
            Log.i(TAG, "querySkuDetails " + params.skuType + " " + params.skus + " -> " + found);
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSkuDetailsResponse(result, found);
                }
            });
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            if (!ready) {
                return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected"), null);
            }
            List<Purchase> owned = StandIn.owned(skuType);
            Log.i(TAG, "queryPurchases " + skuType + " -> " + owned.size() + " owned");
            return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), owned);
        }

        @Override
        public void consumeAsync(ConsumeParams consumeParams, final ConsumeResponseListener listener) {
            final String token = consumeParams.purchaseToken;
            final BillingResult result;
            if (!ready) {
                result = result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
            } else if (StandIn.consume(token)) {
                result = result(BillingResponseCode.OK, "");
            } else {
                result = result(BillingResponseCode.ITEM_NOT_OWNED, "no owned purchase with this token");
            }
            Log.i(TAG, "consume " + token + " -> " + result);
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onConsumeResponse(result, token);
                }
            });
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            final BillingResult result;
            final List<Purchase> purchases;
            SkuDetails sku = params.skuDetails;
            if (!ready) {
                result = result(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
                purchases = null;
            } else if (sku == null) {
                result = result(BillingResponseCode.DEVELOPER_ERROR, "no SkuDetails");
                purchases = null;
            } else if (StandIn.isOwned(sku.getSku())) {
                result = result(BillingResponseCode.ITEM_ALREADY_OWNED, "item already owned");
                purchases = null;
            } else if (StandIn.takePaid()) {
                result = result(BillingResponseCode.OK, "");
                purchases = Collections.singletonList(StandIn.buy(packageName, sku, params));
            } else {
                result = result(BillingResponseCode.USER_CANCELED, "not paid");
                purchases = null;
            }
            Log.i(TAG, "billing flow " + (sku == null ? null : sku.getSku()) + " -> " + result
                    + (purchases == null ? "" : " " + purchases));
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (purchasesListener != null) {
                        purchasesListener.onPurchasesUpdated(result, purchases);
                    }
                }
            });
            return result;
        }

        private static BillingResult result(int code, String message) {
            return new BillingResult(code, message);
        }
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
            JSONObject json = new JSONObject();
            try {
                json.put("productId", sku);
                json.put("type", skuType);
                json.put("price", price);
                json.put("price_amount_micros", priceAmountMicros);
                json.put("price_currency_code", currencyCode);
                json.put("original_price", price);
                json.put("original_price_micros", priceAmountMicros);
                json.put("title", title);
                json.put("description", title);
                json.put("subscriptionPeriod", SkuType.SUBS.equals(skuType) ? "P1M" : "");
                json.put("freeTrialPeriod", "");
                json.put("introductoryPrice", "");
                json.put("introductoryPriceAmountMicros", 0);
                json.put("introductoryPricePeriod", "");
                json.put("introductoryPriceCycles", 0);
                json.put("iconUrl", "");
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
            PRODUCTS.put(sku, json);
        }

        /** The next launchBillingFlow is paid: it gives OK and an owned purchase. */
        public static synchronized void payNext() {
            payNext = true;
        }

        /** Purchases bought and not consumed yet, oldest first. */
        public static synchronized List<Purchase> owned() {
            return Collections.unmodifiableList(new ArrayList<>(OWNED));
        }

        /** Purchases consumed with consumeAsync, oldest first. */
        public static synchronized List<Purchase> consumed() {
            return Collections.unmodifiableList(new ArrayList<>(CONSUMED));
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
                    try {
                        JSONObject json = new JSONObject(product.toString());
                        json.put("packageName", packageName);
                        found.add(new SkuDetails(json));
                    } catch (Exception ignored) {
                    }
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
            JSONObject json = new JSONObject();
            try {
                json.put("orderId", "GPA." + digits.substring(0, 4) + "-" + digits.substring(4, 8) + "-"
                        + digits.substring(8, 12) + "-" + digits.substring(12, 17));
                json.put("packageName", packageName);
                json.put("productId", sku.getSku());
                json.put("purchaseTime", now);
                json.put("purchaseState", 0);
                json.put("purchaseToken", b64(sha256("token|" + seed), Base64.URL_SAFE | Base64.NO_PADDING) + "."
                        + b64(sha256("token2|" + seed), Base64.URL_SAFE | Base64.NO_PADDING));
                if (params.obfuscatedAccountId != null) {
                    json.put("obfuscatedAccountId", params.obfuscatedAccountId);
                }
                if (params.obfuscatedProfileId != null) {
                    json.put("obfuscatedProfileId", params.obfuscatedProfileId);
                }
                json.put("acknowledged", false);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            String data = json.toString();
            Purchase purchase = new Purchase(data, b64(sha256(data), Base64.DEFAULT), sku.getType());
            OWNED.add(purchase);
            return purchase;
        }

        private static String b64(byte[] bytes, int flags) {
            return Base64.encodeToString(bytes, flags | Base64.NO_WRAP);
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
