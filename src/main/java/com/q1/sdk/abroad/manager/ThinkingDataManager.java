/*
 * Wraps the ThinkingData Android SDK in an eagerly created singleton that reports game events and
 * user properties. init(Context) reads an app id and server URL through MetaUtils and passes them
 * to the three-argument init. That method creates the SDK instance only when the SDK class loads
 * and both values are non-empty, and it records the outcome in needThinking. Most methods return
 * early while needThinking is false and catch exceptions around their SDK calls. Event methods
 * start from getPublicProperties, which combines MetaUtils, Q1Sdk's environment and values stored
 * in ReportSpUtils, add their own fields and send through the private track. thinkingSdkLogin sets
 * the account id as appId_areaId_roleId before role events.
 */
package com.q1.sdk.abroad.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.report.util.ReportSpUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ThinkingDataManager {
	/**
	 * True only when the SDK class loaded and init received a non-empty app id and server URL;
	 * most methods do nothing while it is false.
	 */
	private boolean needThinking = false;

	/**
	 * Null until init creates it. getThinkingAnalyticsSDK returns it without a null check.
	 */
	private ThinkingAnalyticsSDK mThinkingSdk;


	/**
	 * Created when the class initializes, so getInstance needs no locking.
	 */
	private static final ThinkingDataManager sInstance = new ThinkingDataManager();

	public static ThinkingDataManager getInstance() {
		return sInstance;
	}


	/**
	 * 初始化
	 *
	 * @param context   Context
	 * @param appid     APPID
	 * @param serverUrl 服务器URL
	 */
	public void init(Context context, String appid, String serverUrl) {
		// A missing SDK surfaces as ClassNotFoundException and leaves needThinking false.
		try {
			Class.forName("cn.thinkingdata.android.ThinkingAnalyticsSDK");
			needThinking = true;
		} catch (Exception e) {
			needThinking = false;
		}
		// If the app id or server URL is empty, this branch is skipped and needThinking is cleared
		// at the end even when the SDK is present, so every guarded method becomes a no-op.
		if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(serverUrl)) {
			if (!needThinking) {
				LogUtils.d("Init ThinkingAnalyticsSDK failed,please add the thinking data dependency");
				return;
			}
			mThinkingSdk = ThinkingAnalyticsSDK.sharedInstance(context, appid, serverUrl);
			LogUtils.d("Init ThinkingAnalyticsSDK Succeed");
			return;
		}
		needThinking = false;
	}


	public void init(Context context) {
		// Runs before the two MetaUtils reads below that supply the app id and server URL.
		MetaUtils.init(context);
		init(context, MetaUtils.thinkingAppId(), MetaUtils.thinkingServerUrl());
	}

	/**
	 * 设置登录账号ID
	 *
	 * @param accountId 账号ID
	 */
	public void login(String accountId) {
		if (!needThinking) {
			return;
		}
		// Not in a try block, so an exception from the SDK reaches the caller.
		getThinkingAnalyticsSDK().login(accountId);
	}


	/**
	 * 对当前用户的某个用户属性key 对应的数字型属性做累加或者累减操作
	 *
	 * @param key   用户属性key
	 * @param value 属性value
	 */
	public void userAdd(String key, long value) {
		if (!needThinking) {
			return;
		}
		try {
			getThinkingAnalyticsSDK().user_add(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化或设置用户属性
	 *
	 * @param properties 用户属性json
	 */
	public void userSet(String properties) {
		if (!needThinking) {
			return;
		}
		try {
			userSet(new JSONObject(properties));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * There is no needThinking check here; the JSONObject overload makes it. A null key makes put
	 * throw, and the exception is only printed.
	 */
	public void userSet(String key, Object value) {
		try {
			JSONObject json = new JSONObject();
			json.put(key, value);
			userSet(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void userSet(JSONObject object) {
		if (!needThinking) {
			return;
		}
		try {
			getThinkingAnalyticsSDK().user_set(object);
			// Logged only when user_set returns normally. On an exception the failure line is
			// logged instead and nothing is rethrown.
			LogUtils.d("userSet: " + object);
		} catch (Exception e) {
			LogUtils.d("userSet failed: " + object);
		}
	}

	/**
	 * 只设置一次性的用户属性，若已存在，则忽略
	 *
	 * @param properties 用户属性json
	 */
	public void userSetOnce(String properties) {
		// Invalid JSON throws here and is only printed; the needThinking check happens in the
		// JSONObject overload.
		try {
			userSetOnce(new JSONObject(properties));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void userSetOnce(String key, Object value) {
		try {
			JSONObject json = new JSONObject();
			json.put(key, value);
			userSetOnce(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void userSetOnce(JSONObject object) {
		if (!needThinking) {
			return;
		}
		try {
			getThinkingAnalyticsSDK().user_setOnce(object);
			LogUtils.d("userSetOnce: " + object);
		} catch (Exception e) {
			LogUtils.d("userSetOnce failed: " + object);
		}
	}


	/******************** super properties **************************/
	public void clearSuperProperties() {
		if (!needThinking) {
			return;
		}
		getThinkingAnalyticsSDK().clearSuperProperties();
	}

	public void setSuperProperties(String properties) {
		if (!needThinking) {
			return;
		}
		try {
			getThinkingAnalyticsSDK().setSuperProperties(new JSONObject(properties));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建角色
	 */
	public void createRole(int areaId, String areaName, int roleId, String roleName, int sex, int vocation, int score, int userId, String userName) {
		try {
			// Sets the account id first, so the once-only properties and the create_role event go
			// out under this role's account. createRole has no needThinking check of its own;
			// userSetOnce and track each check.
			thinkingSdkLogin(roleId);

			JSONObject createRole = new JSONObject();

			createRole.put("first_pid", MetaUtils.pid());
			createRole.put("first_pid_name", MetaUtils.pidName());
			// 服务器id
			createRole.put("first_server_id", areaId);
			// 服务器名字
			createRole.put("first_server_name", areaName);
			// 玩家角色id
			createRole.put("first_role_id", roleId);
			// 创建角色时间
			createRole.put("first_createtime", TimeUtils.currentTime());
			// Same environment + 100 rule as thinkingSdkLogin.
			createRole.put("first_area_id", Q1Sdk.sharedInstance().getEnvironment() + 100);
			// 首次账号id
			createRole.put("first_user_id", userId);
			createRole.put("first_user", userName);
			// 首次 game id
			createRole.put("first_game_id", MetaUtils.appId());
			createRole.put("first_radid", MetaUtils.radid());
			createRole.put("first_rsid", MetaUtils.rsid());

			userSetOnce(createRole);

			// updateTotalRevenue overwrites total_pay, so after role creation it equals score.
			updateTotalRevenue(score);

			Map<String, Object> properties = getPublicProperties();
			JSONObject eventProperties = new JSONObject(properties);
			eventProperties.put("create_time", TimeUtils.currentTime());
			eventProperties.put("uuid", Q1Utils.uuid());
			eventProperties.put("imei_idfa", Q1Utils.imeiMD5());
			eventProperties.put("radid", MetaUtils.radid());
			eventProperties.put("rsid", MetaUtils.rsid());
			track("create_role", eventProperties);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Calls the SDK instance with no needThinking check or try block of its own; both callers wrap
	 * it in their try.
	 */
	private void thinkingSdkLogin(int roleId) {
		// 账号ID：appId_areaId_roleId
		int areaId = Q1Sdk.sharedInstance().getEnvironment() + 100;
		// With environment 0 the area is 100, so roleId 42 gives appId followed by _100_42. A
		// different environment gives the same role a different account id.
		String accountId = MetaUtils.appId() + "_" + areaId + "_" + roleId;
		getThinkingAnalyticsSDK().login(accountId);

	}

	public void onStart() {
		if (!needThinking) {
			return;
		}
		try {
			// The event carries the value read before the reset: a start that reads 1 reports
			// isfirst 1 and stores 0 for later reads.
			int isFirst = ReportSpUtils.isFirst();
			if (isFirst == 1) {
				ReportSpUtils.saveFirst(0);
			}
			JSONObject json = new JSONObject();
			json.put("pid", MetaUtils.pid());
			json.put("imei_idfa", Q1Utils.imeiMD5());
			json.put("radid", MetaUtils.radid());
			json.put("rsid", MetaUtils.rsid());
			json.put("uuid", Q1Utils.uuid());
			json.put("isfirst", isFirst);
			track("on_start", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onPause() {
		if (!needThinking) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("pid", MetaUtils.pid());
			json.put("imei_idfa", Q1Utils.imeiMD5());
			json.put("radid", MetaUtils.radid());
			json.put("rsid", MetaUtils.rsid());
			json.put("uuid", Q1Utils.uuid());
			track("on_pause", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onResume() {
		if (!needThinking) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("pid", MetaUtils.pid());
			json.put("imei_idfa", Q1Utils.imeiMD5());
			json.put("radid", MetaUtils.radid());
			json.put("rsid", MetaUtils.rsid());
			json.put("uuid", Q1Utils.uuid());
			track("on_resume", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置总累计付费值
	 */
	public void updateTotalRevenue(long amount) {
		if (!needThinking) {
			return;
		}
		try {
			// Overwrites instead of adding: calls with 30 and then 50 leave total_pay at 50.
			userSet("total_pay", amount);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 记录角色改名
	 */
	public void updateName(String newName) {
		// There is no needThinking check of its own; userSet and track each return early while it
		// is false. old_role_name is whatever name ReportSpUtils holds at call time.
		try {
			JSONObject json = new JSONObject();
			json.put("latest_role_name", newName);
			userSet(json);

			Map<String, Object> properties = getPublicProperties();
			JSONObject eventProperties = new JSONObject(properties);
			eventProperties.put("old_role_name", ReportSpUtils.name());
			eventProperties.put("new_role_name", newName);
			track("update_name", eventProperties);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置用户属性
	 */
	public void setUserProperties(String properties) {
		if (!needThinking) {
			return;
		}
		try {
			// Same effect as userSet(String), but it calls user_set directly and logs the raw
			// string instead of the parsed object.
			JSONObject json = new JSONObject(properties);
			getThinkingAnalyticsSDK().user_set(json);
			LogUtils.d("setUserProperties: " + properties);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * 用户登录
	 */
	public void login(int areaId,int roleId, String roleName, int level, int vipLevel, int balance) {
		if (!needThinking) {
			return;
		}
		try {
			// The account id is set before the login event, so the event and the user properties
			// below are recorded for this role.
			thinkingSdkLogin(roleId);
			Map<String, Object> properties = getPublicProperties();
			JSONObject loginProperties = new JSONObject(properties);
			loginProperties.put("role_id", roleId);
			loginProperties.put("role_name", roleName);
			loginProperties.put("role_level", level);
			loginProperties.put("role_vip_level", vipLevel);
			loginProperties.put("uuid", Q1Utils.uuid());
			loginProperties.put("imei_idfa", Q1Utils.imeiMD5());
			loginProperties.put("radid", MetaUtils.radid());
			loginProperties.put("rsid", MetaUtils.rsid());
			track("login", loginProperties);
			JSONObject json = new JSONObject();
			json.put("latest_role_name", roleName);
			json.put("latest_level", level);
			json.put("latest_vip_level", vipLevel);
			json.put("latest_logintime", TimeUtils.currentTime());
			json.put("latest_uuid", Q1Utils.uuid());
			json.put("latest_imei_idfa", Q1Utils.imeiMD5());
			userSet(json);
			// Adds 1 per call, so total_login counts login calls.
			userAdd("total_login", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取ThinkingAnalyticsSDK实例对象
	 *
	 * @return ThinkingAnalyticsSDK
	 */
	private ThinkingAnalyticsSDK getThinkingAnalyticsSDK() {
		return mThinkingSdk;
	}

	/**
	 * @param eventName  事件名称
	 * @param properties json{key,value}
	 */
	public void track(String eventName, String properties) {
		if (!needThinking) {
			return;
		}
		try {
			// Public properties are put after parsing, so they replace same-named keys from the
			// caller; for example, a caller's role_level is replaced by the stored level. A parse
			// failure or a throw from getPublicProperties drops the event.
			JSONObject event = new JSONObject(properties);
			Map<String, Object> publicProperties = getPublicProperties();
			for (String key : publicProperties.keySet()) {
				Object value = publicProperties.get(key);
				event.put(key, value);
			}
			getThinkingAnalyticsSDK().track(eventName, event);
			LogUtils.d("eventName: " + eventName);
			LogUtils.d("properties: " + event.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void track(String eventName, JSONObject object) {
		if (!needThinking) {
			return;
		}
		try {
			getThinkingAnalyticsSDK().track(eventName, object);
			LogUtils.d("eventName: " + eventName);
			LogUtils.d("properties: " + object.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 角色升级
	 */
	public void trackLevelUp(int level) {
		if (!needThinking) {
			return;
		}
		try {
			// old_level is the stored level at call time; this method sends it but does not update
			// the store.
			int oldLevel = ReportSpUtils.level();
			Map<String, Object> map = getPublicProperties();
			JSONObject jsonObject = new JSONObject(map);
			jsonObject.put("old_level", oldLevel);
			jsonObject.put("current_level", level);
			track("levelup", jsonObject);
			JSONObject json = new JSONObject();
			json.put("latest_level", level);
			userSet(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 角色vipLevelUp
	 */
	public void trackVipLevelUp(int vipLevel) {
		if (!needThinking) {
			return;
		}
		try {
			int oldVipLevel = ReportSpUtils.vipLevel();
			Map<String, Object> map = getPublicProperties();
			JSONObject jsonObject = new JSONObject(map);
			jsonObject.put("old_vip_level", oldVipLevel);
			jsonObject.put("current_vip_level", vipLevel);
			track("vip_levelup", jsonObject);
			JSONObject json = new JSONObject();
			json.put("latest_vip_level", vipLevel);
			userSet(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 公共属性：PID、area_id、role_id、role_level、role_vip_level、server_id、game_user_id
	 *
	 * @return 公共属性
	 */
	public Map<String, Object> getPublicProperties() {
		Map<String, Object> event = new HashMap<>();
		// 渠道Id
		event.put("PID", MetaUtils.pid());
		// Environment plus 100, the same rule thinkingSdkLogin uses; for example, environment 0
		// gives area_id 100.
		int areaId = Q1Sdk.sharedInstance().getEnvironment() + 100;
		event.put("area_id", areaId);
		String roleId = ReportSpUtils.id();
		// An empty stored role id becomes 0 and "123" becomes 123. A non-numeric one throws
		// NumberFormatException out of this method, and the callers' catch blocks skip their
		// event.
		event.put("role_id", TextUtils.isEmpty(roleId) ? 0 : Integer.parseInt(roleId));
		event.put("role_level", ReportSpUtils.level());
		event.put("role_vip_level", ReportSpUtils.vipLevel());
		event.put("server_id", ReportSpUtils.serverId());
		event.put("game_user_id", ReportSpUtils.gameUserId());
		return event;
	}

	public void logout() {
		if (!needThinking) {
			return;
		}
		try {
			Map<String, Object> properties = getPublicProperties();
			track("logout", new JSONObject(properties));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both calls sit outside the try, so they run even if building or tracking the logout
		// event failed. flush comes first so pending events are sent before logout clears the
		// account.
		getThinkingAnalyticsSDK().flush();
		getThinkingAnalyticsSDK().logout();
	}
}
