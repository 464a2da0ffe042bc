/*
 * Signs users in with Google Sign-In and returns the account's ID token and id to a LoginCallback.
 * The constructor runs init, which marks the manager ready only when the sign-in classes load and
 * a client id is configured. Once ready, it builds a client that asks for an ID token for that
 * client id and for the email. signIn checks readiness and Play services, then launches the
 * sign-in intent under RC_GOOGLE_SIGN_IN. The host must route that result into onActivityResult,
 * which turns the intent into an account task; handleSignInResult then reports success or the API
 * status code.
 */
package com.q1.sdk.abroad.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;

/**
 * google 登录管理
 */
public class GoogleLoginManagerImpl implements LoginManager {
    /**
     * Built only in init and only when ready; signIn and signOut use it after checking mInit.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Set at the start of signIn, before any check, so even the not-ready and no-services failures
     * reach the caller.
     */
    private LoginCallback mCallback;
    private boolean mInit = false;

    public GoogleLoginManagerImpl() {
        init();
    }

    private void init() {
        boolean needGoogleLogin = true;
        try {
            // If the options class cannot be loaded by name, the failure is tracked and init stops
            // with mInit false.
            Class.forName("com.google.android.gms.auth.api.signin.GoogleSignInOptions");
        } catch (Exception e) {
            needGoogleLogin = false;
            ReportHelper.track("gl_login_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
        }

        LogUtils.d("needGoogleLogin: " + needGoogleLogin);
        if (!needGoogleLogin) {
            mInit = false;
            return;
        }

        // The activity current at construction time is the one the client is built with.
        Activity activity = Q1Sdk.sharedInstance().getActivity();
        String clientId = MetaUtils.googleClientId();
        // An empty client id leaves the manager not ready, with its own tracked and logged
        // message.
        if (TextUtils.isEmpty(clientId)) {
            mInit = false;
            ReportHelper.track("gl_login_init_fail", ParamsHelper.createParams("msg", "Cannot config google client id in AndroidManifest.xml"));
            LogUtils.d("Cannot find Google Client Id in AndroidManifest.xml");
            return;
        }

        // Asks for an ID token for the configured client id and for the email, the two values
        // handleSignInResult reads from the account.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
        ReportHelper.track("gl_login_init_suc");

        mInit = true;
    }

    @Override
    public void signIn(LoginCallback loginCallback) {

        LogUtils.d("google login");
        mCallback = loginCallback;

        if (!mInit) {
            // The not-ready case is reported with code 12.
            dispatchGoogleLoginError(12);
            return;
        }

        Activity activity = Q1Sdk.sharedInstance().getActivity();
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);

        // Any availability result other than SUCCESS stops before the intent is launched and
        // reports the service-unavailable code.
        if (code != ConnectionResult.SUCCESS) {
            dispatchGoogleLoginError(CommConstants.CODE_GOOGLE_SERVICE_UNAVAILABLE);
            LogUtils.d("google service is not available");
            return;
        }
        ReportHelper.track("gl_launch_login");
        // The result returns to the host activity under RC_GOOGLE_SIGN_IN, which onActivityResult
        // matches.
        activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), CommConstants.RC_GOOGLE_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (!mInit) {
            return;
        }

        // Request codes other than RC_GOOGLE_SIGN_IN are ignored.
        switch (requestCode) {
            case CommConstants.RC_GOOGLE_SIGN_IN:
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
                break;
        }
    }

    /**
     * 登出
     */
    @Override
    public void signOut() {

        if (!mInit) {
            return;
        }

        LogUtils.d("google signOut");
        // The result of the sign-out call is not observed.
        mGoogleSignInClient.signOut();
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        LogUtils.d("google login isSuccessful:" + completedTask.isSuccessful());
        try {
            // getResult throws an ApiException on failure, so its status code reaches the
            // callback; on success the email is saved before the caller is notified.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            AccountUtils.saveEmail(account.getEmail());
            LoginParams loginParams = new LoginParams();
            loginParams.token = account.getIdToken();
            loginParams.userId = account.getId();
            mCallback.onSucceed(loginParams);

        } catch (ApiException e) {
            dispatchGoogleLoginError(e.getStatusCode());
            LogUtils.e("google login error:" + e);
        }
    }

    /**
     * Passes the code straight to the stored callback; codes come from the value 12, the Play
     * services constant or an ApiException status.
     */
    private void dispatchGoogleLoginError(int errorCode) {
        mCallback.onFailed(errorCode);
    }

}
