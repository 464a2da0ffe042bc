/*
 * Sends SDK analytics events to a ThinkingReporter: init hands it the SDK context and config,
 * login passes the user id, and track merges the caller's properties over a fresh set of common
 * parameters. The merged map is sent as a JSON string.
 */
package com.q1.sdk.abroad.manager.impl;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.manager.ReportManager;
import com.q1.sdk.abroad.report.IReporter;
import com.q1.sdk.abroad.report.InitConfig;
import com.q1.sdk.abroad.report.impl.ThinkingReporter;
import com.q1.sdk.abroad.report.util.ReportSpUtils;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;

public class ThinkingReportManager implements ReportManager {

    public static final String TAG = "ThinkingReportManager";

    private final IReporter mReporter;

    public ThinkingReportManager() {
        mReporter = new ThinkingReporter();
    }

    @Override
    public void init(InitConfig config) {
        mReporter.init(Q1Sdk.sharedInstance().getContext(), config);
    }

    @Override
    public void login(String uid) {
        mReporter.login(uid);
    }

    @Override
    public void track(String event, Map<String, Object> properties) {

        // A new map is built on each call; caller properties are added after it, so a caller key
        // such as "roleId" overrides the common value.
        Map<String, Object> publicParams = getPublicParams();

        if (properties != null && properties.size() > 0) {
            publicParams.putAll(properties);
        }

        String propertiesStr = GsonUtils.toJson(publicParams);

        mReporter.trackEvent(event, propertiesStr, false);
    }

    private Map<String, Object> getPublicParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", MetaUtils.appId());
        params.put("pid", MetaUtils.pid());
        params.put("packageName", Q1Sdk.sharedInstance().getContext().getPackageName());
        params.put("sdkVer", Q1Utils.getVersion());
        // The area id is 100 plus the SDK environment value; for example, environment 2 gives 102.
        params.put("area_id", 100 + Q1Sdk.sharedInstance().getEnvironment());
        params.put("uuid", Q1Utils.uuid());
        params.put("localTime", TimeUtils.currentTime());
        // The role id, role name and role level come from ReportSpUtils on every call, so they
        // reflect whatever that store holds at tracking time.
        params.put("roleId", ReportSpUtils.id());
        params.put("roleName", ReportSpUtils.name());
        params.put("roleLevel", ReportSpUtils.level());

        return params;
    }

}
