/*
 * Prompts a guest user to bind a Google or Facebook account. Each icon fetches a LoginManager by
 * name from Q1Sdk and starts its sign-in. On success, binding sends the returned token and user
 * id, together with that platform's app id and user type, to HttpHelper.binding with force off,
 * and DefaultBindingCallbackImpl handles the reply. A failed sign-in does nothing here.
 */
package com.q1.sdk.abroad.ui;

import android.view.View;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.base.BaseDialog;
import com.q1.sdk.abroad.callback.DefaultBindingCallbackImpl;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1Utils;

public class VisitorLoginHintDialog extends BaseDialog {

    public VisitorLoginHintDialog() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_visitor_login_hint;
    }

    @Override
    protected void init() {
        shouldShowBack(false);
        title("温馨提示");

        setOnClickListener(R.id.iv_google, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager manager = (LoginManager) Q1Sdk.sharedInstance().getManager("googleLoginManager");
                manager.signIn(new LoginCallback() {
                    @Override
                    public void onSucceed(LoginParams loginParams) {
                        // Google bindings use the client id from MetaUtils as the app id.
                        binding(MetaUtils.googleClientId(), loginParams.token, loginParams.userId, CommConstants.USER_TYPE_GOOGLE);
                    }

                    @Override
                    public void onFailed(int code) {
                    }
                });
            }
        });

        setOnClickListener(R.id.iv_facebook, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager manager = (LoginManager) Q1Sdk.sharedInstance().getManager("fbLoginManager");
                manager.signIn(new LoginCallback() {
                    @Override
                    public void onSucceed(LoginParams loginParams) {
                        // Facebook bindings use the Facebook app id from Q1Utils as the app id.
                        binding(Q1Utils.facebookAppId(), loginParams.token, loginParams.userId, CommConstants.USER_TYPE_FACEBOOK);
                    }

                    @Override
                    public void onFailed(int code) {
                    }
                });
            }
        });
    }

    /**
     * Sends the force flag as false, unlike the confirm dialog's true, and also passes along
     * getSource from BaseDialog.
     */
    private void binding(String appId, String token, String userId, String userType) {
        HttpHelper.binding(appId, token, userId, userType, false, new DefaultBindingCallbackImpl(appId, token, userId, userType), getSource());
    }
}
