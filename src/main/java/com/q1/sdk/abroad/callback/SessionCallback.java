/*
 * Receives a session string on success or a code and message on failure.
 */
package com.q1.sdk.abroad.callback;

/**
 *  会话回调
 */

public interface SessionCallback {

    void success(String session);

    void failure(int code, String msg);
}
