/*
 * Builds two kinds of app log requests, start events and role/user events, and posts each one
 * through HttpUtils to a Router command. Each request is a flat map of app, device and identity
 * fields. A fixed subset of those fields plus the app log key is joined with underscores and
 * hashed with MD5 into the "Sign" entry. Free-form extra data is packed into an "ExtInfo" JSON
 * string. Start events use getPublicProperties with sign, user events use getRoleParams with
 * signRoleParams, and both reach the network only through reportAppData. The class has no fields,
 * so each call builds its map from scratch.
 */
package com.q1.sdk.abroad.report.bc;

import android.os.Build;
import android.text.TextUtils;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.entity.EventParams;
import com.q1.sdk.abroad.http.HttpUtils;
import com.q1.sdk.abroad.http.Router;
import com.q1.sdk.abroad.manager.GoogleIdManager;
import com.q1.sdk.abroad.report.IBcReporter;
import com.q1.sdk.abroad.report.ReportSpUtils;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.DigestUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BcReporter implements IBcReporter {

    @Override
    public void trackStartEvent(EventParams params) {
        Map<String, Object> map = getPublicProperties();
        String action = params.getAction();
        map.put("action", action);
        // Sign is computed before ExtInfo is added, so the extra data is not covered by the
        // signature; only the keys read in sign() are.
        String sign = sign(map);
        map.put("Sign", sign);

        StringBuilder stringBuilder = new StringBuilder();
        // Only the "onCreate" action carries the launch counter. The stored count is read first
        // and then incremented, so if it was 2 this report sends "startNum=2;" and the next
        // onCreate sends 3. The caller's extra is appended after it, so it must use the same
        // "key=value;" form to be parsed.
        if ("onCreate".equals(action)) {
            stringBuilder.append("startNum=")
                .append(Q1SpUtils.getStartNum())
                .append(";");
            Q1SpUtils.incrementStartNum();
        }
        stringBuilder.append(params.getExtra());
        putExtra(map, stringBuilder.toString());

        reportAppData(Router.Cmd.LOG_START, map);
    }

    @Override
    public void trackUserEvent(EventParams params) {
        String action = params.getAction();
        int serverId = params.getServerId();
        // Each role field falls back to the value stored by ReportSpUtils when the event leaves it
        // out. A server id or level of zero or below, or an empty role id or name, counts as
        // missing.
        if (serverId <= 0) {
            serverId = ReportSpUtils.serverId();
        }
        String roleId = params.getRoleId();
        if (TextUtils.isEmpty(roleId)) {
            roleId = ReportSpUtils.id();
        }
        String roleName = params.getRoleName();
        if (TextUtils.isEmpty(roleName)) {
            roleName = ReportSpUtils.name();
        }
        int roleLevel = params.getRoleLevel();
        if (roleLevel <= 0) {
            roleLevel = ReportSpUtils.level();
        }
        Map<String, Object> roleParams = getRoleParams(serverId, roleId, roleName, roleLevel, params.getUserId(), action, params.getExtra());
        // signRoleParams reads only its own fixed keys, so the ExtInfo that getRoleParams has
        // already added does not affect the signature.
        String sign = signRoleParams(roleParams);
        roleParams.put("Sign", sign);
        reportAppData(Router.Cmd.LOG_LOGIN, roleParams);
    }

    private void reportAppData(Router.Cmd cmd, Map<String, Object> map) {
        HttpUtils.post(cmd, map);
    }

    private void putExtra(Map<String, Object> map) {
        putExtra(map, null);
    }

    /**
     * Parses "key=value;key=value" pairs into the ExtInfo JSON and adds SDK/device fields.
     */
    private void putExtra(Map<String, Object> map, String extStr) {
        JSONObject obj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(extStr)) {
                String[] s = extStr.split(";");
                for (String re : s) {
                    if (!TextUtils.isEmpty(re)) {
                        String[] split = re.split("=");
                        // A pair is kept only if it splits into exactly two parts on "=". For
                        // example "lvl=5" becomes {"lvl":"5"}, while "a=b=c" gives three parts and
                        // "key=" gives one, so both are dropped.
                        if (split.length == 2) {
                            String key = split[0];
                            String value = split[1];
                            if (key == null || value == null) {
                                continue;
                            }
                            obj.put(key, value);
                        }
                    }
                }
            }
            // These SDK fields are put after the parsed pairs, so a caller pair named sdkver,
            // _androidid or userId is overwritten.
            obj.put("sdkver", "overseas-v" + Q1Utils.getVersion());
            obj.put("_androidid", Q1Utils.androidId());
            obj.put("userId", AccountUtils.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // ExtInfo is set even when extStr is empty or a JSONException cuts the loop short, because
        // this put sits outside the try; the JSON then holds whatever was added before the
        // exception.
        map.put("ExtInfo", obj.toString());
    }

    private static String sign(Map<String, Object> map) {
        String appLogKey = Q1Utils.appLogKey();
        // The field order and the "_" separator define the signature, so the receiving side must
        // rebuild the same string, and reordering or adding a field changes every Sign. For
        // example PID P, APPID A, OS Android, through StartTime T and key K, join as
        // "P_A_Android_..._T_K" before MD5.
        String join = TextUtils.join("_", new Object[] {
            map.get("PID"),
            map.get("APPID"),
            map.get("OS"),
            map.get("MOD"),
            map.get("VER"),
            map.get("MAC"),
            map.get("UUID"),
            map.get("RADID"),
            map.get("RSID"),
            map.get("StartTime"),
            appLogKey
        });
        return DigestUtils.getMD5(join);
    }

    private static String signRoleParams(Map<String, Object> map) {
        String appLogKey = Q1Utils.appLogKey();
        // Uses the same scheme as sign() but over the role request's keys, with LoginTime and
        // ServerID taking the place of the device model fields. ServerID is an Integer here and
        // joins as its decimal text.
        String join = TextUtils.join("_", new Object[] {
            map.get("APPID"),
            map.get("MAC"),
            map.get("UUID"),
            map.get("RADID"),
            map.get("RSID"),
            map.get("LoginTime"),
            map.get("ServerID"),
            appLogKey
        });
        return DigestUtils.getMD5(join);
    }

    private Map<String, Object> getPublicProperties() {
        // These fields feed both sign() and the start request body. Location, ConnType, the IMEIs,
        // android_id, ActorID and advertising_id are sent but not signed.
        Map<String, Object> map = new HashMap<>();
        map.put("APPID", MetaUtils.appId());
        map.put("OS", "Android");
        map.put("MOD", Build.MODEL);
        map.put("VER", Build.VERSION.RELEASE);
        map.put("UUID", Q1Utils.uuid());
        map.put("RADID", MetaUtils.radid());
        map.put("RSID", MetaUtils.rsid());
        map.put("PID", MetaUtils.pid());

        map.put("StartTime", TimeUtils.getNowTimeStamp());
        map.put("MAC", Q1Utils.getLocalMac());
        map.put("Location", Q1Utils.location());
        map.put("ConnType", Q1Utils.connectionType());
        map.put("imei1", Q1Utils.imei());
        map.put("imei2", Q1Utils.imei2());
        map.put("android_id", Q1Utils.androidId());
        map.put("ActorID", ReportSpUtils.id());

        // The Google ID manager is looked up by name on each call. If none is registered,
        // advertising_id is sent as an empty string rather than left out.
        GoogleIdManager googleIdManager = (GoogleIdManager) Q1Sdk.sharedInstance().getManager("googleIdManager");
        String googleId = googleIdManager == null ? "" : googleIdManager.getGoogleId();
        map.put("advertising_id", googleId);
        return map;
    }

    private Map<String, Object> getRoleParams(int serverId,
                                              String roleId,
                                              String name,
                                              int level,
                                              String userId,
                                              String action,
                                              String extra) {
        // Stores the role values as passed, so the caller must resolve any stored fallbacks first.
        // The request timestamp is keyed LoginTime here rather than StartTime, matching what
        // signRoleParams reads.
        Map<String, Object> map = new HashMap<>();
        map.put("APPID", MetaUtils.appId());
        map.put("ServerID", serverId);
        map.put("ActorID", roleId);
        map.put("ActorName", name);
        map.put("ActorLevel", level);
        map.put("User", userId);
        map.put("PID", MetaUtils.pid());
        map.put("IP", Q1Utils.getIpAddress(true));

        map.put("MAC", Q1Utils.getLocalMac());
        map.put("UUID", Q1Utils.uuid());
        map.put("RADID", MetaUtils.radid());
        map.put("RSID", MetaUtils.rsid());
        map.put("LoginTime", TimeUtils.getNowTimeStamp());
        map.put("Action", action);
        putExtra(map, extra);
        return map;
    }
}
