/*
 * Runs the user account flows. Auto login refreshes the stored session. Platform logins look up a
 * LoginManager by name from Q1Sdk, run its signIn, and exchange the returned token through
 * HttpHelper.thirdLogin. Binding signs in the same way and then calls HttpHelper.binding. Login
 * results are handled by DefaultLoginCallbackImpl tagged with the login source, binding results by
 * DefaultBindingCallbackImpl, and failures reach listeners through CallbackMgr. login() chooses
 * which entry dialog to show from the result of the session refresh, and almost every step emits a
 * ReportHelper event.
 */
package com.q1.sdk.abroad.manager.impl;

import android.text.TextUtils;

import bolts.CancellationTokenSource;

import com.q1.sdk.abroad.callback.CallbackMgr;
import com.q1.sdk.abroad.callback.DefaultBindingCallbackImpl;
import com.q1.sdk.abroad.callback.DefaultLoginCallbackImpl;
import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.callback.LoginCallback;
import com.q1.sdk.abroad.callback.SessionCallback;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.constants.ReportConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.BindingResult;
import com.q1.sdk.abroad.entity.LoginParams;
import com.q1.sdk.abroad.entity.TokenEntity;
import com.q1.sdk.abroad.helper.ParamsHelper;
import com.q1.sdk.abroad.helper.ReportHelper;
import com.q1.sdk.abroad.http.HttpHelper;
import com.q1.sdk.abroad.manager.LoginManager;
import com.q1.sdk.abroad.manager.UserManager;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.ResUtils;
import com.q1.sdk.abroad.util.ViewManagerUtils;

import java.util.HashMap;
import java.util.Map;

public class UserManagerImpl implements UserManager {

    @Override
    public void getLatestSession(final SessionCallback callback) {

        // With no stored session, the callback fails at once with CODE_SESSION_INVALID and no
        // refresh request is sent.
        ReportHelper.track("auto_login_called");

        if (TextUtils.isEmpty(AccountUtils.getSession())) {
            callback.failure(CommConstants.CODE_SESSION_INVALID, "");
            ReportHelper.track("q1_login_fail",
                               ParamsHelper.createParams("msg", "session is empty"));
            return;
        }

        // This success event is tracked as soon as a stored session exists, before the refresh
        // request returns.
        ReportHelper.track("q1_login_suc",
                           ParamsHelper.createParams("platform", ReportConstants.PLATFORM_SESSION));

        HttpHelper.refreshSession(new DefaultRequestCallback<TokenEntity>() {
            @Override
            public void onSuccess(TokenEntity entity) {
                LogUtils.d("onSuccess : " + entity.getToken());

                // The new token and open info are saved before callback.success runs, so the
                // caller already sees the refreshed session stored.
                AccountUtils.saveSession(entity.getToken());
                AccountUtils.saveOpenInfo(entity.getOpeninfo());

                callback.success(entity.getToken());

                // The user id is read back from AccountUtils after the save, for the SDK login
                // report.
                EventParams eventParams = new EventParams.Builder()
                        .userId(AccountUtils.getUserId())
                        .build();
                Reporter.getInstance().trackSdkLogin(eventParams);
                ReportHelper.track("request_refresh_session_suc",
                                   ParamsHelper
                                           .createParams("userId", AccountUtils.getUserId()));
            }

            @Override
            public void onError(int result, String errorMessage) {
                // A refresh failure passes the server code and message to the caller unchanged;
                // this method does not clear the stored session.
                callback.failure(result, errorMessage);
                ReportHelper.track("request_refresh_session_fail",
                                   ReportHelper.getPropertiesMap(errorMessage, result));
            }
        });
    }

