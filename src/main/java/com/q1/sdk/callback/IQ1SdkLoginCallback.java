package com.q1.sdk.callback;

/**
 * Login result for the game; 2002 in onError means the player cancelled.
 */
public interface IQ1SdkLoginCallback {

    void onLogin(Q1UserInfo userInfo);

    /**
     * Cancellation arrives here too, as 2002, alongside real failures.
     */
    void onError(int code, String message);
}
