// Stand-in for the Huawei account kit (com.huawei.hms.support.hwid.HuaweiIdAuthManager); not the real SDK.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * HUAWEI ID sign-in. getSignInIntent() builds the "sign-in screen" Intent, and that Intent
 * already carries the screen's answer: the account of this app and device (open id and id token
 * made from the package name and Settings.Secure.ANDROID_ID). The app starts it for result and
 * hands the returned data to parseAuthResultFromIntent: the Intent itself means success, null
 * data (what a cancelled activity returns) means "cancelled by the user" (2012).
 */
public class HuaweiIdAuthManager {

    private static final String EXTRA_OPEN_ID = "openId";
    private static final String EXTRA_ID_TOKEN = "idToken";

    private HuaweiIdAuthManager() {
    }

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService() {
            @Override
            public Intent getSignInIntent() {
                String app = activity.getPackageName();
                String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                // The same app and device always give the same open id, whoever signs in. The real
                // kit's open id belongs to the HUAWEI ID, per app.
                String openId = "hw." + sha256(app + "|" + device).substring(0, 40);
                return new Intent("com.huawei.hms.support.hwid.STAND_IN_SIGN_IN")
                        .putExtra(EXTRA_OPEN_ID, openId)
                        .putExtra(EXTRA_ID_TOKEN, "hwidtoken." + sha256(app + "|" + openId + "|" + device));
            }

            @Override
            public void signOut() {
                Iap.StandIn.signedIn = null;
            }
        };
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        if (data == null) {
            return new Task<AuthHuaweiId>(null, new ApiException(new Status(2012, "sign-in cancelled", null))) {
            };
        }
        AuthHuaweiId account = new AuthHuaweiId(data.getStringExtra(EXTRA_OPEN_ID), data.getStringExtra(EXTRA_ID_TOKEN));
        Iap.StandIn.signedIn = account;
        return new Task<AuthHuaweiId>(account, null) {
        };
    }

    private static String sha256(String text) {
        try {
            return String.format("%064x", new BigInteger(1,
                    MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
