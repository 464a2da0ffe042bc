package com.q1.sdk.callback;

/**
 * Payment result for the game: onResponse with 1001 on success, onErrorResponse otherwise.
 */
public interface IQ1SdkPayCallback {

    /**
     * Success is told by code 1001, so go by the code rather than the message.
     */
    void onResponse(int code, String message);

    void onErrorResponse(int code, String message);
}
