/*
 * Receives a detail query's result string on success or a code on failure.
 */
package com.q1.sdk.abroad.callback;

public interface QueryDetailCallback {

    void success(String result);

    void failed(int code);
}
