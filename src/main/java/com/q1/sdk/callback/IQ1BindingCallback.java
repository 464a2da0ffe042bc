/*
 * Receives a binding outcome: success with user info, already bound, or failure.
 */
package com.q1.sdk.callback;

public interface IQ1BindingCallback {

    void onSuccess(Q1UserInfo userInfo);

    void hasBound();

    void onError(String msg);
}
