/*
 * Signs the user in with a HUAWEI ID. The constructor checks that the HMS account classes are
 * present. signIn builds an auth service that requests an ID token and starts its sign-in
 * activity. onActivityResult handles only REQUEST_CODE_HW_LOGIN, parses the returned intent and
 * hands the ID token and open id, or the failure status code, to the callback saved by signIn.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.util.LogUtils;

/**
 * 功能描述：华为账号登录实现类
 */
public class HwLoginManagerImpl implements LoginManager {

    /**
     * 华为登录请求码
     */
    public static final int REQUEST_CODE_HW_LOGIN = 8888;

    private HuaweiIdAuthService mService;
    private LoginCallback mCallback;
    /**
     * True once the class lookup succeeds; without it signIn and onActivityResult return at once
     * and signOut does nothing.
     */
    private boolean mInit;

    public HwLoginManagerImpl() {
        try {
            // The lookup confirms the HMS account library is on the classpath before any of its
            // classes are used.
            Class.forName("com.huawei.hms.support.hwid.service.HuaweiIdAuthService");
            mInit = true;
            ReportHelper.track("hw_login_init_suc");
        } catch (ClassNotFoundException e) {
            mInit = false;
            /* 记一次警示 */
            ReportHelper.track("hw_login_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
        }
    }

    @Override
    public void signIn(LoginCallback callback) {
        if (!mInit) {
            return;
        }
        // Kept for onActivityResult; a second signIn replaces it.
        mCallback = callback;
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setIdToken().createParams();
        final Activity activity = Q1Sdk.sharedInstance().getActivity();
        // Kept so that signOut can use it; signOut before any signIn does nothing because the
        // service is still null.
        mService = HuaweiIdAuthManager.getService(activity, authParams);
        ReportHelper.track("hw_launch_login");
        activity.startActivityForResult(mService.getSignInIntent(), REQUEST_CODE_HW_LOGIN);
    }

    @Override
    public void signOut() {
        if (null != mService && mInit) {
            mService.signOut();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mInit) {
            return;
        }
        if (requestCode == REQUEST_CODE_HW_LOGIN) {
            // The result intent is parsed into a task that is already complete, so it can be
            // checked without waiting.
            Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
            if (authHuaweiIdTask.isSuccessful()) {
                LogUtils.e("hw sign in succeed");
                AuthHuaweiId authHuaweiId = authHuaweiIdTask.getResult();
                LoginParams loginParams = new LoginParams();
                loginParams.token = authHuaweiId.getIdToken();
                loginParams.userId = authHuaweiId.getOpenId();
                LogUtils.d("hw token received");
                if (null != mCallback) {
                    mCallback.onSucceed(loginParams);
                }
            } else {
                // The failure is cast to ApiException to read its status code, which is passed to
                // onFailed.
                ApiException apiException = (ApiException) authHuaweiIdTask.getException();
                int statusCode = apiException.getStatusCode();
                LogUtils.e("sign in failed : " + statusCode);
                if (null != mCallback) {
                    mCallback.onFailed(statusCode);
                }
            }
        }
    }
}