    @Override
    public void hwLogin() {
        // If no Huawei LoginManager is registered, the call returns without tracking an event or
        // notifying any listener.
        final LoginManager manager =
                (LoginManager) Q1Sdk.sharedInstance().getManager("hwLoginManager");

        if (manager == null) {
            return;
        }

        ReportHelper.track("hw_login_called");

        manager.signIn(new LoginCallback() {
            @Override
            public void onSucceed(LoginParams info) {
                ReportHelper.track("q1_login_suc",
                                   ParamsHelper.createParams("platform",
                                                             ReportConstants.PLATFORM_HW));
                // The platform token and user id go to the server with the literal app id
                // "huawei"; DefaultLoginCallbackImpl tagged LOGIN_BY_HUAWEI handles the server's
                // answer.
                HttpHelper.thirdLogin("huawei", info.token, CommConstants.USER_TYPE_HUAWEI,
                                      info.userId,
                                      new DefaultLoginCallbackImpl(CommConstants.LOGIN_BY_HUAWEI),
                                      new CancellationTokenSource());
            }

            @Override
            public void onFailed(int code) {
                ReportHelper
                        .track("q1_login_fail", ReportHelper
                                .getPropertiesMap("Huawei login failed", code));
                // The sign-in failure code is forwarded together with the login source and the
                // error origin, so listeners can tell which platform failed.
                CallbackMgr.getInstance().onLoginFailed(code, CommConstants.LOGIN_BY_HUAWEI, CommConstants.ERROR_FROM_HUAWEI);
            }
        });
    }

    @Override
    public void googleLogin() {
        // This follows the same flow as hwLogin; only the manager name, the app id, the user type
        // and the constants differ.
        final LoginManager manager =
                (LoginManager) Q1Sdk.sharedInstance().getManager("googleLoginManager");

        if (manager == null) {
            return;
        }

        ReportHelper.track("gl_login_called");

        manager.signIn(new LoginCallback() {
            @Override
            public void onSucceed(LoginParams info) {
                // request sdk login
                ReportHelper.track("q1_login_suc",
                                   ParamsHelper.createParams("platform",
                                                             ReportConstants.PLATFORM_GL));

                // For Google, the app id sent to the server is the client id read from the app
                // metadata.
                HttpHelper.thirdLogin(MetaUtils.googleClientId(), info.token,
                                      CommConstants.USER_TYPE_GOOGLE,
                                      info.userId,
                                      new DefaultLoginCallbackImpl(CommConstants.LOGIN_BY_GOOGLE),
                                      new CancellationTokenSource());

            }

            @Override
            public void onFailed(int code) {
                ReportHelper.track("q1_login_fail",
                                   ReportHelper
                                           .getPropertiesMap("Google login failed", code));
                // Google sign-in failures reach listeners as LOGIN_BY_GOOGLE with
                // ERROR_FROM_GOOGLE.
                CallbackMgr.getInstance().onLoginFailed(code, CommConstants.LOGIN_BY_GOOGLE, CommConstants.ERROR_FROM_GOOGLE);
            }
        });
    }

    @Override
    public void facebookLogin() {
        final LoginManager manager =
                (LoginManager) Q1Sdk.sharedInstance().getManager("fbLoginManager");

        if (manager == null) {
            return;
        }

        ReportHelper.track("fb_login_called");

        manager.signIn(new LoginCallback() {
            @Override
            public void onSucceed(LoginParams info) {
                // request sdk login
                LogUtils.d("Facebook login success, " + info.userId);
                ReportHelper.track("q1_login_suc",
                                   ParamsHelper.createParams("platform",
                                                             ReportConstants.PLATFORM_FB));
                // For Facebook, the app id comes from Q1Utils.facebookAppId().
                HttpHelper.thirdLogin(Q1Utils.facebookAppId(), info.token,
                                      CommConstants.USER_TYPE_FACEBOOK,
                                      info.userId,
                                      new DefaultLoginCallbackImpl(CommConstants.LOGIN_BY_FACEBOOK),
                                      new CancellationTokenSource());
            }

            @Override
            public void onFailed(int code) {
                ReportHelper.track("q1_login_fail",
                                   ReportHelper
                                           .getPropertiesMap("Facebook login failed", code));
                // Facebook sign-in failures reach listeners as LOGIN_BY_FACEBOOK with
                // ERROR_FROM_FACEBOOK.
                CallbackMgr.getInstance().onLoginFailed(code, CommConstants.LOGIN_BY_FACEBOOK, CommConstants.ERROR_FROM_FACEBOOK);
            }
        });
    }

