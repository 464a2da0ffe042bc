/*
 * Key names for the SDK's meta entries: Q1 app identity and channel ids, pay key, debug flag,
 * Google client id and the settings for third-party reporting services.
 */
package com.q1.sdk.abroad.constants;

/**
 * meta信息相关常量
 *
 */
public class MetaConstants {


    public static final String KEY_APPID = "Q1_APPID";
    public static final String KEY_APPKEY = "Q1_APPKEY";
    public static final String KEY_MENDER_ID = "Q1_MENDER_ID"; // 补量渠道
    /**
     * The Pid, Rsid, Radid and Puid keys use mixed case after the Q1_ prefix while the other keys
     * are upper case, so a lookup must match the exact spelling.
     */
    public static final String KEY_PID = "Q1_Pid";
    public static final String KEY_RSID = "Q1_Rsid";
    public static final String KEY_RADID = "Q1_Radid";
    public static final String KEY_PUID = "Q1_Puid";
    public static final String KEY_DEBUG = "Q1_DEBUG";
    public static final String KEY_PAY_KEY = "Q1_PAY_KEY";

    public static final String KEY_GOOGLE_CLIENT_ID = "Q1_Google_Client_Id";

    //adjust上报的key
    public static final String KEY_ADJUST_APP_TOKEN = "Q1_ADJUST_APP_TOKEN";

    //sensors上报服务URL的key
    public static final String KEY_SENSORS_SERVER_URL = "Q1_SENSORS_SERVER_URL";

    //thinking上报的Appid
    public static final String KEY_THINKING_APPID = "Q1_THINKING_APPID";
    public static final String KEY_THINKING_URL = "Q1_THINKING_URL";

    //头条广告的Appid
    public static final String KEY_TOUTIAO_APPID = "Q1_TOUTIAO_APPID";

}
