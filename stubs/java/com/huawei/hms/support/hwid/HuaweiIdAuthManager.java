// Stand-in for the Huawei account kit (com.huawei.hms.support.hwid.HuaweiIdAuthManager); not the real SDK.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * HUAWEI ID sign-in. getSignInIntent() builds the "sign-in screen" Intent, and that Intent
 * already carries the screen's answer: the account of this device (open id and id token made
 * from the app id and Settings.Secure.ANDROID_ID), or the failure code that
 * {@link Iap.StandIn#signInStatusCode} asks for. The app starts it for result and hands the
 * returned data to parseAuthResultFromIntent: the Intent itself means success, null data (what
 * a cancelled activity returns) means "cancelled by the user" (2012).
 */
public class HuaweiIdAuthManager {

    private static final String TAG = "HuaweiIdStandIn";
    private static final String ACTION_SIGN_IN = "com.huawei.hms.support.hwid.STAND_IN_SIGN_IN";
    private static final String EXTRA_STATUS = "statusCode";
    private static final String EXTRA_OPEN_ID = "openId";
    private static final String EXTRA_ID_TOKEN = "idToken";

    private HuaweiIdAuthManager() {
    }

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new Service(activity.getApplicationContext(), params);
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        int code = data == null ? Iap.StandIn.SIGN_IN_CANCELLED
                : data.getIntExtra(EXTRA_STATUS, Iap.StandIn.SIGN_IN_CANCELLED);
        if (code != 0) {
            Log.i(TAG, "sign-in failed: " + code);
            String message = code == Iap.StandIn.SIGN_IN_CANCELLED ? "sign-in cancelled" : "sign-in failed";
            return new Task<AuthHuaweiId>(null, new ApiException(new Status(code, message, null))) {
            };
        }
        AuthHuaweiId account = new AuthHuaweiId(data.getStringExtra(EXTRA_OPEN_ID),
                data.getStringExtra(EXTRA_ID_TOKEN));
        Iap.StandIn.signedIn = account;
        Log.i(TAG, "signed in: openId=" + account.getOpenId());
        return new Task<AuthHuaweiId>(account, null) {
        };
    }

    private static final class Service implements HuaweiIdAuthService {
        private final Context context;
        private final HuaweiIdAuthParams params;

        Service(Context context, HuaweiIdAuthParams params) {
            this.context = context;
            this.params = params;
        }

        @Override
        public Intent getSignInIntent() {
            Intent intent = new Intent(ACTION_SIGN_IN);
            int code = Iap.StandIn.signInStatusCode;
            intent.putExtra(EXTRA_STATUS, code);
            if (code == 0) {
                String appId = appId(context);
                String device = deviceId(context);
                String openId = "hw." + sha256(appId + "|" + device).substring(0, 40);
                intent.putExtra(EXTRA_OPEN_ID, openId);
                intent.putExtra(EXTRA_ID_TOKEN, "hwidtoken." + sha256(appId + "|" + openId + "|" + device));
            }
            Log.i(TAG, "sign-in intent (" + params + "), answer " + code);
            return intent;
        }

        @Override
        public Task<Void> signOut() {
            Iap.StandIn.signedIn = null;
            Log.i(TAG, "signed out");
            return new Task<Void>(null, null) {
            };
        }
    }

    /** The app id from the manifest meta-data the real kit reads, else the package name. */
    private static String appId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get("com.huawei.hms.client.appid") != null) {
                return String.valueOf(meta.get("com.huawei.hms.client.appid"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fall back to the package name
        }
        return context.getPackageName();
    }

    private static String deviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : String.valueOf(Build.FINGERPRINT);
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
