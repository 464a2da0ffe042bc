// Stand-in for the OneStore in-app purchase service AIDL interface (com.onestore.extern.iap.IInAppPurchaseService),
// with its Stub and an in-process stand-in service; not the real SDK.
package com.onestore.extern.iap;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The OneStore billing service (bound by action and component, see StandInService). */
public interface IInAppPurchaseService extends IInterface {

    int isBillingSupported(int apiVersion, String packageName) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String productType, String continuationKey)
            throws RemoteException;

    Bundle getPurchaseIntent(int apiVersion, String packageName, String productId, String productName,
            String productType, String developerPayload) throws RemoteException;

    Bundle consumePurchase(int apiVersion, String packageName, String purchaseId) throws RemoteException;

    Bundle getLoginIntent(int apiVersion, String packageName) throws RemoteException;

    /** Binder side of the interface. Only in-process binders are supported. */
    abstract class Stub extends Binder implements IInAppPurchaseService {

        private static final String DESCRIPTOR = "com.onestore.extern.iap.IInAppPurchaseService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppPurchaseService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IInAppPurchaseService) {
                return (IInAppPurchaseService) local;
            }
            Log.w("OneStoreStandIn", "not an in-process IInAppPurchaseService binder: " + obj);
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /**
     * Stand-in control for tests: the stand-in OneStore service and its state. A purchase is not
     * paid (its purchase Intent answers responseCode 1, user cancelled; nothing is owned) unless
     * {@link #paid} is set; then the Intent answers 0 with "purchaseData" (JSON with orderId,
     * packageName, productId, purchaseTime, purchaseId, developerPayload, purchaseState) and
     * "purchaseSignature", and the purchase stays owned (getPurchases lists it, a second purchase
     * of the product answers 7, already owned) until consumePurchase consumes it.
     * Under Robolectric, {@link #bindUnderRobolectric(Context)} makes the app's bindService reach it.
     */
    class StandInService extends Stub {

        private static final String TAG = "OneStoreStandIn";
        private static final String PACKAGE = "com.skt.skaf.OA00018282";
        private static final String CLASS = "com.onestore.extern.iap.InAppPurchaseService";
        private static final String ACTION = "com.onestore.extern.iap.InAppBillingService.ACTION";
        private static final AtomicInteger ORDERS = new AtomicInteger();

        /** false (default): purchases are not paid; true: they are. */
        public static volatile boolean paid;
        /** Owned (paid, not yet consumed) purchases, as purchaseData JSON. */
        public static final List<String> owned = Collections.synchronizedList(new ArrayList<String>());
        /** purchaseIds consumed through consumePurchase. */
        public static final List<String> consumed = Collections.synchronizedList(new ArrayList<String>());

        public static void reset() {
            paid = false;
            owned.clear();
            consumed.clear();
        }

        /**
         * Under Robolectric only: declares the OneStore service in the shadow PackageManager (so
         * resolveService finds it) and makes bindService of its Intent connect to a new
         * StandInService, which is returned. The same by hand:
         * shadowOf(pm).addServiceIfNotPresent(component); shadowOf(pm).addIntentFilterForService(
         * component, new IntentFilter(action)); shadowOf(application)
         * .setComponentNameAndServiceForBindServiceForIntent(intent, component, binder).
         * Robolectric posts onServiceConnected to the main looper: idle it after connecting.
         */
        public static StandInService bindUnderRobolectric(Context context) {
            StandInService service = new StandInService();
            ComponentName component = new ComponentName(PACKAGE, CLASS);
            Intent intent = new Intent();
            intent.setComponent(component);
            intent.setAction(ACTION);
            try {
                Class<?> shadows = Class.forName("org.robolectric.Shadows");
                Object pm = shadows.getMethod("shadowOf", PackageManager.class)
                        .invoke(null, context.getPackageManager());
                pm.getClass().getMethod("addServiceIfNotPresent", ComponentName.class).invoke(pm, component);
                pm.getClass().getMethod("addIntentFilterForService", ComponentName.class, IntentFilter.class)
                        .invoke(pm, component, new IntentFilter(ACTION));
                Object app = shadows.getMethod("shadowOf", Application.class)
                        .invoke(null, (Application) context.getApplicationContext());
                app.getClass().getMethod("setComponentNameAndServiceForBindServiceForIntent",
                        Intent.class, ComponentName.class, IBinder.class).invoke(app, intent, component, service);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("bindUnderRobolectric needs Robolectric", e);
            }
            return service;
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName) {
            Log.i(TAG, "isBillingSupported " + apiVersion + " " + packageName);
            return 0;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String productType, String continuationKey) {
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            synchronized (owned) {
                for (String json : owned) {
                    data.add(json);
                    signatures.add(sign(json));
                }
            }
            Log.i(TAG, "getPurchases " + productType + ": " + data.size());
            Bundle bundle = new Bundle();
            bundle.putInt("responseCode", 0);
            bundle.putStringArrayList("purchaseDetailList", data);
            bundle.putStringArrayList("purchaseSignatureList", signatures);
            bundle.putString("continuationKey", "");
            return bundle;
        }

        @Override
        public Bundle getPurchaseIntent(int apiVersion, String packageName, String productId, String productName,
                String productType, String developerPayload) {
            Bundle bundle = new Bundle();
            if (find("productId", productId) != null) {
                Log.i(TAG, "purchase " + productId + ": already owned");
                bundle.putInt("responseCode", 7);
                return bundle;
            }
            Intent screen = new Intent("com.onestore.extern.iap.STAND_IN_PURCHASE");
            if (paid) {
                String data = purchaseData(packageName, productId, developerPayload);
                owned.add(data);
                screen.putExtra("responseCode", 0);
                screen.putExtra("purchaseData", data);
                screen.putExtra("purchaseSignature", sign(data));
                Log.i(TAG, "purchase " + productId + ": paid " + data);
            } else {
                screen.putExtra("responseCode", 1);
                Log.i(TAG, "purchase " + productId + ": not paid");
            }
            bundle.putInt("responseCode", 0);
            bundle.putParcelable("purchaseIntent", screen);
            return bundle;
        }

        @Override
        public Bundle consumePurchase(int apiVersion, String packageName, String purchaseId) {
            Bundle bundle = new Bundle();
            String json = find("purchaseId", purchaseId);
            if (json == null) {
                Log.i(TAG, "consume " + purchaseId + ": not owned");
                bundle.putInt("responseCode", 8);
                return bundle;
            }
            owned.remove(json);
            consumed.add(purchaseId);
            Log.i(TAG, "consumed " + purchaseId);
            bundle.putInt("responseCode", 0);
            return bundle;
        }

        @Override
        public Bundle getLoginIntent(int apiVersion, String packageName) {
            Bundle bundle = new Bundle();
            bundle.putInt("responseCode", 0);
            bundle.putParcelable("loginIntent", new Intent("com.onestore.extern.iap.STAND_IN_LOGIN"));
            return bundle;
        }

        private static String purchaseData(String packageName, String productId, String developerPayload) {
            long now = System.currentTimeMillis();
            String orderId = "ONESTANDIN" + now + ORDERS.incrementAndGet();
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", orderId);
                json.put("packageName", packageName);
                json.put("productId", productId);
                json.put("purchaseTime", now);
                json.put("purchaseId", hex(digest(orderId + "|" + packageName + "|" + productId)).substring(0, 32));
                json.put("developerPayload", developerPayload);
                json.put("purchaseState", 0);
                return json.toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        private static String find(String key, String value) {
            synchronized (owned) {
                for (String json : owned) {
                    try {
                        if (new JSONObject(json).optString(key).equals(value)) {
                            return json;
                        }
                    } catch (JSONException e) {
                        // not one of ours
                    }
                }
            }
            return null;
        }

        private static String sign(String data) {
            return Base64.encodeToString(digest("stand-in onestore key|" + data), Base64.NO_WRAP);
        }

        private static String hex(byte[] bytes) {
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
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
    }
}
