/*
 * Reports in-app registration: open info on success, otherwise code and message.
 */
package com.q1.sdk.callback;

/**
 *  应用内注册回调.
 */
public interface IQ1SdkRegisterCallback {
    void onSuccess(String openInfo);
    void onError(int code, String message);
}
