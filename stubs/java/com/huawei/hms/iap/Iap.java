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
    private static final String ACTION_PAY = "com.huawei.hms.iap.STAND_IN_PAY";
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
        /** The status code of a HUAWEI ID sign-in that the user cancels. */
        public static final int SIGN_IN_CANCELLED = 2012;
        /** 0 (default): sign-in succeeds; otherwise the sign-in screen answers this failure code. */
        public static volatile int signInStatusCode = 0;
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
        /** Reward-ad calls and callbacks: "load &lt;adId&gt;", "loaded &lt;adId&gt;", "rewarded &lt;adId&gt;", ... */
        public static final List<String> ads = Collections.synchronizedList(new ArrayList<String>());

        private StandIn() {
        }

        public static void reset() {
            signInStatusCode = 0;
            signedIn = null;
            paid = false;
            owned.clear();
            consumedTokens.clear();
            analytics.clear();
            adLoadErrorCode = 0;
            ads.clear();
        }
    }

    private static final class Client implements IapClient {
        private final Context context;

        Client(Context context) {
            this.context = context;
        }

        @Override
        public Task<IsEnvReadyResult> isEnvReady() {
            return done(new IsEnvReadyResult());
        }

        @Override
        public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
            String productId = req.getProductId();
            if (req.getPriceType() == 0 && findOwned("productId", productId) != null) {
                Log.i(TAG, "purchase " + productId + ": already owned");
                return failed(60051, "product already owned");
            }
            Intent screen = new Intent(ACTION_PAY);
            if (StandIn.paid) {
                String data = purchaseData(req);
                StandIn.owned.add(data);
                screen.putExtra("returnCode", 0);
                screen.putExtra("errMsg", "success");
                screen.putExtra("inAppPurchaseData", data);
                screen.putExtra("inAppDataSignature", sign(data));
                Log.i(TAG, "purchase " + productId + ": paid " + data);
            } else {
                screen.putExtra("returnCode", 60000);
                screen.putExtra("errMsg", "payment cancelled (stand-in: not paid)");
                Log.i(TAG, "purchase " + productId + ": not paid");
            }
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
            Log.i(TAG, "owned purchases: " + data.size());
            return done(new OwnedPurchasesResult(data, signatures));
        }

        @Override
        public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
            String token = req.getPurchaseToken();
            String json = findOwned("purchaseToken", token);
            if (json == null) {
                boolean consumed = StandIn.consumedTokens.contains(token);
                Log.i(TAG, "consume " + token + ": " + (consumed ? "already consumed" : "not owned"));
                return failed(consumed ? 60053 : 60052, consumed ? "already consumed" : "not owned");
            }
            StandIn.owned.remove(json);
            StandIn.consumedTokens.add(token);
            Log.i(TAG, "consumed " + token);
            return done(new ConsumeOwnedPurchaseResult(token));
        }

        @Override
        public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
            int code = data == null ? 60000 : data.getIntExtra("returnCode", -1);
            String message = data == null ? "cancelled" : data.getStringExtra("errMsg");
            return new PurchaseResultInfo(code, message);
        }

        private String purchaseData(PurchaseIntentReq req) {
            long now = System.currentTimeMillis();
            String orderId = "HWSTANDIN" + now + ORDERS.incrementAndGet();
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", orderId);
                json.put("packageName", context.getPackageName());
                json.put("productId", req.getProductId());
                json.put("kind", req.getPriceType());
                json.put("purchaseTime", now);
                json.put("purchaseState", 0);
                json.put("consumptionState", 0);
                json.put("developerPayload", req.getDeveloperPayload());
                json.put("purchaseToken", sha256(orderId + "|" + context.getPackageName() + "|" + req.getProductId()));
                return json.toString();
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
            return "";
        }
    }

    private static String sign(String data) {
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
