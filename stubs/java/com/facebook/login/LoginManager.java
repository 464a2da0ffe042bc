// Stand-in for the Facebook SDK's LoginManager: logIn starts an activity for result (request code
// 0xface); CallbackManager.onActivityResult then gives RESULT_OK with that intent -> onSuccess with a
// token for this app and device, RESULT_CANCELED -> onCancel, anything else (or
// CallbackManager.StandIn.failNext) -> onError. logOut clears the current token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collection;

public class LoginManager {

    private static final String TAG = "FacebookStandIn";
    private static final int REQUEST_CODE = 0xface;
    private static final String ACTION_LOGIN = "com.facebook.login.STAND_IN_LOGIN";
    private static final String EXTRA_USER_ID = "user_id";
    /**
     * Every token expires a fixed 60 days (5,184,000,000 ms) after login, while the real SDK takes
     * the expiry from the login response.
     */
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 3600 * 1000;

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE,
                (resultCode, data) -> onLoginResult(resultCode, data, callback));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** The login screen signs in the account of this app and device (Settings.Secure.ANDROID_ID). */
    public void logIn(Activity activity, Collection<String> permissions) {
        // No user is asked and the permissions are only logged: the user id is the first 15
        // decimal digits of SHA-256 of the package name, "|" and ANDROID_ID, so it is the same for
        // each app and device.
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        Intent intent = new Intent(ACTION_LOGIN);
        intent.setPackage(activity.getPackageName());
        intent.putExtra(EXTRA_USER_ID, new BigInteger(1, sha256(activity.getPackageName() + "|" + device))
                .toString().substring(0, 15));
        Log.i(TAG, "logIn " + permissions + " -> startActivityForResult(" + REQUEST_CODE + ")");
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private static void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        FacebookException forced = CallbackManager.StandIn.takeError();
        if (forced != null) {
            callback.onError(forced);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode == Activity.RESULT_OK && data != null && ACTION_LOGIN.equals(data.getAction())) {
            String userId = data.getStringExtra(EXTRA_USER_ID);
            long now = System.currentTimeMillis();
            String token = "EAA" + new BigInteger(1, sha256(userId + "|" + now)).toString(16);
            AccessToken accessToken = new AccessToken(token, userId, now + TOKEN_LIFETIME_MS);
            AccessToken.setCurrentAccessToken(accessToken);
            callback.onSuccess(new LoginResult(accessToken));
        } else {
            callback.onError(new FacebookException("Login failed: result code " + resultCode));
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
