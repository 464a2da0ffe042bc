/*
 * Holds one static game-side callback each for login, payment and binding, and turns SDK result
 * objects into calls on them. Registering a callback replaces any earlier one, and every dispatch
 * method does nothing when no callback of its kind is registered. Login and binding success both
 * build a Q1UserInfo from the session, the numeric user id, the configured pid and the open info.
 * Cancellations are reported with fixed codes, and other failure codes pass through unchanged.
 */
package com.q1.sdk.callback;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.Q1SdkOpenApi;
import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Configuration;
import com.q1.sdk.abroad.entity.BindingResult;
import com.q1.sdk.abroad.entity.PaymentResult;
import com.q1.sdk.abroad.entity.UserInfo;
import com.q1.support.Q1SDKWrapper;

public class CallbackMgr {

    public static IQ1SdkLoginCallback sLoginCallback;

    public static IQ1SdkPayCallback sPayCallback;

    public static IQ1BindingCallback sBindingCallback;

    public static void registerLoginCallback(IQ1SdkLoginCallback callback){
        sLoginCallback = callback;
    }

    public static void registerPayCallback(IQ1SdkPayCallback callback){
        sPayCallback = callback;
    }

    public static void registerBindingCallback(IQ1BindingCallback callback) {
        sBindingCallback = callback;
    }

    public static void dispatchLoginSuc(UserInfo userInfo){
        if (sLoginCallback != null){
            String userId = userInfo.getUserId();
            // An empty user id becomes 0, and any other id goes through Integer.parseInt; for
            // example, "12345" gives 12345, while an id that is not numeric or is out of int range
            // throws NumberFormatException from this method.
            Q1UserInfo info = new Q1UserInfo(userInfo.getSession(),
                    "".equals(userId) ? 0 : Integer.parseInt(userId),
                    Q1PlatformSDK.getConfiguration().getPid());
            info.setOpenInfo(userInfo.getOpenInfo());
            sLoginCallback.onLogin(info);
        }
    }

    public static void dispatchLoginFailed(int code, String message){
        if (sLoginCallback != null){
            // Cancellation is detected by comparing the message with the localized cancel text,
            // not by the code, so any code carrying that text is reported as 2002; message must
            // not be null because equals is called on it.
            if (message.equals(Q1SDKWrapper.getString("login_response_cancel"))){
                // cancelled by the user
                sLoginCallback.onError(2002, message);
            }else {
                sLoginCallback.onError(code, message);
            }
        }
    }

    public static void dispatchBindingFailed(BindingResult result) {
        if (sBindingCallback != null) {
            // result 6: the account is already bound
            if (result.getResult() == 6) {
                sBindingCallback.hasBound();
            } else {
                sBindingCallback.onError(result.getMessage());
            }
        }
    }

    public static void dispatchBindingSuc(BindingResult result) {
        if (sBindingCallback != null) {
            // The binding result is used only to trigger this call, and the user data is read from
            // the current user instead; the same id conversion as in dispatchLoginSuc applies.
            UserInfo userInfo = Q1SdkOpenApi.currentUser();
            String userId = userInfo.getUserId();
            Configuration configuration = Q1PlatformSDK.getConfiguration();
            Q1UserInfo info = new Q1UserInfo(userInfo.getSession(),
                    "".equals(userId) ? 0 : Integer.parseInt(userId), configuration.getPid());
            info.setOpenInfo(userInfo.getOpenInfo());
            sBindingCallback.onSuccess(info);
        }
    }

    public static void dispatchPaySuc(PaymentResult result){
        if (sPayCallback != null){
            // Success is always reported with code 1001 plus the result's message.
            sPayCallback.onResponse(1001, result.getMessage());
        }
    }

    public static void dispatchPayFailed(int code, String msg){
        if (sPayCallback != null){
            // A cancel is reported to the pay callback as 1003; every other code is passed through
            // unchanged.
            if (code == CommConstants.CODE_PAY_CANCEL) {
                sPayCallback.onErrorResponse(1003, msg);
            }else {
                sPayCallback.onErrorResponse(code, msg);
            }
        }
    }

}
