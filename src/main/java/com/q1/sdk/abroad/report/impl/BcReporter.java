/*
 * Sends two kinds of log records to the backend over HTTP: app start events and role events. Each
 * public track method builds a flat parameter map, adds an MD5 signature over a fixed subset of
 * its fields plus the app log key, attaches an ExtInfo JSON string, and hands the map to
 * reportAppData. That method queues the POST on one background thread, where reportAppDataInternal
 * sends it and only logs the outcome; nothing is returned to the caller or retried.
 */
package com.q1.sdk.abroad.report.impl;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import bolts.Task;

import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.http.HttpExecutor;
import com.q1.sdk.abroad.http.HttpResp;
import com.q1.sdk.abroad.http.Router;
import com.q1.sdk.abroad.report.IBcReporter;
import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.report.entity.ReportEntity;
import com.q1.sdk.abroad.report.util.ReportSpUtils;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.DigestUtils;
import com.q1.sdk.abroad.util.GsonUtils;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.TimeUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class BcReporter implements IBcReporter {
    /**
     * One worker thread, so queued reports are posted one at a time, in the order they were
     * submitted, and never on the caller's thread.
     */
    private Executor mExecutor = Executors.newSingleThreadExecutor();

    /**
     * Builds the start signature from the values of PID, APPID, OS, MOD, VER, MAC, UUID, RADID,
     * RSID and StartTime, joined with underscores, with the app log key appended, then hashed with
     * MD5. Keys such as action, Location or ActorID are not covered. A missing entry is appended
     * as the text null, and any change to the field order or set changes the digest.
     */
    private static String sign(Map<String, Object> publicProperties) {
        String key = Q1Utils.appLogKey();
        StringBuilder raw = new StringBuilder();
        raw.append(publicProperties.get("PID"));
        raw.append("_");
        raw.append(publicProperties.get("APPID"));
        raw.append("_");
        raw.append(publicProperties.get("OS"));
        raw.append("_");
        raw.append(publicProperties.get("MOD"));
        raw.append("_");
        raw.append(publicProperties.get("VER"));
        raw.append("_");
        raw.append(publicProperties.get("MAC"));
        raw.append("_");
        raw.append(publicProperties.get("UUID"));
        raw.append("_");
        raw.append(publicProperties.get("RADID"));
        raw.append("_");
        raw.append(publicProperties.get("RSID"));
        raw.append("_");
        raw.append(publicProperties.get("StartTime"));
        raw.append("_");
        raw.append(key);
        return DigestUtils.getMD5(raw.toString());
    }

    /**
     * Role-event counterpart of sign, covering APPID, MAC, UUID, RADID, RSID, LoginTime and
     * ServerID. ServerID here is the value after getRoleParams has applied its stored fallback.
     */
    private static String signRoleParams(Map<String, Object> roleParams) {
        String key = Q1Utils.appLogKey();
        StringBuilder raw = new StringBuilder();
        raw.append(roleParams.get("APPID"));
        raw.append("_");
        raw.append(roleParams.get("MAC"));
        raw.append("_");
        raw.append(roleParams.get("UUID"));
        raw.append("_");
        raw.append(roleParams.get("RADID"));
        raw.append("_");
        raw.append(roleParams.get("RSID"));
        raw.append("_");
        raw.append(roleParams.get("LoginTime"));
        raw.append("_");
        raw.append(roleParams.get("ServerID"));
        raw.append("_");
        raw.append(key);
        return DigestUtils.getMD5(raw.toString());
    }

    @Override
    public void trackStartEvent(EventParams eventParams) {
        Map<String, Object> publicParams = getPublicProperties();
        String action = eventParams.getAction();
        // The action is sent under lowercase action, which reportAppDataInternal looks for first;
        // it is put before signing, but sign does not read it.
        publicParams.put("action", action);
        String sign = sign(publicParams);
        publicParams.put("Sign", sign);
        StringBuilder stringBuilder = new StringBuilder();
        // Only an onCreate start carries the launch counter, placed before the caller's extra. A
        // count of 3 and extra a=1 give startNum=3;a=1, which putExtra turns into two ExtInfo
        // keys. A null extra is appended as the text null, which putExtra skips because it has no
        // equals sign.
        if ("onCreate".equals(action)) {
            stringBuilder.append("startNum=" + Q1SpUtils.getStartNum() + ";" );
        }
        stringBuilder.append(eventParams.getExtra());
        putExtra(publicParams, stringBuilder.toString());
        reportAppData(Router.Cmd.LOG_START, publicParams);
    }

    @Override
    public void trackUserEvent(EventParams eventParams) {
        Map<String, Object> roleParams = getRoleParams(eventParams.getServerId(), eventParams.getRoleId(),
                eventParams.getRoleName(), eventParams.getRoleLevel(), eventParams.getUserId(),
                eventParams.getAction(), eventParams.getExtra());
        // An empty or null action ends the call here, so nothing is signed or sent.
        if (TextUtils.isEmpty(eventParams.getAction())) {
            return;
        }
        // Signing comes after getRoleParams, so the signature covers the fallback values actually
        // sent, such as a stored ServerID when the caller passed 0.
        String sign = signRoleParams(roleParams);
        roleParams.put("Sign", sign);
        reportAppData(Router.Cmd.LOG_LOGIN, roleParams);
    }

    /**
     * Runs on the executor thread. Start events carry lowercase action and role events carry
     * Action, so the log label is looked up under both keys.
     */
    private void reportAppDataInternal(String url, Map<String, Object> params) {
        Object action;
        if (params.containsKey("action")) {
            action = params.get("action");
        } else {
            action = params.get("Action");
        }
        HttpResp httpResp = HttpExecutor.doPost(url, params);
        LogUtils.d("url: " + url);
        LogUtils.d("params: " + GsonUtils.toJson(params));
        LogUtils.d("response: " + httpResp.getBody());
        int responseCode = httpResp.getResponseCode();
        // Any status other than 200 is logged, and the body is not parsed.
        if (responseCode != HttpURLConnection.HTTP_OK) {
            LogUtils.d("上报失败, " + responseCode + " , " + action);
            return;
        }
        String response = httpResp.getBody();
        ReportEntity reportEntity = GsonUtils.toBean(response, ReportEntity.class);
        // With HTTP 200 the body is read as a ReportEntity, and only code 1 counts as accepted.
        // Any other code is logged as a failure, and the logged status is then 200.
        if (reportEntity.getCode() == 1) {
            LogUtils.d("上报成功, " + action);
        } else {
            LogUtils.d("上报失败, " + responseCode + " , " + action);
        }
    }

    /**
     * The URL lookup and the POST both run inside the Bolts task on mExecutor, so the caller
     * returns at once. The returned Task is not kept, so an exception thrown inside it stays in
     * that task.
     */
    private void reportAppData(final Router.Cmd cmd, final Map<String, Object> params) {
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                String url = Router.makeUrl(cmd);
                reportAppDataInternal(url, params);
                return null;
            }
        }, mExecutor);
    }

    private void putExtra(Map<String, Object> params) {
        putExtra(params, null);
    }

    /**
     * Parses pushExt as key=value pairs separated by semicolons into a JSON object, adds sdkver,
     * packageName, _androidid and userId, and stores the object's text under ExtInfo. Pairs that
     * do not split into exactly two parts are dropped, so both a=b=c and a= are skipped. The fixed
     * keys are written last, so they replace a caller pair with the same name, such as userId.
     */
    private void putExtra(Map<String, Object> params, String pushExt) {
        Q1Sdk sdk = Q1Sdk.sharedInstance();
        Application application = sdk.getApplication();
        // Without an Application the map gets no ExtInfo entry at all.
        if (application == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(pushExt)) {
                String[] exts = pushExt.split(";");
                for (String ext : exts) {
                    if (ext == null) {
                        continue;
                    }
                    String[] info = ext.split("=");
                    if (info.length != 2) {
                        continue;
                    }
                    String key = info[0];
                    String value = info[1];
                    if (key == null || value == null) {
                        continue;
                    }
                    jsonObject.put(key, value);
                }
            }
            jsonObject.put("sdkver", Q1Utils.getVersion());
            jsonObject.put("packageName", sdk.getContext().getPackageName());
            jsonObject.put("_androidid", Q1Utils.androidId());
            jsonObject.put("userId", AccountUtils.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("ExtInfo", jsonObject.toString());
    }

    /**
     * Builds a new map on every call. StartTime is taken at this moment, and the start signature
     * covers it.
     */
    private Map<String, Object> getPublicProperties() {
        Map<String, Object> metaInfo = new HashMap<>();
        metaInfo.put("APPID", MetaUtils.appId());
        metaInfo.put("OS", "Android");
        metaInfo.put("MOD", Build.MODEL);
        metaInfo.put("VER", Build.VERSION.RELEASE);
        metaInfo.put("UUID", Q1Utils.uuid());
        metaInfo.put("RADID", MetaUtils.radid());
        metaInfo.put("RSID", MetaUtils.rsid());
        metaInfo.put("PID", MetaUtils.pid());
        metaInfo.put("StartTime", TimeUtils.getNowTimeStamp());
        metaInfo.put("MAC", Q1Utils.getLocalMac());
        metaInfo.put("Location", Q1Utils.location());
        metaInfo.put("ConnType", Q1Utils.connectionType());
        metaInfo.put("imei1", Q1Utils.imei());
        metaInfo.put("android_id", Q1Utils.androidId());
        metaInfo.put("ActorID", ReportSpUtils.id());
        return metaInfo;
    }

    // 服务器ID，角色ID
    private Map<String, Object> getRoleParams(int serverId, String roleId, String roleName,
                                              int roleLevel, String userId, String action, String extra) {
        // Each role field falls back to its stored value when the argument is unset: serverId or
        // roleLevel not above 0, or an empty roleId, roleName or userId. For example, roleLevel 0
        // sends ReportSpUtils.level(), while 5 sends 5.
        Map<String, Object> params = new HashMap<>();
        params.put("APPID", MetaUtils.appId());
        params.put("ServerID", serverId > 0 ? serverId : ReportSpUtils.serverId());
        params.put("ActorID", TextUtils.isEmpty(roleId) ? ReportSpUtils.id() : roleId);
        params.put("ActorName", TextUtils.isEmpty(roleName) ? ReportSpUtils.name() : roleName);
        params.put("ActorLevel", roleLevel > 0 ? roleLevel : ReportSpUtils.level());
        params.put("User", TextUtils.isEmpty(userId) ? AccountUtils.getUserId() : userId);
        params.put("PID", MetaUtils.pid());
        params.put("IP", Q1Utils.getIpAddress(true));
        params.put("MAC", Q1Utils.getLocalMac());
        params.put("UUID", Q1Utils.uuid());
        params.put("RADID", MetaUtils.radid());
        params.put("RSID", MetaUtils.rsid());
        // LoginTime is the time the map is built, and the role signature covers it.
        params.put("LoginTime", TimeUtils.getNowTimeStamp());
        params.put("Action", action);
        // ExtInfo is added last, from the caller's extra, and the signature does not cover it.
        putExtra(params, extra);
        return params;
    }

}
