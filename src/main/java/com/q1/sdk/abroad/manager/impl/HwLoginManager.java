/*
 * Signs a user in with a Huawei ID and hands the resulting ID token and open id to a
 * LoginCallback. signIn builds auth parameters that ask for an ID token and starts the Huawei
 * sign-in screen from the SDK's current activity. It keeps the service and the callback in fields.
 * The result comes back only when the host activity forwards its onActivityResult call here.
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
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.util.LogUtils;

public class HwLoginManager implements LoginManager {

    /**
     * Request code that tags the sign-in launch, so onActivityResult can ignore results meant for
     * other screens.
     */
    public static final int REQUEST_CODE_HW_LOGIN = 8888;

    private LoginCallback mCallback;
    private HuaweiIdAuthService mService;

    @Override
    public void signIn(LoginCallback callback) {
        // Replaced on every call, so only the latest caller hears the outcome of the pending
        // sign-in.
        mCallback = callback;
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setIdToken()
                .createParams();

        Activity activity = Q1Sdk.sharedInstance().getActivity();
        mService = HuaweiIdAuthManager.getService(activity, authParams);
        activity.startActivityForResult(mService.getSignInIntent(), REQUEST_CODE_HW_LOGIN);
    }

    @Override
    public void signOut() {
        // Null until signIn has run, so signing out before any sign-in does nothing.
        if (mService == null) {
            return;
        }
        mService.signOut();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_HW_LOGIN) {
            Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
            if (authHuaweiIdTask.isSuccessful()) {
                LogUtils.e("hw sign in succeed");
                AuthHuaweiId huaweiAccount = authHuaweiIdTask.getResult();
                LoginParams params = new LoginParams();
                params.token = huaweiAccount.getIdToken();
                params.userId = huaweiAccount.getOpenId();
                LogUtils.d("hw token received");
                if (mCallback != null) {
                    mCallback.onSucceed(params);
                }
            } else {
                // On failure, the Huawei status code, not a message, is what onFailed receives.
                int errorCode = ((ApiException) authHuaweiIdTask.getException()).getStatusCode();
                LogUtils.e("sign in failed : " + errorCode);
                if (mCallback != null) {
                    mCallback.onFailed(errorCode);
                }
            }
        }
    }
}
