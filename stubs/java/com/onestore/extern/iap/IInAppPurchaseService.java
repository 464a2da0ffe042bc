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
import java.util.UUID;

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

        Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppPurchaseService asInterface(IBinder obj) {
            // A null binder throws here, and a binder from another process gives null.
            // AIDL-generated asInterface returns null for null and wraps a remote binder in a
            // Proxy.
            return (IInAppPurchaseService) obj.queryLocalInterface(DESCRIPTOR);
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
     * packageName, productId, purchaseTime, purchaseId, developerPayload) and "purchaseSignature",
     * and the purchase stays owned (getPurchases lists it) until consumePurchase consumes it.
     * Under Robolectric, {@link #bindUnderRobolectric(Context)} makes the app's bindService reach it.
     */
    class StandInService extends Stub {

        private static final String TAG = "OneStoreStandIn";
        private static final String ACTION = "com.onestore.extern.iap.InAppBillingService.ACTION";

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
         * Under Robolectric only (reached by reflection, as Robolectric is not on the stand-ins'
         * classpath): declares the OneStore service in the shadow PackageManager, so resolveService
         * finds it, and makes bindService of its Intent connect to a new StandInService.
         * Robolectric posts onServiceConnected to the main looper: idle it after connecting.
         */
        public static void bindUnderRobolectric(Context context) {
            ComponentName component = new ComponentName("com.skt.skaf.OA00018282",
                    "com.onestore.extern.iap.InAppPurchaseService");
            Intent intent = new Intent(ACTION).setComponent(component);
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
                        Intent.class, ComponentName.class, IBinder.class)
                        .invoke(app, intent, component, new StandInService());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("bindUnderRobolectric needs Robolectric", e);
            }
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName) {
            return 0;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String productType, String continuationKey) {
            // productType and continuationKey are ignored, so every owned purchase comes back in
            // one page whatever its type. OneStore lists only the given type and may page with
            // continuationKey.
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            synchronized (owned) {
                for (String json : owned) {
                    data.add(json);
                    signatures.add(sign(json));
                }
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("purchaseDetailList", data);
            bundle.putStringArrayList("purchaseSignatureList", signatures);
            return bundle;
        }

        @Override
        public Bundle getPurchaseIntent(int apiVersion, String packageName, String productId, String productName,
                String productType, String developerPayload) {
            Intent screen = new Intent("com.onestore.extern.iap.STAND_IN_PURCHASE");
            if (paid) {
                String id = UUID.randomUUID().toString().replace("-", "");
                String data;
                try {
                    data = new JSONObject().put("orderId", "ONESTANDIN" + id.substring(0, 16))
                            .put("packageName", packageName).put("productId", productId)
                            .put("purchaseTime", System.currentTimeMillis()).put("purchaseId", id)
                            .put("developerPayload", developerPayload).toString();
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                // The purchase becomes owned when the Intent is built, even if that Intent is
                // never started. OneStore records a purchase only once the user has paid on its
                // screen.
                owned.add(data);
                screen.putExtra("responseCode", 0);
                screen.putExtra("purchaseData", data);
                screen.putExtra("purchaseSignature", sign(data));
            } else {
                screen.putExtra("responseCode", 1);
            }
            Log.i(TAG, "purchase " + productId + ": " + (paid ? "paid" : "not paid"));
            Bundle bundle = new Bundle();
            bundle.putInt("responseCode", 0);
            bundle.putParcelable("purchaseIntent", screen);
            return bundle;
        }

        @Override
        public Bundle consumePurchase(int apiVersion, String packageName, String purchaseId) {
            Bundle bundle = new Bundle();
            bundle.putInt("responseCode", 8);
            synchronized (owned) {
                for (String json : owned) {
                    if (purchaseId.equals(purchaseId(json))) {
                        owned.remove(json);
                        consumed.add(purchaseId);
                        bundle.putInt("responseCode", 0);
                        break;
                    }
                }
            }
            return bundle;
        }

        @Override
        public Bundle getLoginIntent(int apiVersion, String packageName) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("loginIntent", new Intent("com.onestore.extern.iap.STAND_IN_LOGIN"));
            return bundle;
        }

        private static String purchaseId(String json) {
            try {
                return new JSONObject(json).getString("purchaseId");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        private static String sign(String data) {
            try {
                return Base64.encodeToString(MessageDigest.getInstance("SHA-256")
                        .digest(("stand-in onestore key|" + data).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
