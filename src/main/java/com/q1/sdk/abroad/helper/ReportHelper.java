/*
 * Static front for event reporting. Each call fetches the manager registered as
 * "ThinkingReportManager" from the Q1Sdk singleton, casts it to ReportManager and forwards to it
 * the app id and server URL, a login id, or an event with properties. getPropertiesMap builds a
 * two-entry msg/code map that can be passed to track.
 */
package com.q1.sdk.abroad.helper;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.manager.ReportManager;
import com.q1.sdk.abroad.report.InitConfig;

import java.util.Map;

public class ReportHelper {

    /**
     * 初始化ThinkingAnalyticsSDK
     */
    public static void init(String appId, String url) {
        InitConfig config = new InitConfig();
        config.appId = appId;
        config.serverUrl = url;
        getReportManager().init(config);
    }

    private static ReportManager getReportManager() {
        return (ReportManager) Q1Sdk.sharedInstance().getManager("ThinkingReportManager");
    }

    /**
     * 登录成功
     */
    public static void login(String uid) {
        // The uid is sent with an "overseas_" prefix, so uid 42 logs in as overseas_42.
        getReportManager().login("overseas_" + uid);
    }

    /**
     * 上报事件以及自定义属性
     */
    public static void track(final String eventName, final Map<String, Object> properties) {
        getReportManager().track(eventName, properties);
    }

    public static void track(final String eventName) {
        // An event with no properties passes null as its property map.
        getReportManager().track(eventName, null);
    }

    public static Map<String, Object> getPropertiesMap(String msg, int errorCode) {
        return ParamsHelper.createParams()
                .put("msg", msg)
                .put("code", errorCode)
                .build();
    }
}
