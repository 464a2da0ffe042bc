/*
 * Turns SDK login, payment and binding outcomes into result objects and hands them to the game's
 * Callback. The callback is looked up from Q1Sdk on every call, so a later registration is picked
 * up. When no callback is registered each result method returns at once, so no result is built and
 * nothing else runs. Login failures get a localized message chosen by channel and code and are
 * also reported as an error event. Payment results are posted to the UI thread, while the others
 * run on the caller's thread.
 */
package com.q1.sdk.abroad.callback;

import bolts.Task;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BindingResult;
import com.q1.sdk.abroad.entity.LoginResult;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.ConfigUtils;
import com.q1.sdk.abroad.util.ResUtils;
import com.q1.sdk.abroad.util.ViewManagerUtils;

import java.util.concurrent.Callable;

/**
 *  回调 管理器
 */

public class CallbackMgr {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile CallbackMgr sInstance;

    private CallbackMgr() {
    }

    public static CallbackMgr getInstance() {

        if (sInstance == null) {
            synchronized (CallbackMgr.class) {
                if (sInstance == null) {
                    sInstance = new CallbackMgr();
                }
            }
        }
        return sInstance;
    }

    /**
     * 登陆成功
     * @param userInfo {@link UserInfo} 登陆结果
     * @param loginType 登陆类型
     */
    public void onLoginSucceed(UserInfo userInfo, int loginType) {
        final Callback callback = getCallback();
        if (callback == null) {
            return;
        }

        final String message = ResUtils.getString(R.string.login_response_success);

        final LoginResult result = new LoginResult();
        result.setLoginType(loginType);
        result.setResult(CommConstants.CODE_SUCCESS);
        result.setMessage(message);
        result.setUserInfo(userInfo);

        // The visitor hint is shown before the game's callback runs, and only when the config
        // enables it and the stored account is a visitor.
        if (ConfigUtils.isTryUserBindTip() != 0 && AccountUtils.isVisitor()) {
            ViewManagerUtils.showVisitorLoginHint();
        }
        callback.onLoginCallback(result);
    }


    /**
     * 登陆失败
     *
     * @param code 状态码
     * @param loginType 登陆类型
     * @param loginChannelType 登陆渠道（13 账号，14 Google，15 Facebook，16 华为）
     */
    public void onLoginFailed(int code, int loginType, int loginChannelType) {
        final Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        String message;

        // The message depends on which channel failed: Q1 codes pick a string resource by name,
        // Google, Facebook and Huawei codes are matched against known values, and any unknown
        // channel gets an empty message.
        switch (loginChannelType) {
            case CommConstants.ERROR_FROM_Q1: {
                // Code -1 uses the generic failure text; any other code looks up a resource named
                // after it, so code 3 reads login_response_3.
                if (code == -1) {
                    message = ResUtils.getString(R.string.login_response_failure);
                } else {
                    message = ResUtils.getStringValue("login_response_" + code);
                }
                break;
            }
            case CommConstants.ERROR_FROM_GOOGLE: {
                // For example, code 12501 gives the cancel text and code 7 the network error text;
                // unmatched codes fall back to the generic Google failure.
                if (code == 12501) {
                    message = ResUtils.getString(R.string.login_response_cancel);
                } else if (code == 10) {
                    message = ResUtils.getString(R.string.google_response_developer_error);
                } else if (code == 17) {
                    message = ResUtils.getString(R.string.google_response_api_not_cannected);
                } else if (code == 7) {
                    message = ResUtils.getString(R.string.google_response_network_error);
                } else if (code == 5) {
                    message = ResUtils.getString(R.string.google_response_invalid_account);
                } else if (code == 15) {
                    message = ResUtils.getString(R.string.google_response_timeout);
                } else {
                    message = ResUtils.getString(R.string.google_response_failure);
                }
                break;
            }
            case CommConstants.ERROR_FROM_FACEBOOK: {
                if (code == CommConstants.CODE_LOGIN_CANCEL) {
                    message = ResUtils.getString(R.string.login_response_cancel);
                } else {
                    message = ResUtils.getString(R.string.fb_response_failure);
                }
                break;
            }
            case CommConstants.ERROR_FROM_HUAWEI: {
                if (code == CommConstants.CODE_AUTH_INFO_NOT_EXIST_HW) {
                    message = ResUtils.getString(R.string.hw_response_auth_info_not_exsit);
                } else if (code == CommConstants.CODE_CERT_FINGERPRINT_ERROR_HW) {
                    message = ResUtils.getString(R.string.hw_response_fingerprint_error);
                } else if (code == CommConstants.CODE_PERMISSION_NOT_EXIST_HW) {
                    message = ResUtils.getString(R.string.hw_response_permission_not_exit);
                } else if (code == CommConstants.CODE_PERMISSION_NOT_AUTHORIZED_HW) {
                    message = ResUtils.getString(R.string.hw_response_unauth);
                } else if (code == CommConstants.CODE_PERMISSION_EXPIRED_HW) {
                    message = ResUtils.getString(R.string.hw_response_auth_expired);
                } else {
                    message = ResUtils.getString(R.string.hw_response_failure);
                }
                break;
            }
            default: {
                message = "";
                break;
            }
        }
        // Failure results carry the raw code as their result, not a fixed failure constant, and no
        // user info.
        LoginResult result = new LoginResult();
        result.setResult(code);
        result.setLoginType(loginType);
        result.setMessage(message);
        callback.onLoginCallback(result);

        // The report is sent only after a callback was found, since the method returned earlier
        // otherwise; with code 7 from Google the extra reads msg= followed by the network error
        // text and then ;code=7.
        EventParams eventParams = new EventParams.Builder().extra("msg=" + message + ";code=" + code).build();
        Reporter.getInstance().trackSdkLoginError(eventParams);

    }

    /**
     * 登陆取消
     */
    public void onLoginCancel() {
        final Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        // Unlike the other login results, this one leaves the login type unset.
        LoginResult result = new LoginResult();
        result.setResult(CommConstants.CODE_LOGIN_CANCEL);
        result.setMessage(
                ResUtils.getString(R.string.login_response_cancel));
        callback.onLoginCallback(result);
    }

    /**
     * 支付回调，在主线程中分发
     *
     * @param result 支付结果
     */
    public void onPaymentCallback(final PaymentResult result) {
        final Callback callback = getCallback();
        if (callback == null) {
            return;
        }

        // Posting through the bolts UI thread executor means the game receives payment results on
        // the main thread, whichever thread reported them.
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                callback.onPaymentCallback(result);
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    /**
     * 获取回调接口
     *
     * @return Callback
     */
    private Callback getCallback() {
        return Q1Sdk.sharedInstance().getCallback();
    }


    /**
     * Runs the game's binding callback directly on the calling thread; the result object is passed
     * on unchanged.
     */
    public void onBindingResult(BindingResult result) {
        Callback callback = Q1Sdk.sharedInstance().getCallback();
        if (callback == null) {
            return;
        }
        callback.onBindingCallback(result);
    }
}
