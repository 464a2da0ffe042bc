// Stand-in for Huawei IAP (com.huawei.hms.iap.Iap), plus the test control of all Huawei stand-ins; not the real SDK.
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Huawei in-app purchases. Every call answers at once with a finished Task. A purchase's
 * "payment screen" is the Intent in PurchaseIntentResult.getStatus(); that Intent already carries
 * the screen's answer, which parsePurchaseResultInfoFromIntent reads back: unpaid (60000, user
 * cancelled, nothing owned) unless {@link StandIn#paid} is set; then 0 with the purchase data, and
 * the purchase is owned until consumeOwnedPurchase consumes it.
 */
public class Iap {

    private static final String TAG = "HuaweiIapStandIn";
    private static final AtomicInteger ORDERS = new AtomicInteger();

    private Iap() {
    }

    public static IapClient getIapClient(Activity activity) {
        return new Client(activity.getApplicationContext());
    }

    /**
     * Stand-in control for tests, for all Huawei stand-ins (account, IAP, analytics, ads): what
     * they answer and what they were given. {@link #reset()} puts everything back to the start.
     */
    public static final class StandIn {
        /** The signed-in HUAWEI ID, null before sign-in and after sign-out. */
        public static volatile AuthHuaweiId signedIn;
        /** false (default): payments do not go through; true: they are paid. */
        public static volatile boolean paid;
        /** Owned (paid, not yet consumed) purchases, as InAppPurchaseData JSON. */
        public static final List<String> owned = Collections.synchronizedList(new ArrayList<String>());
        /** Purchase tokens consumed through consumeOwnedPurchase. */
        public static final List<String> consumedTokens = Collections.synchronizedList(new ArrayList<String>());
        /** HiAnalytics calls: "onEvent &lt;id&gt; &lt;params as JSON&gt;", "setUserProfile &lt;key&gt;=&lt;value&gt;". */
        public static final List<String> analytics = Collections.synchronizedList(new ArrayList<String>());
        /** 0 (default): reward ads load; otherwise loadAd fails with this error code. */
        public static volatile int adLoadErrorCode = 0;

        private StandIn() {
        }

        public static void reset() {
            signedIn = null;
            paid = false;
            owned.clear();
            consumedTokens.clear();
            analytics.clear();
            adLoadErrorCode = 0;
        }
    }

    private static final class Client implements IapClient {
        private final Context context;

        Client(Context context) {
            this.context = context;
        }

        @Override
        public Task<IsEnvReadyResult> isEnvReady() {
            // Always ready here, even when StandIn.signedIn is null; the real check fails with
            // 60050 while no HUAWEI ID is signed in.
            return done(new IsEnvReadyResult());
        }

        @Override
        public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
            String productId = req.getProductId();
            if (req.getPriceType() == 0 && findOwned("productId", productId) != null) {
                return failed(60051, "product already owned");
            }
            Intent screen = new Intent("com.huawei.hms.iap.STAND_IN_PAY");
            if (StandIn.paid) {
                String data = purchaseData(req);
                // Owned once the intent is made, before any screen shows; a real purchase is owned
                // only after the user pays.
                StandIn.owned.add(data);
                screen.putExtra("returnCode", 0);
                screen.putExtra("errMsg", "success");
                screen.putExtra("inAppPurchaseData", data);
                screen.putExtra("inAppDataSignature", sign(data));
            } else {
                screen.putExtra("returnCode", 60000);
                screen.putExtra("errMsg", "payment cancelled (stand-in: not paid)");
            }
            Log.i(TAG, "purchase " + productId + ": " + (StandIn.paid ? "paid" : "not paid"));
            return done(new PurchaseIntentResult(new Status(0, "success", screen)));
        }

        @Override
        public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
            List<String> data = new ArrayList<>();
            List<String> signatures = new ArrayList<>();
            synchronized (StandIn.owned) {
                for (String json : StandIn.owned) {
                    if (field(json, "kind").equals(String.valueOf(req.getPriceType()))) {
                        data.add(json);
                        signatures.add(sign(json));
                    }
                }
            }
            return done(new OwnedPurchasesResult(data, signatures));
        }

        @Override
        public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
            String token = req.getPurchaseToken();
            String json = findOwned("purchaseToken", token);
            if (json == null) {
                return failed(60052, "not owned");
            }
            StandIn.owned.remove(json);
            StandIn.consumedTokens.add(token);
            return done(new ConsumeOwnedPurchaseResult());
        }

        @Override
        public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
            // Only the code and message are read; the real result also carries the purchase data
            // and its signature.
            return new PurchaseResultInfo(data.getIntExtra("returnCode", -1), data.getStringExtra("errMsg"));
        }

        private String purchaseData(PurchaseIntentReq req) {
            String orderId = "HWSTANDIN" + System.currentTimeMillis() + ORDERS.incrementAndGet();
            try {
                return new JSONObject().put("orderId", orderId).put("packageName", context.getPackageName())
                        .put("productId", req.getProductId()).put("kind", req.getPriceType())
                        .put("developerPayload", req.getDeveloperPayload())
                        .put("purchaseToken", sha256(orderId + "|" + context.getPackageName() + "|" + req.getProductId()))
                        .toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static String findOwned(String key, String value) {
        synchronized (StandIn.owned) {
            for (String json : StandIn.owned) {
                if (field(json, key).equals(value)) {
                    return json;
                }
            }
        }
        return null;
    }

    private static String field(String json, String key) {
        try {
            return new JSONObject(json).optString(key);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sign(String data) {
        // A keyed SHA-256 hash, not the real SHA256WithRSA signature, so it fails checks with the
        // app's IAP public key.
        return Base64.encodeToString(digest("stand-in hw iap key|" + data), Base64.NO_WRAP);
    }

    private static String sha256(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest(text)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] digest(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> Task<T> done(T result) {
        return new Task<T>(result, null) {
        };
    }

    private static <T> Task<T> failed(int code, String message) {
        return new Task<T>(null, new IapApiException(new Status(code, message, null))) {
        };
    }
}
