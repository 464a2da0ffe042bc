/*
 * Wraps the Amazon login library behind LoginManager. The constructor takes the SDK context,
 * checks that the library is on the classpath, creates a RequestContext with mAuthorizeListener
 * registered on it, and then checks for the API key asset; mInit is set only when both checks
 * pass, and signIn, signOut and onResume do nothing while it is false. signIn saves the callback
 * and starts authorization, and the outcome comes back later through mAuthorizeListener, which
 * turns it into LoginParams or a failure code. The host must also call onResume, because the
 * RequestContext proxies the activity lifecycle.
 */
package com.q1.sdk.abroad.manager.impl;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;
import com.amazon.identity.auth.device.api.authorization.AuthCancellation;
import com.amazon.identity.auth.device.api.authorization.AuthorizationManager;
import com.amazon.identity.auth.device.api.authorization.AuthorizeListener;
import com.amazon.identity.auth.device.api.authorization.AuthorizeRequest;
import com.amazon.identity.auth.device.api.authorization.AuthorizeResult;
import com.amazon.identity.auth.device.api.authorization.ProfileScope;
import com.amazon.identity.auth.device.api.authorization.Scope;
import com.amazon.identity.auth.device.api.workflow.RequestContext;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.util.LogUtils;

import java.io.IOException;

public class AmazonLoginManagerImpl implements LoginManager {
    /**
     * The file must sit at the top level of the assets folder, and the match is exact after the
     * listed names are trimmed.
     */
    private final String API_KEY_FILE = "api_key.txt";

    /**
     * Stays false unless the class probe and the key-file check both pass.
     */
    private boolean mInit;

    // to proxy the activity life cycle call
    private RequestContext mRequestContext;
    private Context mContext;
    /**
     * Overwritten by each signIn, so the listener reports only to the most recent caller.
     */
    private LoginCallback mCallback;

    /**
     * Scopes requested on each authorize call: the user id, the basic profile and the postal code.
     */
    private Scope scopes[] = new Scope[]{
            ProfileScope.userId(),
            ProfileScope.profile(),
            ProfileScope.postalCode()
    };
    /**
     * Handles Amazon authorization results and forwards them to the login callback
     */
    private AuthorizeListener mAuthorizeListener = new AuthorizeListener() {
        @Override
        public void onSuccess(AuthorizeResult result) {
            LogUtils.d("Amazon login successful: \n" +
                    "userid   =" + result.getUser().getUserId() + "\n" +
                    "email    =" + result.getUser().getUserEmail() + "\n" +
                    "name     =" + result.getUser().getUserName() + "\n" +
                    "url      =" + result.getRedirectURI() + "\n" +
                    "clientid =" + result.getClientId() + "\n");

            // Only the access token and the Amazon user id are passed on; email and name are only
            // logged.
            LoginParams param = new LoginParams();
            param.token = result.getAccessToken();
            param.userId = result.getUser().getUserId();
            mCallback.onSucceed(param);
        }

        @Override
        public void onError(AuthError authError) {
            // Every AuthError maps to the single CODE_LOGIN_FAILURE, and its detail goes only to
            // the log.
            mCallback.onFailed(CommConstants.CODE_LOGIN_FAILURE);
            LogUtils.e("Amazon login failed: " + authError);
        }

        @Override
        public void onCancel(AuthCancellation authCancellation) {
            // Cancellation gets its own code, so callers can tell it apart from a failure.
            mCallback.onFailed(CommConstants.CODE_LOGIN_CANCEL);
            LogUtils.d("amazon login cancel");
        }
    };

    public AmazonLoginManagerImpl() {
        mContext = Q1Sdk.sharedInstance().getContext();

        try {
            // If the library is missing, this probe throws before RequestContext.create runs, so
            // mRequestContext stays null and mInit stays false.
            Class.forName("com.amazon.identity.auth.device.api.workflow.RequestContext");
            mRequestContext = RequestContext.create(mContext);
            mRequestContext.registerListener(mAuthorizeListener);
        } catch (ClassNotFoundException e) {
            mInit = false;
            ReportHelper.track("am_login_init_fail", ParamsHelper.createParams("msg", e.getMessage()));
            return;
        }

        // By this point the RequestContext exists and has the listener registered, but without the
        // key file mInit stays false and it is never used.
        if (!hasApiKeyFile()) {
            ReportHelper.track("am_login_init_fail", ParamsHelper.createParams("msg", "The API key file does not exist in the main/assets directory or the file name is incorrect"));
            mInit = false;
            return;
        }

        mInit = true;
        ReportHelper.track("am_login_init_suc");
    }

    /**
     * Check for API_KEY_FILE
     *
     * @return whether exist
     */
    private boolean hasApiKeyFile() {
        AssetManager assetManager = mContext.getAssets();
        try {
            // Listing "" returns only the root of the assets folder, so a key file in a subfolder
            // is not found.
            String fileNames[] = assetManager.list("");
            for (String fileName : fileNames) {
                if (API_KEY_FILE.equals(fileName.trim())) {
                    return true;
                }
            }
            return false;
        } catch (IOException e1) {
            // A listing failure counts the same as a missing file.
            e1.printStackTrace();
            return false;
        }
    }

    @Override
    public void signIn(LoginCallback callback) {
        // Before init succeeds, the callback is never called, with neither a success nor a
        // failure.
        if (!mInit) {
            return;
        }

        mCallback = callback;
        ReportHelper.track("am_launch_login");
        // Returns at once; the result reaches mAuthorizeListener through the RequestContext built
        // in the constructor.
        AuthorizationManager.authorize(
                new AuthorizeRequest.Builder(mRequestContext)
                        .addScopes(scopes)
                        .build());
    }

    @Override
    public void signOut() {
        if (!mInit) {
            return;
        }

        // The sign-out result is only logged and nothing is reported to the caller.
        AuthorizationManager.signOut(mContext, new Listener<Void, AuthError>() {

            @Override
            public void onSuccess(Void ignore) {
                LogUtils.d("Amazon logout successful");
            }

            @Override
            public void onError(AuthError authError) {
                LogUtils.e("Amazon logout error: " + authError.getMessage());
            }
        });
    }

    /**
     * Amazon results arrive through mAuthorizeListener, so nothing is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Not an override; the host activity has to call this from its own onResume.
     */
    public void onResume() {
        if (!mInit) {
            return;
        }

        mRequestContext.onResume();
    }
}