    @Override
    public void amazonLogin() {
        final LoginManager manager = (LoginManager) Q1Sdk.sharedInstance()
                                                         .getManager("amLoginManager");

        if (manager == null) {
            return;
        }

        ReportHelper.track("am_login_called");

        manager.signIn(new LoginCallback() {
            @Override
            public void onSucceed(LoginParams info) {
                ReportHelper
                        .track("q1_login_suc",
                               ParamsHelper.createParams("platform", ReportConstants.PLATFORM_AM));
                // For Amazon, the app id is the literal "amazon".
                HttpHelper.thirdLogin("amazon", info.token, CommConstants.USER_TYPE_AMAZON,
                                      info.userId, new DefaultLoginCallbackImpl(
                                CommConstants.LOGIN_BY_AMAZON), new CancellationTokenSource());
            }

            @Override
            public void onFailed(int code) {
                ReportHelper.
                        track("q1_login_fail", ReportHelper.getPropertiesMap(
                                "amazon login failed", code));
                // Amazon sign-in failures reach listeners as LOGIN_BY_AMAZON with
                // ERROR_FROM_AMAZON.
                CallbackMgr.getInstance().onLoginFailed(code, CommConstants.LOGIN_BY_AMAZON, CommConstants.ERROR_FROM_AMAZON);
            }
        });
    }

    @Override
    public void guestLogin() {
        ReportHelper.track("guest_login_called");
        // Guest login has no platform sign-in step; the request goes straight to HttpHelper.login,
        // and the result is handled as LOGIN_BY_GUEST.
        HttpHelper.login("", "", new DefaultLoginCallbackImpl(CommConstants.LOGIN_BY_GUEST),
                         new CancellationTokenSource());
    }

    @Override
    public void logout() {

        LogUtils.d("q1sdk  logout ");

        // Stored SDK preferences are cleared first; then each platform manager that is registered
        // is signed out, and unregistered ones are skipped.
        Q1SpUtils.clear();

        LoginManager googleManager = (LoginManager) Q1Sdk.sharedInstance()
                                                         .getManager("googleLoginManager");
        LoginManager fbManager = (LoginManager) Q1Sdk.sharedInstance()
                                                     .getManager("fbLoginManager");
        LoginManager hwManager =
                (LoginManager) Q1Sdk.sharedInstance().getManager("hwLoginManager");
        LoginManager amManager =
                (LoginManager) Q1Sdk.sharedInstance().getManager("amLoginManager");

        if (googleManager != null) {
            googleManager.signOut();
        }
        if (fbManager != null) {
            fbManager.signOut();
        }
        if (hwManager != null) {
            hwManager.signOut();
        }
        if (amManager != null) {
            amManager.signOut();
        }

        ReportHelper.track("q1_logout_called");
    }

    @Override
    public void login() {
        // A successful session refresh opens the auto-login dialog. Any failure, whether an empty
        // session or a refresh error, opens an entry dialog instead: the Korea variant when the
        // login type is LOGIN_TYPE_KOREA, otherwise the standard one.
        getLatestSession(new SessionCallback() {
            @Override
            public void success(String session) {
                ViewManagerUtils.showAutoLogin();
            }

            @Override
            public void failure(int errorCode, String errorMessage) {
                if (Q1Sdk.sharedInstance().getConfig().getLoginType()
                    == CommConstants.LOGIN_TYPE_KOREA) {
                    ViewManagerUtils.showKoreaEntry();
                } else {
                    ViewManagerUtils.showEntry();
                }
            }
        });
    }

