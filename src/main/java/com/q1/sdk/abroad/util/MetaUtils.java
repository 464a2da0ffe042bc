/*
 * SDK settings come from the application's manifest meta-data. read() reloads the meta-data Bundle
 * on every call, using the Q1Sdk context when present and otherwise the one stored by init, so
 * init must run first whenever the SDK context can be null. radid and rsid are cached in static
 * fields and are taken first from SpUtils, which setRadidAndRsid writes, then from the manifest.
 * appKey switches to the Q1_DEBUG entry in debug mode.
 */
package com.q1.sdk.abroad.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.q1.sdk.abroad.core.Q1Sdk;

public class MetaUtils {
    private static Bundle mMetaBundle;
    private static String radid = "";
    private static String rsid = "";
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    private static Bundle read() {
        try {
            Context context = Q1Sdk.sharedInstance().getContext();
            if (context == null) {
                context = sContext;
            }
            final PackageManager packageManager = context.getPackageManager();
            // Any exception in the lookup, such as a null context, leaves an empty Bundle, so the
            // getters return their defaults instead of crashing.
            final ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            mMetaBundle = applicationInfo.metaData;
        } catch (final Exception e) {
            mMetaBundle = new Bundle();
        } catch (Error e) {

        }
        return mMetaBundle;
    }

    public static String debugKey() {
        return getString("Q1_DEBUG");
    }

    public static String appKey() {
        if (Q1Sdk.sharedInstance().isDebug()) {
            return debugKey();
        }
        return getString("Q1_APPKEY");
    }

    public static String thinkingAppId() {
        return getString("Q1_THINKING_APPID");
    }

    public static String thinkingServerUrl() {
        return getString("Q1_THINKING_URL");
    }

    public static String sensorsServerUrl(){
        return "Q1_SENSORS_SERVER_URL";
    }

    public static String appId() {
        // Q1_APPID is read as an int with 0 when absent, so this returns "0", never null. A value
        // declared as a string in the manifest also reads as 0.
        return String.valueOf(read().getInt("Q1_APPID", 0));
    }

    public static int pid() {
        // Bundle.getInt without a default yields 0 when the key is absent, as does puid below.
        return read().getInt("Q1_Pid");
    }

    public static String pidName(){
        return "";
    }

    public static int puid() {
        return read().getInt("Q1_Puid");
    }

    public static String radid() {
        // The empty check makes each call query storage and the manifest again until a non-empty
        // value is found. After that, only setRadidAndRsid changes the cached value.
        if (TextUtils.isEmpty(radid)) {
            radid = SpUtils.getString("Q1_Radid");
            if (TextUtils.isEmpty(radid)) {
                radid = getString("Q1_Radid");
            }
        }
        return radid;
    }

    public static String rsid() {
        if (TextUtils.isEmpty(rsid)) {
            rsid = SpUtils.getString("Q1_Rsid");
            if (TextUtils.isEmpty(rsid)) {
                rsid = getString("Q1_Rsid");
            }
        }
        return rsid;
    }

    public static void setRadidAndRsid(String radid, String rsid) {
        if (!TextUtils.isEmpty(radid)) {
            // Both are persisted and cached, guarded by radid being non-empty.
            SpUtils.putString("Q1_Radid", radid);
            SpUtils.putString("Q1_Rsid", rsid);
            MetaUtils.radid = radid;
            MetaUtils.rsid = rsid;
        }
    }


    public static String getMenderId() {
        return getString("Q1_MENDER_ID");
    }

    public static String toutiaoAppId() {
        String appId = "";
        try {
            // Numeric meta-data is read as an int; -1 means absent or not an int, and the string
            // value (or "") is read instead.
            int appId_int = read().getInt("Q1_TOUTIAO_APPID", -1);
            if (appId_int != -1) {
                appId = appId_int + "";
            } else {
                appId = getString("Q1_TOUTIAO_APPID");
            }
        } catch (Exception e) {
            // If reading the int throws, the string form is used as well.
            appId = getString("Q1_TOUTIAO_APPID");
        }
        return appId;
    }

    public static String googleClientId() {
        return getString("Q1_Google_Client_Id");
    }

    public static String payKey() {
        return getString("Q1_PAY_KEY");
    }

    public static String getString(String key) {
        // Missing keys give "" here, whereas adjustAppToken's one-argument getString returns null.
        return read().getString(key, "");
    }

    public static String adjustAppToken() {
        return read().getString("Q1_ADJUST_APP_TOKEN");
    }
}
