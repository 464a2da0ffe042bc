/*
 * Signs users in through Facebook login and hands the access token and user id to a LoginCallback.
 * The constructor sets mInit only when the Facebook class loads and an app id is configured. It
 * then registers this object as the login listener on a CallbackManager; signIn, signOut and
 * onActivityResult return early while mInit is false. signIn reuses a current unexpired token
 * directly; otherwise it starts the login flow. The flow's result returns through onActivityResult
 * to the CallbackManager, which calls onSuccess, onCancel or onError. Both success paths also
 * start an asynchronous graph request that saves the user's email.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.Q1Utils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * facebook 登录
 */
public class FbLoginManagerImpl implements LoginManager, FacebookCallback<LoginResult> {
    /**
     * Stays null when construction stops early; onActivityResult checks it before forwarding.
     */
    private CallbackManager mCallbackManager;
    /**
     * Set on each signIn; the login handlers read it and return without notifying when it is null.
     */
    private LoginCallback mCallback;
    /**
     * True only after both the class check and the app id check pass and the callback is
     * registered.
     */
    private boolean mInit;

    public FbLoginManagerImpl() {

        try {
            // If this class cannot be loaded by name, the failure is tracked with the exception
            // message and construction stops uninitialized.
            Class.forName("com.facebook.CallbackManager");
        } catch (ClassNotFoundException e) {
            mInit = false;
            ReportHelper.track("fb_login_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
            return;
        }

        // An empty or missing app id also leaves the manager uninitialized, with its own tracked
        // message.
        if (TextUtils.isEmpty(Q1Utils.facebookAppId())) {
            mInit = false;
            ReportHelper.track("fb_login_init_fail", ParamsHelper.createParams("msg", "Cannot config facebook id in AndroidManifest.xml or string.xml"));
            return;
        }

        mCallbackManager = CallbackManager.Factory.create();
        mInit = true;

        // Routes login results to onSuccess, onCancel and onError once the CallbackManager
        // receives activity results.
        com.facebook.login.LoginManager.getInstance().registerCallback(mCallbackManager, this);
        ReportHelper.track("fb_login_init_suc");
    }

    /**
     * 请求获取用户邮箱
     */
    private void requestEmail(AccessToken accessToken) {
        // Only id, name and email are requested; if the response lacks an email or a usable
        // object, the exception is caught and just logged, so login still succeeds.
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    String email = object.getString("email");
                    AccountUtils.saveEmail(email);
                } catch (Exception e) {
                    LogUtils.d("Facebook cannot get email");
                }
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        // Runs asynchronously, so the email may be saved after the caller's success callback has
        // already fired.
        request.executeAsync();
    }

    @Override
    public void signOut() {
        if (!mInit) {
            return;
        }
        // Clears web view cookies and the current token as well as logging out of the Facebook
        // login manager.
        CookieManager.getInstance().removeAllCookie();
        AccessToken.setCurrentAccessToken(null);
        com.facebook.login.LoginManager.getInstance().logOut();
    }

    @Override
    public void signIn(LoginCallback loginCallback) {
        if (!mInit) {
            return;
        }
        mCallback = loginCallback;
        Activity activity = Q1Sdk.sharedInstance().getActivity();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A present, unexpired token skips the login screen and succeeds at once with that token's
        // values, with no tracking event.
        if (accessToken != null && !accessToken.isExpired()) {
            requestEmail(accessToken);
            LoginParams loginParams = new LoginParams();
            loginParams.token = accessToken.getToken();
            loginParams.userId = accessToken.getUserId();
            mCallback.onSucceed(loginParams);
        } else {
            // Asks for email and public_profile; the outcome comes back later through
            // onActivityResult.
            List<String> permissionNeeds = Arrays.asList(
                    "email", "public_profile");

            ReportHelper.track("fb_launch_login");
            com.facebook.login.LoginManager.getInstance().logIn(activity,
                    permissionNeeds);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (!mInit) {
            return;
        }

        if (mCallbackManager == null) {
            return;
        }
        // Every request code is forwarded here without filtering.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onSuccess(LoginResult result) {
        LogUtils.d("Facebook login success");
        // A missing callback, result or token ends the method silently, with no failure reported.
        if (mCallback == null) {
            return;
        }

        if (result == null) {
            return;
        }

        AccessToken accessToken = result.getAccessToken();
        if (accessToken == null) {
            return;
        }
        requestEmail(accessToken);

        LoginParams loginParams = new LoginParams();
        loginParams.token = accessToken.getToken();
        loginParams.userId = accessToken.getUserId();

        mCallback.onSucceed(loginParams);
    }

    @Override
    public void onCancel() {
        LogUtils.d("Facebook login onCancel");
        dispatchLogin(CommConstants.CODE_LOGIN_CANCEL);
    }

    @Override
    public void onError(FacebookException error) {
        LogUtils.d("Facebook login error" + error);
        dispatchLogin(CommConstants.CODE_LOGIN_FAILURE);
    }

    /**
     * Cancel and error map to fixed codes; the error's detail is only logged, not passed on.
     */
    private void dispatchLogin(int code) {
        if (mCallback == null) {
            return;
        }
        mCallback.onFailed(code);
    }
}
