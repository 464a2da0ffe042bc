package com.q1.sdk.abroad.entity;

/**
 * Common part of every server response: code 1 is success, any other code is a failure described
 * by message.
 */
public class BaseRespEntity {
    /**
     * Zero until set, so a response without a code reads as a failure.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "BaseRespEntity{code=" + code + ", message='" + message + "'}";
    }
}
