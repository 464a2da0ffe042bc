/*
 * Turns a ONESTORE response code into an immutable pair of that code and a short English
 * description. getResult is the only way to build one, and toString prints both parts for logs.
 */
package com.q1.sdk.abroad.onestore;

/**
 * A ONESTORE response code with its description.
 */
public class IapResult {
    private final int mCode;
    private final String mDescription;

    private IapResult(int code, String description) {
        mCode = code;
        mDescription = description;
    }

    /**
     * Each call returns a new object. The case labels are ResultCode constants, so Java requires
     * them to be compile-time constants with distinct values. A code that is not listed keeps its
     * number and is described as "unknown".
     */
    public static IapResult getResult(int code) {
        String description;
        switch (code) {
            case ResultCode.RESULT_OK: description = "success"; break;
            case ResultCode.RESULT_USER_CANCELED: description = "user canceled"; break;
            case ResultCode.RESULT_SERVICE_UNAVAILABLE: description = "service unavailable"; break;
            case ResultCode.RESULT_BILLING_UNAVAILABLE: description = "billing unavailable"; break;
            case ResultCode.RESULT_ITEM_UNAVAILABLE: description = "item unavailable"; break;
            case ResultCode.RESULT_DEVELOPER_ERROR: description = "developer error"; break;
            case ResultCode.RESULT_ERROR: description = "error"; break;
            case ResultCode.RESULT_ITEM_ALREADY_OWNED: description = "item already owned"; break;
            case ResultCode.RESULT_ITEM_NOT_OWNED: description = "item not owned"; break;
            case ResultCode.RESULT_FAIL: description = "fail"; break;
            case ResultCode.RESULT_NEED_LOGIN: description = "need login"; break;
            case ResultCode.RESULT_NEED_UPDATE: description = "need update"; break;
            case ResultCode.RESULT_SECURITY_ERROR: description = "security error"; break;
            default: description = "unknown"; break;
        }
        return new IapResult(code, description);
    }

    public int getCode() {
        return mCode;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public String toString() {
        return "IapResult{code=" + mCode + ", description='" + mDescription + "'}";
    }
}
