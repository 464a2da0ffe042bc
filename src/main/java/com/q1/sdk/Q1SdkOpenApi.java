/*
 * Static entry points for the game: each method fetches a manager from the shared Q1Sdk instance
 * by a string key, casts it and forwards the call. Login, logout, session and binding go through
 * "userManager", third-party sign-out through per-platform login managers, sharing through
 * "facebookShareManager" and product queries through "googlePayManager". For payments, each
 * store-specific method stores a pay type on the singleton with setPayType and then passes the
 * params to Q1Sdk.pay on that same instance. Login and binding take platform ints from two
 * different constant groups.
 */
package com.q1.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.q1.sdk.abroad.callback.QueryDetailCallback;
import com.q1.sdk.abroad.callback.SessionCallback;
import com.q1.sdk.abroad.callback.ShareCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.PayParams;
import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.manager.PayManager;
import com.q1.sdk.abroad.manager.ShareManager;
import com.q1.sdk.abroad.manager.UserManager;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.ToastUtils;

public class Q1SdkOpenApi {

    public static boolean visitor() {
        return AccountUtils.isVisitor();
    }

    /**
     * Signs out of the Google, Facebook, Huawei and Amazon login managers in turn, which is more
     * than the method name suggests. Each lookup is checked on its own, so a null from getManager
     * skips only that platform's sign-out and the rest still run.
     */
    public static void clearGoogleAndFbCache() {
        Q1Sdk sdk = Q1Sdk.sharedInstance();
        LoginManager loginManager = (LoginManager) sdk.getManager(
                "googleLoginManager");
        if (loginManager != null) {
            loginManager.signOut();
        }
        loginManager = (LoginManager) sdk.getManager("fbLoginManager");
        if (loginManager != null) {
            loginManager.signOut();
        }
        loginManager = (LoginManager) sdk.getManager("hwLoginManager");
        if (loginManager != null) {
            loginManager.signOut();
        }
        loginManager = (LoginManager) sdk.getManager("amLoginManager");
        if (loginManager != null) {
            loginManager.signOut();
        }
    }

    /**
     * bindingPlatform uses the binding numbering, unlike loginWithPlatform: here 1 is Facebook and
     * 2 is Google, so the same int picks a different provider in the two methods.
     */
    public static void clearCache(int bindingPlatform) {
        // Stays empty when bindingPlatform matches none of the four binding constants, for example
        // -1. The empty check below then returns before any manager is looked up.
        String manager_name = "";
        switch (bindingPlatform) {
            case CommConstants.BINDING_PLATFORM_GOOGLE:
                manager_name = "googleLoginManager";
                break;
            case CommConstants.BINDING_PLATFORM_FACEBOOK:
                manager_name = "fbLoginManager";
                break;

            case CommConstants.BINDING_PLATFORM_AMAZON:
                manager_name = "amLoginManager";
                break;
            case CommConstants.BINDING_PLATFORM_HUAWEI:
                manager_name = "hwLoginManager";
                break;
        }
        Q1Sdk sdk = Q1Sdk.sharedInstance();
        if (TextUtils.isEmpty(manager_name)) {
            return;
        }
        LoginManager loginManager = (LoginManager) sdk.getManager(manager_name);
        if (loginManager != null) {
            loginManager.signOut();
        }
    }


    public static UserInfo currentUser() {
        return AccountUtils.getUserInfo();
    }

    public static void getLatestSession(SessionCallback sessionCallback) {
        UserManager userManager = (UserManager) Q1Sdk.sharedInstance()
                .getManager(
                        "userManager");
        userManager.getLatestSession(sessionCallback);
    }

    public static int getLatestLoginPlatform() {
        UserManager userManager = (UserManager) Q1Sdk.sharedInstance()
                .getManager(
                        "userManager");
        return userManager.getLatestLoginPlatform();
    }

    /**
     * Dispatches on the LOGIN_PLATFORM_* constants. An int that matches none of the five branches
     * starts no login and gives no feedback.
     */
    public static void loginWithPlatform(int platformType) {
        if (platformType == CommConstants.LOGIN_PLATFORM_GOOGLE) {
            googleLogin();
        } else if (platformType == CommConstants.LOGIN_PLATFORM_FACEBOOK) {
            facebookLogin();
        } else if (platformType == CommConstants.LOGIN_PLATFORM_GUEST) {
            guestLogin();
        } else if (platformType == CommConstants.LOGIN_PLATFORM_HUAWEI) {
            hwLogin();
        } else if (platformType == CommConstants.LOGIN_PLATFORM_AMAZON) {
            amazonLogin();
        }

    }

    public static void facebookLogin() {
        UserManager userManager = (UserManager) Q1Sdk.sharedInstance()
                .getManager(
                        "userManager");
        userManager.facebookLogin();
    }

    public static void guestLogin() {
        UserManager userManager = (UserManager) Q1Sdk.sharedInstance()
                .getManager(
                        "userManager");
        userManager.guestLogin();
    }