    @Override
    public void showBinding() {
        ViewManagerUtils.showBinding();
    }

    @Override
    public void binding(int platform, boolean forceBinding) {
        final LoginManager manager;
        String platformAppId;

        // The platform number selects the app id, the LoginManager name and the reported platform.
        // Any value that is not Huawei, Facebook or Amazon is treated as Google.
        if (platform == CommConstants.BINDING_PLATFORM_HUAWEI) {
            platformAppId = "huawei";
            ReportHelper.track("q1_bing_called",
                               ParamsHelper.createParams("platform", ReportConstants.PLATFORM_HW));
            manager = (LoginManager) Q1Sdk.sharedInstance()
                                          .getManager("hwLoginManager");
        } else if (platform == CommConstants.BINDING_PLATFORM_FACEBOOK) {
            platformAppId = Q1Utils.facebookAppId();
            ReportHelper
                    .track("q1_bing_called",
                           ParamsHelper.createParams("platform", ReportConstants.PLATFORM_FB));
            manager = (LoginManager) Q1Sdk.sharedInstance()
                                          .getManager("fbLoginManager");
        } else if (platform == CommConstants.BINDING_PLATFORM_AMAZON) {
            ReportHelper
                    .track("q1_bing_called",
                           ParamsHelper.createParams("platform", ReportConstants.PLATFORM_AM));
            platformAppId = "amazon";
            manager = (LoginManager) Q1Sdk.sharedInstance()
                                          .getManager("amLoginManager");
        } else {
            platformAppId = MetaUtils.googleClientId();
            ReportHelper.track("q1_bing_called",
                               ParamsHelper.createParams("platform", ReportConstants.PLATFORM_GL));
            manager = (LoginManager) Q1Sdk.sharedInstance()
                                          .getManager("googleLoginManager");
        }

        final String appId = platformAppId;
        // The user type sent to the server is the platform number as text; for example, platform 3
        // becomes "3".
        final String userType = String.valueOf(platform);

        // An unregistered platform manager ends binding with a failure result.
        if (manager == null) {
            BindingResult result = new BindingResult();
            result.setResult(CommConstants.CODE_LOGIN_FAILURE);
            result.setMessage(ResUtils.getStringValue("binding_response_failure"));
            CallbackMgr.getInstance().onBindingResult(result);
            return;
        }

        manager.signIn(new LoginCallback() {
            @Override
            public void onSucceed(LoginParams info) {
                // A null info ends the flow here, with no binding request and no result
                // dispatched.
                if (info == null) {
                    return;
                }

                LogUtils.d("sdk login successful, " + info.userId);
                Map<String, Object> properties = new HashMap<>();
                properties.put("platform", platform);
                properties.put("userId", info.userId);
                ReportHelper.track("q1_bing_login_suc", properties);
                // forceBinding goes to the server as given, and the binding callback receives the
                // same app id, token, user id and user type that the request carries.
                HttpHelper.binding(
                        appId, info.token,
                        info.userId, userType, forceBinding,
                        new DefaultBindingCallbackImpl(appId, info.token, info.userId,
                                                       userType), new CancellationTokenSource());
            }

            @Override
            public void onFailed(int reason) {
                LogUtils.d("sdk bind login fail");
                BindingResult result = new BindingResult();
                // Unlike the missing-manager case, which uses CODE_LOGIN_FAILURE, this result
                // carries the platform's own sign-in failure reason.
                result.setResult(reason);
                result.setMessage(ResUtils.getStringValue("binding_response_failure"));

                CallbackMgr.getInstance().onBindingResult(result);

                ReportHelper.track("q1_bind_login_fail",
                                   ReportHelper.getPropertiesMap(result.getMessage(), reason));
            }
        });
    }

    @Override
    public int getLatestLoginPlatform() {
        // Delegates to Q1SpUtils, the same class whose clear() is called by logout.
        return Q1SpUtils.latestLoginPlatform();
    }

}
