/*
 * Thin static front to the Logger library, plus two formatters for HTTP results. d(HttpResp)
 * prints each field as a separate debug entry between separator lines. logHttpResp and
 * logReportResp instead build one multi-line message, so a request's url, params, body and timing
 * appear together. Cost is measured against the startTime the caller took before sending.
 */
package com.q1.sdk.abroad.util;

import com.orhanobut.logger.Logger;
import com.q1.sdk.abroad.entity.BaseRespEntity;
import com.q1.sdk.abroad.http.HttpResp;

public class LogUtils {

    public static void e(String msg) {
        Logger.e(msg);
    }

    public static void w(String msg) {
        Logger.w(msg);
    }

    public static void d(HttpResp resp) {
        d("====================================================================");
        d("url: " + resp.getRealUrl());
        d("params: " + GsonUtils.toJson(resp.getParams()));
        d("method: " + resp.getMethod());
        d("body: " + resp.getBody());
        d("====================================================================");
    }

    /**
     * Takes Object, so logReportResp can pass its StringBuilder straight through.
     */
    public static void d(Object msg) {
        Logger.d(msg);
    }

    public static void i(String msg) {
        Logger.i(msg);
    }

    public static void logHttpResp(int retriesLeft, HttpResp resp, long startTime) {
        String url = resp.getRealUrl();
        String method = resp.getMethod();
        // Params are serialized with the shared Gson, so maps and beans print as JSON.
        String params = GsonUtils.toJson(resp.getParams());
        String body = resp.getBody();
        int responseCode = resp.getResponseCode();
        long endTime = System.currentTimeMillis();
        // retriesLeft counts down from 3, so a value of 3 logs 0 retries and 1 logs 2.
        String retryTimesInfo = "retryTimes: " + (3 - retriesLeft) + "\n";
        // The end time is taken when logging, so the cost includes any work done between the
        // response and this call.
        String costTimeInfo = "cost: " + (endTime - startTime) + " ms";
        d("url: " + url + "\n" +
                "method: " + method + "\n" +
                "params: " + params + "\n" +
                "response: " + body + "\n" +
                "responseCode: " + responseCode + "\n" +
                retryTimesInfo +
                costTimeInfo);
    }

    public static void logReportResp(long startTime, HttpResp resp) {
        StringBuilder log = new StringBuilder();
        log.append("url: ").append(resp.getRealUrl()).append("\n");
        log.append("params: ").append(GsonUtils.toJson(resp.getParams())).append("\n");
        log.append("response: ").append(resp.getBody()).append("\n");
        try {
            // A body whose code is 1 counts as reported: {"code":1} logs success, {"code":0} logs
            // failure. A null or unparsable body, with toBean throwing or returning null so
            // getCode throws, logs failure with the HTTP status code appended.
            BaseRespEntity baseRespEntity = GsonUtils.toBean(resp.getBody(), BaseRespEntity.class);
            String result = baseRespEntity.getCode() == 1 ? "上报成功" : "上报失败";
            log.append("result: ").append(result).append("\n");
        } catch (Exception e) {
            log.append("result: ").append("上报失败，" + resp.getResponseCode()).append("\n");
        }
        log.append("cost: ").append(System.currentTimeMillis() - startTime).append(" ms");
        d(log);
    }
}