    public static void googleLogin() {
        UserManager userManager = (UserManager) Q1Sdk.sharedInstance()
                .getManager(
                        "userManager");
        userManager.googleLogin();
    }

    public static void amazonLogin() {
        UserManager userManager = (UserManager) Q1Sdk.sharedInstance()
                .getManager(
                        "userManager");
        userManager.amazonLogin();
    }

    public static void hwLogin() {
        UserManager userManager = (UserManager) Q1Sdk.sharedInstance()
                .getManager(
                        "userManager");
        userManager.hwLogin();
    }

    public static void logout() {
        UserManager userManager = (UserManager) Q1Sdk.sharedInstance()
                .getManager(
                        "userManager");
        userManager.logout();
    }

    /**
     * Signs out the chosen provider through clearCache before the binding request is made. Because
     * clearCache switches on BINDING_PLATFORM_* values, platformType must be a binding constant,
     * not a login constant. A value it does not match skips the sign-out but is still passed to
     * userManager.binding.
     */
    public static void binding(final int platformType,
            final boolean ifCoexistenceAcc) {
        clearCache(platformType);
        UserManager userManager = (UserManager) Q1Sdk.sharedInstance()
                .getManager(
                        "userManager");
        userManager.binding(platformType, ifCoexistenceAcc);
    }

    /**
     * 绑定账号，请求中ifCoexistenceAcc默认为false，即默认游客和第三方账号不共存
     */
    public static void binding(final int platformType) {
        binding(platformType, false);
    }


    public static void facebookShareUrL(String url,
            ShareCallback shareCallback) {
        ShareManager manager = (ShareManager) Q1Sdk.sharedInstance()
                .getManager("facebookShareManager");
        manager.shareUrl(url, shareCallback);
    }

    public static void facebookShareImage(String path,
            ShareCallback shareCallback) {
        ShareManager manager = (ShareManager) Q1Sdk.sharedInstance()
                .getManager("facebookShareManager");
        // BitmapFactory.decodeFile returns null when the file is missing or can't be decoded, and
        // that null is passed to shareImage unchanged.
        manager.shareImage(BitmapFactory.decodeFile(path), shareCallback);
    }

    public static void facebookShareImage(Bitmap bitmap,
            ShareCallback shareCallback) {
        ShareManager manager = (ShareManager) Q1Sdk.sharedInstance()
                .getManager("facebookShareManager");
        manager.shareImage(bitmap, shareCallback);
    }

    /**
     * Every public pay method writes its own store's pay type before calling pay, so the type from
     * an earlier purchase is always overwritten. Because pay is private, callers can't skip that
     * step.
     */
    public static void hwPay(PayParams param) {
        Q1Sdk.sharedInstance().setPayType(CommConstants.PAY_TYPE_HW);
        pay(param);
    }

    public static void googlePay(PayParams param) {
        Q1Sdk.sharedInstance().setPayType(CommConstants.PAY_TYPE_GOOGLE);
        pay(param);
    }

    public static void amazonPay(PayParams param) {
        Q1Sdk.sharedInstance().setPayType(CommConstants.PAY_TYPE_AMAZON);
        pay(param);
    }

    public static void oneStorePay(PayParams param) {
        Q1Sdk.sharedInstance().setPayType(CommConstants.PAY_TYPE_ONESTORE);
        pay(param);
    }

    private static void pay(PayParams param) {
        Q1Sdk.sharedInstance().pay(param);
    }

    public static void queryGoogleProductInfoById(String productId,
            final QueryDetailCallback queryDetailCallback) {
        // Anything thrown synchronously, by the lookup, the cast or querySkuDetailsById, and
        // including Error subclasses, is printed and reported as failed(-1). That way the callback
        // still hears back and the exception doesn't reach the caller.
        try {
            PayManager payManager = (PayManager) Q1Sdk.sharedInstance()
                    .getManager("googlePayManager");
            payManager.querySkuDetailsById(productId, queryDetailCallback);
        } catch (Exception e) {
            e.printStackTrace();
            queryDetailCallback.failed(-1);
        } catch (Error e) {
            e.printStackTrace();
            queryDetailCallback.failed(-1);
        }
    }

    public static void openGooglePermissionPage() {
        Context context = Q1Sdk.sharedInstance().getContext();
        // com.android.vending is the Google Play Store's package name. If it is installed, its
        // details page opens; otherwise a toast is shown and nothing opens.
        if (Q1Utils.checkAppInstalled(context, "com.android.vending")) {
            Q1Utils.openDetailsPage(context, "com.android.vending");
        } else {
            ToastUtils.showTips(
                    "Maybe you don't have Google Play installed on your device");
        }
    }

    public static void reportOldRoleOnlineTime() {
    }

    public static void reportGameLogin(String gameUserId, String roleId,
            int serverId) {
    }

}
