/*
 * Parameter and field names for network requests and responses. The values mix PascalCase,
 * lowerCamel and lower case, so each key must be used exactly as written.
 */
package com.q1.sdk.abroad.constants;

/**
 * 网络请求键常量
 *
 */
public class RequestKeys {

    public static final String MESSAGE = "message";
    public static final String CODE = "code";

    /**
     * APP_ID's text is "GameID" and APP_KEY's is "appkey", so the constant names do not match the
     * text they hold.
     */
    public static final String APP_ID = "GameID";
    public static final String APP_KEY = "appkey";
    public static final String BIND = "Userbind";
    public static final String CANBIND = "canbind";
    public static final String CAPTCHA = "verifyCode";

    public static final String PHONE = "phoneNumber";
    public static final String USER_NAME = "username";
    public static final String SESSION = "session";

    public static final String TIME = "time";
    public static final String MD5 = "sign";
    public static final String RADID = "Radid";
    public static final String RSID = "Rsid";
    /**
     * PID and LOGIN_PID differ only in case, "PID" against "pid", so choosing the wrong one sends
     * a different key.
     */
    public static final String PID = "PID";
    public static final String LOGIN_PID = "pid";
    public static final String PUID = "Puid";

    public static final String SDK_VERSION = "sdk_version";

    public static final String ID_CARD_NO = "IDCardNO";

    public static final String LANGUAGE = "Language";

    public static final String PWD = "Password";
    public static final String EMAIL = "email";
    public static final String OLD_PWD = "oldpassword";

    public static final String NON_KID = "non_kid";
    public static final String EMAIL_BODY = "emailbody";
    public static final String EMAIL_TITLE = "emailtitle";
    public static final String UUID = "UUID";
    public static final String IsAD = "IsAD";
    public static final String TRIAL = "istry";
    public static final String EMAIL_BINDED = "isbindemail";
    public static final String PHONE_BINDED = "isbindphone";
    public static final String RECOMMENDER_ID = "recommendUserId";
    /**
     * USER_ID here is "UserID" while ReportConstants.USER_ID is "userId"; the two are not
     * interchangeable.
     */
    public static final String USER_ID = "UserID";
    public static final String NEW_PWD = "newpassword";
    public static final String USER = "user";
    public static final String TYPE = "type";
}
