package com.q1.sdk.abroad.entity;

/**
 * Result code and message shared by the login, binding, auth and payment results.
 */
public class Result {
    /**
     * Zero until set; what a value means depends on the result it describes.
     */
    private int mResult;
    private String mMessage;

    public int getResult() {
        return mResult;
    }

    public void setResult(int result) {
        this.mResult = result;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }
}
