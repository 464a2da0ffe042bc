/*
 * Wraps the Sensors Analytics Android SDK in a lazily created singleton that reports game events
 * (role creation, login, level and VIP changes, app start, pause and resume) and user profile
 * properties. init must run first. It checks that the SDK classes load, creates the SDK's shared
 * instance with a server URL from MetaUtils, turns on app start and end auto-tracking, and records
 * success in mInit. Most reporting methods return early while mInit is false, and most catch
 * exceptions around their SDK calls and only log them. Event methods build a JSONObject from
 * getPublicProperties, add their own fields and send it through the private track; profile methods
 * forward to the SDK's profile calls.
 */
package com.q1.sdk.abroad.manager;

import android.content.Context;
import android.util.Log;

import com.q1.sdk.abroad.report.util.ReportSpUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.TimeUtils;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class SensorsDataManager {
	private static final String TAG = SensorsDataManager.class.getSimpleName();

	/**
	 * Published through double-checked locking in getInstance; volatile ensures that a thread
	 * seeing it non-null also sees a fully constructed object.
	 */
	private static volatile SensorsDataManager sManager = null;

	/**
	 * Written only by init. While it is false, most reporting methods return early, either
	 * directly or through track and the profile helpers.
	 */
	private boolean mInit = false;

	private SensorsDataManager() {}

	public static SensorsDataManager getInstance() {
		if (sManager == null) {
			synchronized (SensorsDataManager.class) {
				if (sManager == null) {
					sManager = new SensorsDataManager();
				}
			}
		}
		return sManager;
	}

	/**
	 * Looks up the SDK's no-argument sharedInstance method by reflection before calling it, so any
	 * exception from the lookup or the call yields null instead of propagating. Callers use the
	 * result directly inside their try blocks.
	 */
	private SensorsDataAPI getSensorsDataAPI() {
		SensorsDataAPI sensorsDataApi = null;
		try {
			SensorsDataAPI.class.getMethod("sharedInstance");
			sensorsDataApi = SensorsDataAPI.sharedInstance();
		} catch (Exception e) {
			// 神策 SDK 不存在时返回 null
		}
		return sensorsDataApi;
	}

	public void init(Context context) {
		try {
			// Loading both classes by name first turns a missing SDK into a
			// ClassNotFoundException, which the catch below treats as an init failure with mInit
			// false.
			Class.forName("com.sensorsdata.analytics.android.sdk.SensorsDataAPI");
			Class.forName("com.sensorsdata.analytics.android.sdk.SAConfigOptions");
			SAConfigOptions saConfigOptions = new SAConfigOptions(MetaUtils.sensorsServerUrl());
			// Creates the shared instance that getSensorsDataAPI returns later; it has to exist
			// before auto-tracking can be enabled below.
			SensorsDataAPI.sharedInstance(context, saConfigOptions);
			final List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
			eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
			eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
			// Re-reads the instance through the guarded lookup; if it is null, init ends with
			// mInit false and auto-tracking is not enabled.
			if (getSensorsDataAPI() == null) {
				mInit = false;
				return;
			}
			getSensorsDataAPI().enableAutoTrack(eventTypeList);
			// Set only after every step above has succeeded, so a throw at any earlier point
			// leaves the flag false.
			mInit = true;
		} catch (Exception e) {
			mInit = false;
		}
	}

	public void createRole(int areaId, String areaName, int roleId, String roleName, int sex,
						   int vocation, int score, int userId, String userName) {
		if (!mInit) {
			LogUtils.e("init first ...");
			return;
		}
		try {
			JSONObject object = new JSONObject();
			// Once-only profile properties: profileSetOnce keeps values that are already set, so a
			// second role creation for the same user does not replace these first_ values.
			object.put("first_pid", MetaUtils.pid());
			object.put("first_pid_name", MetaUtils.pidName());
			// 服务器id
			object.put("first_server_id", areaId);
			// 服务器名字
			object.put("first_server_name", areaName);
			// 玩家角色id
			object.put("first_role_id", roleId);
			// 创建角色时间
			object.put("first_create_time", TimeUtils.currentTime());
			// The area id is the fixed 100 here, matching the _100_ segment that login builds into
			// the login id.
			object.put("first_area_id", 100);
			// 首次账号id
			object.put("first_user_id", userId);
			object.put("first_user", userName);
			// 首次 game id
			object.put("first_game_id", MetaUtils.appId());
			object.put("first_radid", MetaUtils.radid());
			object.put("first_rsid", MetaUtils.rsid());
			getSensorsDataAPI().profileSetOnce(object);
			LogUtils.d("setOnceUserProperties " + object.toString());
			// Adds score to total_pay through profileIncrement. A throw on any earlier line skips
			// both this increment and the create_role event.
			updateTotalRevenue(score);
			Map<String, Object> properties = getPublicProperties();
			JSONObject createRole = new JSONObject(properties);
			createRole.put("create_time", TimeUtils.currentTime());
			createRole.put("uuid", Q1Utils.uuid());
			createRole.put("imei_idfa", Q1Utils.imeiMD5());
			createRole.put("radid", MetaUtils.radid());
			createRole.put("rsid", MetaUtils.rsid());
			track("create_role", createRole);
		} catch (Exception e) {
			Log.d(TAG, "createRole: Exception");
		}
	}

	/**
	 * 累计充值用户：总累计付费值
	 *
	 * @param totalRevenue 总累计付费值
	 */
	public void updateTotalRevenue(long totalRevenue) {
		// Goes through profileIncrement, so values accumulate: calls with 30 and then 50 raise
		// total_pay by 80. Nothing is sent while mInit is false.
		profileIncrement("total_pay", totalRevenue);
	}

	/**
	 * 记录角色改名
	 */
	public void updateName(String newName) {
		try {
			// There is no mInit check here; profileSet and track each make their own.
			// old_role_name reports whatever name ReportSpUtils holds at the moment of the call.
			profileSet("latest_role_name", newName);
			JSONObject eventProperties = new JSONObject();
			eventProperties.put("old_role_name", ReportSpUtils.name());
			eventProperties.put("new_role_name", newName);
			track("update_name", eventProperties);
		} catch (Exception e) {
			Log.d(TAG, "updateName: Exception");
		}
	}

	/**
	 * 注册 SuperProperty
	 *
	 * @param superProperty json
	 */
	public void registerSuperProperties(String superProperty) {
		try {
			// Not guarded by mInit. A null instance or a string that is not valid JSON ends in the
			// catch and is only logged.
			getSensorsDataAPI().registerSuperProperties(new JSONObject(superProperty));
		} catch (Exception e) {
			Log.d(TAG, "registerSuperProperties: Exception");
		}
	}

	/**
	 * 清除SuperProperty
	 */
	public void clearSuperProperties() {
		if (!mInit) {
			LogUtils.d("please init first....");
			return;
		}
		// Outside any try block, so an exception from this call reaches the caller.
		getSensorsDataAPI().clearSuperProperties();
	}

	/**
	 * 用户登录，多角色游戏为角色登录，都需要传递该参数，该参数，通常为角色id维度
	 */
	public void login(int areaId, int roleId, String roleName, int level, int vipLevel,
					  int balance) {
		if (!mInit) {
			LogUtils.d("init first ...");
			return;
		}

		try {
			// The login id joins appId, the fixed area 100 and roleId; for example, roleId 42
			// gives appId followed by _100_42.
			String loginId = MetaUtils.appId() + "_100_" + roleId;
			// Switches identity before the login event, so the event and the profile updates below
			// are recorded under this role's login id.
			getSensorsDataAPI().login(loginId);
			Map<String, Object> properties = getPublicProperties();
			JSONObject login = new JSONObject(properties);
			login.put("role_name", roleName);
			login.put("uuid", Q1Utils.uuid());
			login.put("imei_idfa", Q1Utils.imeiMD5());
			login.put("radid", MetaUtils.radid());
			login.put("rsid", MetaUtils.rsid());
			track("login", login);
			JSONObject userProperties = new JSONObject();
			userProperties.put("latest_role_name", roleName);
			userProperties.put("latest_level", level);
			userProperties.put("latest_vip_level", vipLevel);
			userProperties.put("latest_login_time", TimeUtils.currentTime());
			userProperties.put("latest_uuid", Q1Utils.uuid());
			userProperties.put("latest_imei_idfa", Q1Utils.imeiMD5());
			getSensorsDataAPI().profileSet(userProperties);
			LogUtils.d("profileSet " + userProperties.toString());
			// Adds 1 on every call, so total_login counts login calls.
			getSensorsDataAPI().profileIncrement("total_login", 1);
		} catch (Exception e) {
			Log.d(TAG, "login: Exception");
		}
	}

	/**
	 * levelup 角色升级，上报升级后角色等级
	 */
	public void levelUp(int upLevel) {
		if (!mInit) {
			LogUtils.d("please init first....");
			return;
		}
		try {
			// old_level is the value ReportSpUtils holds when this runs; this method sends it but
			// never writes the stored level.
			int oldLevel = ReportSpUtils.level();
			Map<String, Object> properties = getPublicProperties();
			JSONObject levelUp = new JSONObject(properties);
			levelUp.put("old_level", oldLevel);
			levelUp.put("current_level", upLevel);
			track("levelup", levelUp);
			JSONObject userProperties = new JSONObject();
			userProperties.put("latest_level", upLevel);
			getSensorsDataAPI().profileSet(userProperties);
			LogUtils.d("profileSet " + userProperties.toString());
		} catch (Exception e) {
			Log.d(TAG, "levelUp: Exception");
		}
	}


	public void onStart() {
		if (!mInit) {
			LogUtils.d("please init first....");
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("PID", MetaUtils.pid());
			json.put("imei_idfa", Q1Utils.imeiMD5());
			json.put("radid", MetaUtils.radid());
			json.put("rsid", MetaUtils.rsid());
			json.put("uuid", Q1Utils.uuid());
			// Sends the stored first-start flag as read, without resetting it.
			json.put("isFirst", ReportSpUtils.isFirst());
			track("on_start", json);
		} catch (JSONException e) {
			Log.d(TAG, "onStart: Exception");
		}
	}

	public void onPause() {
		if (!mInit) {
			LogUtils.d("please init first....");
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("PID", MetaUtils.pid());
			json.put("imei_idfa", Q1Utils.imeiMD5());
			json.put("radid", MetaUtils.radid());
			json.put("rsid", MetaUtils.rsid());
			json.put("uuid", Q1Utils.uuid());
			track("on_pause", json);
		} catch (Exception e) {
			Log.d(TAG, "onPause: Exception");
		}
	}

	/**
	 * There is no mInit check of its own here. While mInit is false the JSON is still built, but
	 * the private track returns before sending it.
	 */
	public void onResume() {
		try {
			JSONObject json = new JSONObject();
			json.put("PID", MetaUtils.pid());
			json.put("imei_idfa", Q1Utils.imeiMD5());
			json.put("radid", MetaUtils.radid());
			json.put("rsid", MetaUtils.rsid());
			json.put("uuid", Q1Utils.uuid());
			track("on_resume", json);
		} catch (JSONException e) {
			Log.d(TAG, "onResume: Exception");
		}
	}

	/**
	 * 上报vip levelup 上报升级后vip等级
	 */
	public void vipLevelUp(int upLevel) {
		if (!mInit) {
			LogUtils.d("please init first....");
			return;
		}
		try {
			// old_vip_level is the stored value at call time; this method does not update the
			// store.
			int oldVipLevel = ReportSpUtils.vipLevel();
			Map<String, Object> properties = getPublicProperties();
			JSONObject vipLevelUp = new JSONObject(properties);
			vipLevelUp.put("old_vip_level", oldVipLevel);
			vipLevelUp.put("current_vip_level", upLevel);
			track("vip_levelup", vipLevelUp);
			JSONObject json = new JSONObject();
			json.put("latest_vip_level", upLevel);
			getSensorsDataAPI().profileSet(json);
		} catch (Exception e) {
			Log.d(TAG, "vipLevelUp: Exception");
		}
	}

	/**
	 * @return 公共属性（当前为空）
	 */
	private Map<String, Object> getPublicProperties() {
		// Returns a new empty map on each call, so every event built from it starts with no keys
		// and no two events share one map.
		Map<String, Object> event = new HashMap<>();
		return event;
	}

	/**
	 * 事件类型
	 *
	 * @param eventsType 事件类型
	 */
	private void track(String eventsType, JSONObject object) {
		if (!mInit) {
			LogUtils.d("please init first....");
			return;
		}
		try {
			// The log lines run only when the SDK call returns normally; on an exception only the
			// event name is logged.
			getSensorsDataAPI().track(eventsType, object);

			Log.d(TAG, "eventName: " + eventsType);
			Log.d(TAG, "properties: " + object.toString());
		} catch (Exception e) {
			Log.d(TAG, "track:" + eventsType + " Exception");
		}
	}

	public void track(String eventsType, String properties) {
		if (!mInit) {
			LogUtils.d("please init first....");
			return;
		}
		try {
			// Invalid JSON throws here and the event is dropped after logging. Public properties
			// are put on top of the parsed keys, and because the map is empty the event is sent as
			// parsed.
			JSONObject event = new JSONObject(properties);
			Map<String, Object> publicProperties = getPublicProperties();
			for (String key : publicProperties.keySet()) {
				Object value = publicProperties.get(key);
				event.put(key, value);
			}
			track(eventsType, event);
		} catch (Exception e) {
			Log.d(TAG, "track:" + eventsType + " Exception");
		}
	}

	/**
	 * 设置一次性用户属性
	 *
	 * @param properties json
	 */
	public void profileSetOnce(String properties) {
		try {
			// Unlike the two-argument form, there is no mInit check. A null instance or bad JSON
			// ends in the catch, which prints the stack trace.
			getSensorsDataAPI().profileSetOnce(new JSONObject(properties));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void profileSetOnce(String propertyName, Object propertyValue) {
		if (!mInit) {
			LogUtils.d("please init first....");
			return;
		}
		try {
			getSensorsDataAPI().profileSetOnce(propertyName, propertyValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置用户属性，多次设置会覆盖原来的属性值
	 *
	 * @param properties json
	 */
	public void profileSet(String properties) {
		if (!mInit) {
			LogUtils.d("please init first....");
			return;
		}

		try {
			getSensorsDataAPI().profileSet(new JSONObject(properties));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void profileSet(String propertyName, Object propertyValue) {
		if (!mInit) {
			LogUtils.d("please init first....");
			return;
		}
		try {
			getSensorsDataAPI().profileSet(propertyName, propertyValue);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void profileIncrement(String k, long v) {
		if (!mInit) {
			LogUtils.d("please init first....");
			return;
		}
		try {
			// Adds v to k instead of replacing it; updateTotalRevenue and login rely on this.
			getSensorsDataAPI().profileIncrement(k, v);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void profileAppend(String k, String v) {
		if (!mInit) {
			LogUtils.d("please init first....");
			return;
		}
		try {
			// Appends v to the list property k instead of replacing it.
			getSensorsDataAPI().profileAppend(k, v);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
