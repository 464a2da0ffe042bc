/*
 * Forwards game analytics to the ThinkingData SDK. It tracks events such as login, create_role,
 * levelup and on_start, and writes user profile properties through user_set, user_setOnce and
 * user_add. init has to succeed first: it stores the context and config and sets mInit, and every
 * call to getThinkingSDK comes after an mInit check, since that method rebuilds the SDK handle
 * from the stored config each time. Shared role and server data come from ReportSpUtils through
 * getPublicProperties. Most methods catch exceptions, so a bad value drops the report instead of
 * reaching the caller.
 */
package com.q1.sdk.abroad.report.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.report.IReporter;
import com.q1.sdk.abroad.report.InitConfig;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.report.util.ReportSpUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingReporter implements IReporter {

    private Context mContext;
    private InitConfig mConfig;
    /**
     * Set true only after the SDK class is found and context, appId and serverUrl are all present.
     * While it is false, mContext and mConfig may be null, so getThinkingSDK must not run.
     */
    private boolean mInit = false;

    @Override
    public void init(Context application, InitConfig config) {
        // Class.forName checks that the SDK is on the classpath; if it is missing, the exception
        // lands in the catch and reporting stays off. The config checks below return without
        // touching mInit, so it keeps whatever value it had before.
        try {
            Class.forName("cn.thinkingdata.android.ThinkingAnalyticsSDK");
            if (application == null) {
                LogUtils.d("[集成数数失败, context == null]");
                mInit = false;
                return;
            }
            if (config == null) {
                LogUtils.d("[集成数数失败, config == null]");
                return;
            }
            if (TextUtils.isEmpty(config.appId)) {
                LogUtils.d("[集成数数失败, appId == null]");
                return;
            }
            if (TextUtils.isEmpty(config.serverUrl)) {
                LogUtils.d("[集成数数失败, serverUrl == null]");
                return;
            }
            mContext = application;
            mConfig = config;
            LogUtils.d("[数数初始化成功]");
            mInit = true;
        } catch (Exception e) {
            LogUtils.d("[未集成数数]");
            mInit = false;
        }
    }

    /**
     * Builds a fresh TDConfig from the stored context, appId and serverUrl on every call instead
     * of caching the handle in a field.
     */
    private ThinkingAnalyticsSDK getThinkingSDK() {
        TDConfig tdConfig = TDConfig.getInstance(mContext, mConfig.appId, mConfig.serverUrl);
        return ThinkingAnalyticsSDK.sharedInstance(tdConfig);
    }

    /**
     * Role fields are read back from ReportSpUtils. area_id is the environment value plus 100, so
     * environment 2 gives 102. role_id and game_user_id are sent as numbers: an empty stored
     * string becomes 0 and "123" becomes 123. A non-numeric value throws NumberFormatException,
     * and the callers' catch blocks then drop the whole report.
     */
    private Map<String, Object> getPublicProperties() {
        Map<String, Object> publicProperties = new HashMap<>();
        publicProperties.put("PID", MetaUtils.pid());
        publicProperties.put("area_id", Q1Sdk.sharedInstance().getEnvironment() + 100);
        String id = ReportSpUtils.id();
        publicProperties.put("role_id", "".equals(id) ? 0 : Integer.parseInt(id));
        publicProperties.put("role_level", ReportSpUtils.level());
        publicProperties.put("role_vip_level", ReportSpUtils.vipLevel());
        publicProperties.put("server_id", ReportSpUtils.serverId());
        String userId = ReportSpUtils.gameUserId();
        publicProperties.put("game_user_id", "".equals(userId) ? 0 : Integer.parseInt(userId));
        return publicProperties;
    }

    /*公共事件 账号登录事件*/
    @Override
    public void login(String accountId) {
        if (!mInit) {
            return;
        }
        LogUtils.d("thinking login id: " + accountId);
        getThinkingSDK().login(accountId);
    }

    @Override
    public void roleLogin(EventParams eventParams) {
        if (!mInit) {
            return;
        }
        try {
            // The login event goes out first. If building these properties throws, the profile
            // update and the total_login increment below are skipped as well.
            Map<String, Object> publicProperties = getPublicProperties();
            JSONObject properties = new JSONObject(publicProperties);
            properties.put("role_name", eventParams.getRoleName());
            properties.put("uuid", Q1Utils.uuid());
            properties.put("imei_idfa", Q1Utils.imeiMD5());
            properties.put("radid", MetaUtils.radid());
            properties.put("rsid", MetaUtils.rsid());
            trackEventInternal("login", properties);

            // The latest_ profile fields are overwritten with user_set on every role login, and
            // total_login grows by 1 through user_add.
            JSONObject profile = new JSONObject();
            profile.put("latest_role_name", eventParams.getRoleName());
            profile.put("latest_level", eventParams.getRoleLevel());
            profile.put("latest_vip_level", eventParams.getVipLevel());
            profile.put("latest_login_time", TimeUtils.currentTime());
            profile.put("latest_uuid", Q1Utils.uuid());
            profile.put("latest_imei_idfa", Q1Utils.imeiMD5());
            profileSetInternal(profile);
            profileIncrement("total_login", 1);
        } catch (Exception e) {

        }
    }

    /*公共事件 创建角色事件*/
    @Override
    public void createRole(EventParams eventParams) {
        if (!mInit) {
            return;
        }
        try {
            /*创建角色事件直接调用 profileSetOnce 函数设置用户属性*/
            JSONObject profileParams = new JSONObject();
            /*注册角色的PID*/
            profileParams.put("first_pid", MetaUtils.pid());
            /*角色首次登录的服务器Id*/
            profileParams.put("first_server_id", eventParams.getServerId());
            /*角色首次登录的服务器名称*/
            profileParams.put("first_server_name", eventParams.getServerName());
            /*注册角色的角色Id*/
            String id = eventParams.getRoleId();
            // An empty role id gives 0, and digits such as 42 give 42. A null or non-numeric id
            // throws, and the catch below then drops everything after this point, including the
            // create_role event.
            profileParams.put("first_role_id", "".equals(id) ? 0 : Integer.parseInt(id));
            /*角色首次登录时间(创角时间)*/
            profileParams.put("first_create_time", TimeUtils.currentTime());
            /*角色首次登录的得大区id*/
            profileParams.put("first_area_id", Q1Sdk.sharedInstance().getEnvironment() + 100);
            /*角色中心用户id*/
            profileParams.put("first_user_id", eventParams.getGameUserId()); // 参数传入
            /*登录用第三方平台id (登录用的渠道+用户id)*/
            profileParams.put("first_user", eventParams.getUserId()); // 参数传入
            /*角色注册的游戏id*/
            profileParams.put("first_game_id", MetaUtils.appId());
            /*角色注册radid*/
            profileParams.put("first_radid", MetaUtils.radid());
            /*角色注册的渠道Id*/
            profileParams.put("first_rsid", MetaUtils.rsid());

            // The first_ fields go through user_setOnce, which in ThinkingData keeps a property's
            // existing value, so a later role creation does not replace them.
            profileSetOnceInternal(profileParams);
            // The role's total revenue is added to total_pay before the create_role event is
            // tracked.
            updateTotalRevenue(eventParams.getTotalRevenue());

            Map<String, Object> publicProperties = getPublicProperties();
            JSONObject properties = new JSONObject(publicProperties);
            /*角色创建时间(创角时间)*/
            properties.put("create_time", TimeUtils.currentTime());
            properties.put("uuid", Q1Utils.uuid());
            properties.put("imei_idfa", Q1Utils.imeiMD5());
            properties.put("radid", MetaUtils.radid());
            properties.put("rsid", MetaUtils.rsid());

            trackEventInternal("create_role", properties);
        } catch (Exception e) {
            LogUtils.d("thinking createRole failed");
        }
    }

    /*公共事件 角色升级事件*/
    @Override
    public void levelUp(int level) {
        if (!mInit) {
            return;
        }
        try {
            // old_level comes from the stored level, so it shows whatever was saved before this
            // call; this method does not save the new level. With 5 stored and a call with 7, the
            // event sends old_level 5 and current_level 7, and the profile gets latest_level 7.
            int oldLevel = ReportSpUtils.level();
            Map<String, Object> publicProperties = getPublicProperties();
            JSONObject properties = new JSONObject(publicProperties);
            properties.put("old_level", oldLevel);
            properties.put("current_level", level);
            trackEventInternal("levelup", properties);

            JSONObject profileParams = new JSONObject();
            profileParams.put("latest_level", level);
            profileSetInternal(profileParams);
        } catch (Exception e) {

        }
    }

    /*公共事件 角色VIP等级变化事件*/
    @Override
    public void vipLevelUp(int vipLevel) {
        if (!mInit) {
            return;
        }
        try {
            // Follows the same pattern as levelUp, with the stored VIP level sent as
            // old_vip_level.
            int oldVipLevel = ReportSpUtils.vipLevel();
            Map<String, Object> publicProperties = getPublicProperties();
            JSONObject properties = new JSONObject(publicProperties);
            properties.put("old_vip_level", oldVipLevel);
            properties.put("current_vip_level", vipLevel);
            trackEventInternal("vip_levelup", properties);

            JSONObject profileParams = new JSONObject();
            profileParams.put("latest_vip_level", vipLevel);
            profileSetInternal(profileParams);
        } catch (Exception e) {

        }
    }

    /*公共事件 用户属性累计*/
    @Override
    public void updateTotalRevenue(long cents) {
        // Adds cents to the total_pay user property rather than replacing it, so 500 added to a
        // total of 1000 gives 1500.
        profileIncrement("total_pay", cents);
    }

    @Override
    public void trackEvent(String eventName, String eventProps, boolean addPublic) {
        // eventProps must be JSON object text. Anything else throws in the constructor, and the
        // event is dropped without a log line. With addPublic, the public properties are copied
        // over the parsed ones, so a caller key such as server_id is replaced by the stored value.
        try {
            JSONObject params = new JSONObject(eventProps);
            addPublicParamsIfNeed(params, addPublic);
            trackEventInternal(eventName, params);
        } catch (Exception e) {
        }
    }

    private void addPublicParamsIfNeed(JSONObject eventProperties, boolean addPublic) throws JSONException {
        if (!addPublic) {
            return;
        }
        Map<String, Object> publicProperties = getPublicProperties();
        for (Map.Entry<String, Object> entry: publicProperties.entrySet()) {
            eventProperties.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * This overload always adds the public properties.
     */
    public void trackEvent(String eventName, String eventProps) {
        trackEvent(eventName, eventProps, true);
    }

    /**
     * All event tracking passes through here. It repeats the mInit check for callers such as
     * trackEvent that skip it, and it logs an SDK error instead of rethrowing it.
     */
    private void trackEventInternal(String eventName, JSONObject properties) {
        if (!mInit) {
            return;
        }
        try {
            LogUtils.d("thinking eventName: " + eventName);
            LogUtils.d("thinking properties: " + properties);
            getThinkingSDK().track(eventName, properties);
        } catch (Exception e) {
            LogUtils.d("thinking report: " + eventName + " error , " + e.getMessage());
        }
    }

    @Override
    public void profileIncrement(String key, long value) {
        if (!mInit) {
            return;
        }
        // Passes the increment straight to user_add. There is no try block here, so an exception
        // goes to the caller.
        getThinkingSDK().user_add(key, value);
    }

    @Override
    public void profileSet(String key, Object value) {
        if (!mInit) {
            return;
        }
        try {
            JSONObject profileParams = new JSONObject();
            profileParams.put(key, value);
            profileSetInternal(profileParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void profileSet(String propertiesJson) {
        // Unlike the key/value overload, this one does not check mInit; profileSetInternal checks
        // it instead. Invalid JSON is printed, and nothing is sent.
        try {
            JSONObject profileParams = new JSONObject(propertiesJson);
            profileSetInternal(profileParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by both profileSet overloads, roleLogin, levelUp and vipLevelUp. user_set overwrites
     * any existing value of each property.
     */
    private void profileSetInternal(JSONObject params) {
        if (!mInit) {
            return;
        }
        LogUtils.d("thinking profileSet:" + params.toString());
        getThinkingSDK().user_set(params);
    }

    @Override
    public void profileSetOnce(String propertiesJson) {
        if (!mInit) {
            return;
        }
        // Parses the JSON and passes it to profileSetOnceInternal. Invalid text is printed and
        // dropped.
        try {
            JSONObject profileParams = new JSONObject(propertiesJson);
            profileSetOnceInternal(profileParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void profileSetOnce(String key, Object value) {
        if (!mInit) {
            return;
        }
        try {
            JSONObject profileParams = new JSONObject();
            profileParams.put(key, value);
            profileSetOnceInternal(profileParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void profileAppend(String key, Object value) {

    }

    /**
     * Every setOnce path ends here, including the first_ fields from createRole.
     */
    private void profileSetOnceInternal(JSONObject params) {
        if (!mInit) {
            return;
        }
        LogUtils.d("thinking profileSet:" + params.toString());
        getThinkingSDK().user_setOnce(params);
    }

    @Override
    public void onCreate() {
        if (!mInit) {
            return;
        }
        // Lifecycle events carry only device and channel identifiers and do not use
        // getPublicProperties, so they do not depend on the stored role ids parsing as numbers.
        try {
            JSONObject properties = new JSONObject();
            properties.put("PID", MetaUtils.pid());
            properties.put("imei_idfa", Q1Utils.imeiMD5());
            properties.put("radid", MetaUtils.radid());
            properties.put("rsid", MetaUtils.rsid());
            properties.put("uuid", Q1Utils.uuid());
            // isFirst is the stored int: 1 until Reporter.onCreate saves 0.
            properties.put("isFirst", ReportSpUtils.isFirst());
            trackEventInternal("on_start", properties);
        } catch (JSONException e) {

        }
    }

    @Override
    public void onResume() {
        if (!mInit) {
            return;
        }
        // Sends the same identifiers as onCreate, without isFirst, tracked as on_resume.
        try {
            JSONObject properties = new JSONObject();
            properties.put("PID", MetaUtils.pid());
            properties.put("imei_idfa", Q1Utils.imeiMD5());
            properties.put("radid", MetaUtils.radid());
            properties.put("rsid", MetaUtils.rsid());
            properties.put("uuid", Q1Utils.uuid());
            trackEventInternal("on_resume", properties);
        } catch (JSONException e) {

        }
    }

    @Override
    public void onPause() {
        if (!mInit) {
            return;
        }
        // Same as onResume, but tracked as on_pause.
        try {
            JSONObject properties = new JSONObject();
            properties.put("PID", MetaUtils.pid());
            properties.put("imei_idfa", Q1Utils.imeiMD5());
            properties.put("radid", MetaUtils.radid());
            properties.put("rsid", MetaUtils.rsid());
            properties.put("uuid", Q1Utils.uuid());
            trackEventInternal("on_pause", properties);
        } catch (Exception e) {

        }
    }

    /*注册super property*/
    @Override
    public void registerSuperProperties(String superParams) {
        if (!mInit) {
            return;
        }
        // The SDK attaches super properties to later events. Invalid JSON is caught and logged,
        // and setSuperProperties is not called.
        try {
            JSONObject properties = new JSONObject(superParams);
            getThinkingSDK().setSuperProperties(properties);
        } catch (Exception e) {
            LogUtils.d("thinking registerSuperProperties: Exception");
        }
    }

    /*clear super property*/
    @Override
    public void clearSuperProperties() {
        if (!mInit) {
            return;
        }

        // Removes the super properties registered through registerSuperProperties.
        try {
            getThinkingSDK().clearSuperProperties();
        } catch (Exception e) {
            LogUtils.d("thinking clearSuperProperties: Exception");
        }
    }

    @Override
    public void updateName(String name) {
        if (!mInit) {
            return;
        }
        // Sets latest_role_name first, then tracks update_name with old_role_name read from
        // ReportSpUtils. The event shows a change only if the stored name has not yet been updated
        // to the new one.
        try {
            profileSet("latest_role_name", name);

            JSONObject properties = new JSONObject();
            properties.put("old_role_name", ReportSpUtils.name());
            properties.put("new_role_name", name);
            trackEventInternal("update_name", properties);
        } catch (Exception e) {

        }
    }
}
