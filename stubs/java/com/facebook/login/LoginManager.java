// Stand-in for the Facebook SDK's LoginManager: logIn starts an activity for result (request code
// 0xface); CallbackManager.onActivityResult then gives RESULT_OK with that intent -> onSuccess with a
// token for this app and device, RESULT_CANCELED -> onCancel, anything else (or
// CallbackManager.StandIn.failNext) -> onError. logOut clears the current token.
package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager {

    private static final String TAG = "FacebookStandIn";
    private static final int REQUEST_CODE = 0xface;
    private static final String ACTION_LOGIN = "com.facebook.login.STAND_IN_LOGIN";
    private static final String EXTRA_APP_ID = "app_id";
    private static final String EXTRA_DEVICE = "device";
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 3600 * 1000;

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                onLoginResult(resultCode, data, callback);
                return true;
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Log.i(TAG, "logOut");
    }

    public void logIn(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.setPackage(activity.getPackageName());
        intent.putExtra(EXTRA_APP_ID, appId(activity));
        intent.putExtra(EXTRA_DEVICE, deviceId(activity));
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS,
                new ArrayList<String>(permissions == null ? new ArrayList<String>() : permissions));
        Log.i(TAG, "logIn " + permissions + " -> startActivityForResult(" + REQUEST_CODE + ")");
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(new FacebookException("Log in attempt failed: " + e.getMessage()));
            }
        }
    }

    private static void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        FacebookException forced = CallbackManager.StandIn.takeError();
        if (forced != null) {
            Log.i(TAG, "login error (forced): " + forced.getMessage());
            callback.onError(forced);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Log.i(TAG, "login cancelled");
            callback.onCancel();
        } else if (resultCode == Activity.RESULT_OK && data != null && ACTION_LOGIN.equals(data.getAction())) {
            String appId = data.getStringExtra(EXTRA_APP_ID);
            String device = data.getStringExtra(EXTRA_DEVICE);
            long now = System.currentTimeMillis();
            String userId = new BigInteger(1, sha256(appId + "|" + device)).toString().substring(0, 15);
            String token = "EAA" + hex(sha256(appId + "|" + userId + "|" + now)).substring(0, 48);
            AccessToken accessToken = new AccessToken(token, userId, new Date(now + TOKEN_LIFETIME_MS));
            AccessToken.setCurrentAccessToken(accessToken);
            Log.i(TAG, "login success: " + accessToken);
            callback.onSuccess(new LoginResult(accessToken));
        } else {
            Log.i(TAG, "login error: result " + resultCode + ", data " + data);
            callback.onError(new FacebookException("Login failed: result code " + resultCode));
        }
    }

    /** The app id from the manifest (com.facebook.sdk.ApplicationId) or @string/facebook_app_id. */
    private static String appId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("com.facebook.sdk.ApplicationId") != null) {
                return String.valueOf(info.metaData.get("com.facebook.sdk.ApplicationId"));
            }
        } catch (Exception ignored) {
        }
        int id = context.getResources().getIdentifier("facebook_app_id", "string", context.getPackageName());
        return id != 0 ? context.getString(id) : context.getPackageName();
    }

    private static String deviceId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        return hex(sha256(androidId + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.FINGERPRINT));
    }

    private static byte[] sha256(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
