/*
 * Key names for values stored in the SDK's sp file: login state, bound accounts, identity checks,
 * trial play and privacy policy consent. Every key except "cb_pri_policy" starts with q1_, so that
 * prefix alone does not find every key.
 */
package com.q1.sdk.abroad.constants;

/**
 * sp文件相关常量
 *
 */

public class SpConstants {

    //用户id
    public static final String SP_NAME_USER_ID = "q1_user_id";
    //角色id
    public static final String SP_NAME_ROLE_ID = "q1_role_id";
    //项目session
    public static final String SP_NAME_SESSION = "q1_session";
    //用户绑定的账号列表
    public static final String SP_NAME_USER_TYPE_LIST = "q1_user_type_list";
    //最近一次登陆时间戳
    public static final String SP_NAME_LOGIN_TIME = "q1_login_time";
    // 最近一次登录的平台
    public static final String SP_NAME_LATEST_LOGIN_PLATFORM = "q1_latest_login_platform";
    // 首次启动
    public static final String SP_NAME_FIRST_TIME_START = "q1_first_time_start";
    // 邮箱账号
    public static final String SP_NAME_EMAIL = "q1_email";
    //是否需要弹出身份证填写框
    public static final String SP_NAME_NEED_ID_AUTH = "q1_need_id_auth";
    //身份认证状态
    public static final String SP_NAME_ID_AUTH_STATUS = "q1_id_auth_status";
    //是否试玩
    public static final String SP_NAME_TRIAL = "q1_trial";
    // 是否第一次获取过imei
    public static final String SP_NAME_FIRST_TIME_IMEI = "q1_first_time_get_imei";
    //是否勾选了消息隐私协议
    public static final String SP_NAME_CB_PRI_POLICY = "cb_pri_policy";

    /**
     * The three privacy keys below keep a count, a version and a consent flag separately, so an
     * acceptance can be checked against the policy version it was given for.
     */
    public static final String SP_NAME_OPEN_INFO = "q1_open_info";

    //隐私协议弹窗的展示次数
    public static final String SP_NAME_START_NUM = "q1_start_num";

    //隐私协议版本号
    public static final String SP_NAME_PRI_POLICY_VER = "q1_pri_policy_ver";

    //是否同意隐私协议
    public static final String SP_NAME_PRI_POLICY = "q1_pri_policy";

}
