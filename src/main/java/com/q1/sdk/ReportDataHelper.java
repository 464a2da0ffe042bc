package com.q1.sdk;

import android.content.Context;

import com.q1.sdk.abroad.report.InitConfig;
import com.q1.sdk.abroad.report.Reporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.report.util.ReportSpUtils;

/**
 * functions for developers
 */
public class ReportDataHelper {
    /**
     * Tag built from the class's simple name.
     */
    public final static String TAG = ReportDataHelper.class.getSimpleName();


    /**
     * you can get the value of Parameter(appId and serverUrl) by analyze site.
     * @param context Context
     * @param appId you app_id, it should be unique that produced by analyze site
     * @param serverUrl analyze server's url, the url is url of analyze site including "http://" like "http://xxx.xxx.com"
     */
    public static void init(Context context, String appId, String serverUrl) {
        // Any exception during setup is printed and swallowed, so a failed init is not reported to
        // the caller and later reports may go through an uninitialized Reporter.
        try {
            InitConfig config = new InitConfig();
            config.appId = appId;
            config.serverUrl = serverUrl;
            Reporter.getInstance().init(context, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get the information for app and device from config file
     * this function must be after {@link #init(Context, String, String)} and {@link #registerSuperProperties(String)}
     * @param context Context
     */
    public static void init(Context context) {
        // This overload reads its settings from a config file; its javadoc requires the
        // three-argument init and registerSuperProperties to have run first.
        try {
            Reporter.getInstance().init(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * you must use {@link #init(Context, String, String)} before
     * call {@link #createRole(int, String, int, String, int, int, int, int, String)} before
     *
     * @param serverId server id
     * @param serverName server name
     * @param roleId role id
     * @param roleName role name
     * @param roleLevel role level
     * @param vipLevel vip level
     * @param totalRevenue total role revenue
     * @param gameUserId game user id
     * @param userId user id
     */
    public static void createRole(int serverId, String serverName, int roleId,
        String roleName, int roleLevel, int vipLevel, int totalRevenue,
        int gameUserId, String userId) {

        // Numeric ids are turned into strings by concatenation, for example roleId 42 becomes
        // "42".
        EventParams params = new EventParams.Builder()
            .serverId(serverId)
            .serverName(serverName)
            .roleId(roleId + "")
            .roleName(roleName)
            .roleLevel(roleLevel)
            .vipLevel(vipLevel)
            .totalRevenue(totalRevenue)
            .gameUserId(gameUserId + "")
            .userId(userId)
            .build();
        // The params are saved locally before the event is reported, so the stored role data is
        // already up to date when createRole runs.
        ReportSpUtils.save(params);
        Reporter.getInstance().createRole(params);
    }

    /**
     * you must use {@link #init(Context, String, String)} and {@link #createRole(int, String, int, String, int, int, int, int, String)} before.
     * @param gameUserId user id
     * @param roleId role id
     * @param roleName role name
     * @param roleLevel role level
     * @param gameServer server id
     */
    public static void login(int gameUserId, int roleId, String roleName,
        int roleLevel, int vipLevel,
        int gameServer) {
        // Unlike createRole, no server name, total revenue or user id is set here, so they are
        // left out of the saved params and the login event.
        EventParams params = new EventParams.Builder()
            .serverId(gameServer)
            .roleId(roleId + "")
            .roleName(roleName)
            .roleLevel(roleLevel)
            .vipLevel(vipLevel)
            .gameUserId(gameUserId + "")
            .build();
        // Login overwrites the locally saved params with this smaller set.
        ReportSpUtils.save(params);
        Reporter.getInstance().roleLogin(params);
    }

    /**
     * 更新充值总额
     * @param totalRevenue 充值总额
     */
    public static void updateTotalRevenue(long totalRevenue) {
        // Only reported; the total revenue is never saved locally, unlike name, level and VIP
        // level.
        Reporter.getInstance().updateTotalRevenue(totalRevenue);
    }

    /**
     * 更新角色名
     * @param roleName 角色名
     */
    public static void updateName(String roleName) {
        // Reported first and then saved locally, the opposite order from createRole and login.
        Reporter.getInstance().updateName(roleName);
        ReportSpUtils.saveRoleName(roleName);
    }

    /**
     * register your super properties. these are properties of app.
     * these properties will be uploaded to Analyze Server.
     * you can submit more super properties every time.
     * super properties will be exist together in the server.
     * you can call {@link #clearSuperProperties()} to remove a super property.
     * @param superProperties super properties. example: {"app_id": 1001}
     */
    public static void registerSuperProperties(final String superProperties) {
        // Super properties are passed on as a JSON text string, as in the javadoc example.
        Reporter.getInstance().registerSuperProperties(superProperties);
    }

    /**
     * clear your super properties. this function is used to remove your super property
     */
    public static void clearSuperProperties() {
        Reporter.getInstance().clearSuperProperties();
    }

    /**
     * 角色等级提升
     * @param roleLevel 角色等级
     */
    public static void levelUp(int roleLevel) {
        // The new level is saved locally so later events carry it.
        Reporter.getInstance().levelUp(roleLevel);
        ReportSpUtils.saveLevel(roleLevel);
    }

    /**
     * 玩家VIP升级上报
     * @param vipLevel vip等级
     */
    public static void vipLevelUp(int vipLevel) {
        Reporter.getInstance().vipLevelUp(vipLevel);
        ReportSpUtils.saveVipLevel(vipLevel);
    }

    /**
     * upload your custom event
     * @param eventName name of Event
     * @param properties properties of Event
     */
    public static void track(final String eventName, final String properties) {
        // Properties are a JSON text string; its format is not checked here.
        Reporter.getInstance().track(eventName, properties);
    }

    /**
     * append a string property to an array
     * @param name the name of array
     * @param value the value of property
     */
    public static void profileAppend(final String name, final String value) {
        Reporter.getInstance().profileAppend(name, value);
    }

    /**
     * increment your property
     * @param name the name of property
     * @param value the value of property
     */
    public static void profileIncrement(final String name, final long value) {
        Reporter.getInstance().profileIncrement(name, value);
    }

    /**
     * attach your custom property to user
     * @param name the name of property
     * @param value the value of property
     */
    public static void profileSet(final String name, final String value) {
        Reporter.getInstance().profileSet(name, value);
    }

    /**
     * attach your custom property to user
     * @param name the name of property
     * @param value the value of property
     */
    public static void profileSet(final String name, final long value) {
        Reporter.getInstance().profileSet(name, value);
    }

    /**
     * attach your custom property to user
     * @param name the name of property
     * @param value the value of property
     */
    public static void profileSet(final String name, final double value) {
        Reporter.getInstance().profileSet(name, value);
    }

    /**
     * attach your custom property to user
     * @param name the name of property
     * @param value the value of property
     */
    public static void profileSet(final String name, final boolean value) {
        Reporter.getInstance().profileSet(name, value);
    }

    /**
     * attach your custom properties to user
     * @param properties you custom properties. example: {"key": "value"}
     */
    public static void profileSet(final String properties) {
        Reporter.getInstance().profileSet(properties);
    }

    /**
     * attach your custom properties to user
     * this function is the same as {@link #profileSet(String)}.
     *
     * but this function shows "if not existed".
     * the properties will be not be overridden when the key of properties are existed in server.
     * @param properties you properties. example: {"key": "value"}
     */
    public static void profileSetOnce(final String properties) {
        Reporter.getInstance().profileSetOnce(properties);
    }

    /**
     * attach your single custom property to user
     * @param name your custom property
     * @param value string value
     */
    public static void profileSetOnce(final String name, final String value) {
        Reporter.getInstance().profileSetOnce(name, value);
    }

    /**
     * attach your single custom property to user
     * @param name your custom property
     * @param value long value
     */
    public static void profileSetOnce(final String name, final long value) {
        Reporter.getInstance().profileSetOnce(name, value);
    }

    /**
     * attach your single custom property to user
     * @param name your custom property
     * @param value boolean value
     */
    public static void profileSetOnce(final String name, final boolean value) {
        Reporter.getInstance().profileSetOnce(name, value);
    }

    /**
     * attach your single custom property to user
     * @param name your custom property
     * @param value double value
     */
    public static void profileSetOnce(final String name, final double value) {
        Reporter.getInstance().profileSetOnce(name, value);
    }
}
