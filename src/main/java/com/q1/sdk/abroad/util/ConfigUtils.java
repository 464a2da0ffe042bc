/*
 * Server-pushed configuration is stored here: save() writes each key/value pair into SpUtils, and
 * the typed getters read back the keys named by the constants at the bottom. Numeric values go in
 * as ints and everything else as strings, so each getter must use the read that matches how save
 * stored that key. The int getters pass 0 or 1 as the default.
 */
package com.q1.sdk.abroad.util;

import android.text.TextUtils;

import com.q1.sdk.abroad.entity.ConfigEntity;

public class ConfigUtils {
    public static int idAuthAfterRegister() {
        return SpUtils.getInt(REAL_NAME_REGISTER, 0);
    }

    public static int idAuthAfterLogin() {
        return SpUtils.getInt(REAL_NAME_LOGIN, 0);
    }

    public static int isTryUserBindBeforePay() {
        // This getter and trialMode pass 1 as the default, unlike the 0 used by the other flags.
        return SpUtils.getInt(BIND_BEFORE_PAY, 1);
    }

    public static int isTryUserRegTip() {
        return SpUtils.getInt(TRIAL_USER_REG_TIP, 0);
    }

    public static int showUserProtocolURL() {
        return SpUtils.getInt(SHOW_USER_PROTOCOL_URL, 0);
    }

    public static int trialMode() {
        return SpUtils.getInt(TRIAL_ENABLED, 1);
    }

    public static String serviceURL() {
        String url = SpUtils.getString(SERVICE_URL);
        // A built-in address replaces a stored value that is null or empty.
        if (TextUtils.isEmpty(url)) {
            url = "http://kf.support.example";
        }
        return url;
    }

    public static String userProtocolURL() {
        return SpUtils.getString(USER_PROTOCOL_URL);
    }

    public static String priPolicyUrl() {
        return SpUtils.getString(PRI_POLICY_URL);
    }

    public static String userProtocolVer() {
        return SpUtils.getString(USER_PROTOCOL_VER);
    }

    public static String scrollNews() {
        return SpUtils.getString(SCROLL_NEWS);
    }

    public static int isTryUserBindTip() {
        return SpUtils.getInt(TRIAL_USER_BIND_TIP, 0);
    }

    /**
     * 数值配置存为 int（空值存 -1），无法解析为数字的存为字符串
     */
    public static void save(ConfigEntity config) {
        // Each entry is tried as an int first: "1" is stored as int 1, "" as -1, and "abc" makes
        // parseInt throw, so it is stored as the string "abc".
        for (ConfigEntity.Config configInfo : config.getData()) {
            String value = configInfo.getValue();
            try {
                // An empty value stored as -1 means the int getters return -1 for that key, not
                // their default.
                int intValue = TextUtils.isEmpty(value) ? -1 : Integer.parseInt(value);
                SpUtils.putInt(configInfo.getKey(), intValue);
            } catch (Exception e) {
                SpUtils.putString(configInfo.getKey(), value);
            }
        }
    }

    /**
     * These constants are the storage keys shared by save() and the getters. A getter only sees a
     * value when the entry's key from the server equals its constant exactly.
     */
    private static final String REAL_NAME_REGISTER = "RealNameAuthentAfterRegister1";
    private static final String REAL_NAME_LOGIN = "RealNameAuthentAfterLogin1";
    private static final String BIND_BEFORE_PAY = "TryUserBindBeforePay";
    private static final String TRIAL_USER_REG_TIP = "TryUserRegTip";

    private static final String SHOW_USER_PROTOCOL_URL = "ShowUserProtocolURL";
    private static final String TRIAL_ENABLED = "TryUserEnable";
    private static final String SERVICE_URL = "ServiceURL";
    private static final String USER_PROTOCOL_URL = "UserProtocolURL";
    private static final String PRI_POLICY_URL = "PrivacyPolicyURL";
    private static final String USER_PROTOCOL_VER = "UserProtocolVer";
    private static final String SCROLL_NEWS = "ScrollNews";
    private static final String TRIAL_USER_BIND_TIP = "GJ_TryUserBindTip";

}
