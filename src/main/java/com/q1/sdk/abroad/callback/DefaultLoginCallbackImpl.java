/*
 * Handles a successful or failed login request for one login type. On success it builds the user
 * info from the server entity, reports and stores it, and remembers the platform used. It then
 * tracks the login, closes the SDK views and tells the game. On error it shows the mapped toast
 * and reports the failure to the game as a Q1 error.
 */
package com.q1.sdk.abroad.callback;

import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.entity.LoginEntity;
import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;
import com.q1.sdk.abroad.util.ViewManagerUtils;

import java.util.HashMap;
import java.util.Map;

public class DefaultLoginCallbackImpl extends DefaultRequestCallback<LoginEntity> {

    private int mLoginType;

    public DefaultLoginCallbackImpl(int loginType) {
        mLoginType = loginType;
    }

    @Override
    public void onSuccess(LoginEntity entity) {

        UserInfo userInfo = null;
        userInfo = new UserInfo(entity.getIstry() == 1, entity.getSession(),
                entity.getUser(), entity.getOpeninfo(), entity.getNon_kid(),
                entity.getUsertypelist());

        reportSdkLogin(userInfo);
        Q1SpUtils.saveUserTypeList(entity.getUsertypelist());
        // onLoginSucceed reads the user info and visitor state through AccountUtils rather than
        // from this local object, so storing it here has to happen before that call.
        AccountUtils.saveUserInfo(userInfo);
        // Login types without a branch here leave the saved latest platform as it was.
        if (mLoginType == CommConstants.LOGIN_BY_GOOGLE) {
            Q1SpUtils.saveLatestLoginPlatform(CommConstants.LOGIN_PLATFORM_GOOGLE);

        } else if (mLoginType == CommConstants.LOGIN_BY_FACEBOOK) {
            Q1SpUtils.saveLatestLoginPlatform(CommConstants.LOGIN_PLATFORM_FACEBOOK);

        } else if (mLoginType == CommConstants.LOGIN_BY_GUEST) {
            Q1SpUtils.saveLatestLoginPlatform(CommConstants.LOGIN_PLATFORM_GUEST);

        } else if (mLoginType == CommConstants.LOGIN_BY_HUAWEI) {
            Q1SpUtils.saveLatestLoginPlatform(CommConstants.LOGIN_PLATFORM_HUAWEI);

        } else if (mLoginType == CommConstants.LOGIN_BY_AMAZON) {
            Q1SpUtils.saveLatestLoginPlatform(CommConstants.LOGIN_PLATFORM_AMAZON);
        }

        thinkingLogin(userInfo.getUserId());

        // The close is queued before the success, so it still runs after the game has been told
        // and leaves the visitor hint that onLoginSucceed may show.
        ViewManagerUtils.close();
        CallbackMgr.getInstance().onLoginSucceed(AccountUtils.getUserInfo(), mLoginType);
        LogUtils.d(userInfo);
    }

    /**
     * Sets the tracked user id first, then records a login event carrying the login type.
     */
    private void thinkingLogin(String userId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("loginType", mLoginType);
        ReportHelper.login(userId);
        ReportHelper.track("login", properties);
    }

    private void reportSdkLogin(UserInfo userInfo) {
        EventParams params = new EventParams.Builder().userId(userInfo.getUserId()).build();
        Reporter.getInstance().trackSdkLogin(params);
    }

    @Override
    public void onError(int code, String msg) {
        super.onError(code, msg);
        // Passing ERROR_FROM_Q1 makes CallbackMgr build the message from login_response_
        // resources, so for a LOGIN command the toast and the game's message come from the same
        // lookup.
        CallbackMgr.getInstance().onLoginFailed(code, mLoginType, CommConstants.ERROR_FROM_Q1);
    }
}
