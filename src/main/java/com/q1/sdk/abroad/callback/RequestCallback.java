/*
 * Callbacks for one request's start, finish, typed success result, and error code with message.
 */
package com.q1.sdk.abroad.callback;

public interface RequestCallback<T> {

    public void onStart();

    public void onFinish();

    public void onSuccess(T entity);

    public void onError(int code, String msg);
}
