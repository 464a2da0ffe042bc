/*
 * Reports whether a share succeeded, was cancelled, or failed with a message.
 */
package com.q1.sdk.abroad.callback;

/**
 *  分享回调
 */

public interface ShareCallback {

    void onSuccess();

    void onCancel();

    void onFailed(String msg);
}
