/*
 * Named keys over SpUtils hold login, user and launch state, read and written mostly through
 * AccountUtils. Each getter pairs with a setter on the same key string, so renaming a key in one
 * place leaves values saved under the old name unread. Several getters pass defaults: true for
 * trial and the two first-time flags, 0 for id auth, and the guest constant for the latest login
 * platform. clear() delegates to SpUtils.clear rather than removing these keys one by one.
 */
package com.q1.sdk.abroad.util;

import com.q1.sdk.abroad.constants.CommConstants;

public class Q1SpUtils {

    private static final String KEY_GOOGLE_ID = "google_id";

    public static String getGoogleId() {
        return SpUtils.getString(KEY_GOOGLE_ID, "");
    }

    public static void saveGoogleId(String googleId) {
        SpUtils.putString(KEY_GOOGLE_ID, googleId);
    }

    public static String getSession() {
        return SpUtils.getString("q1_session");
    }

    public static void saveSession(String session) {
        SpUtils.putString("q1_session", session);
    }

    public static long getLoginTime() {
        return SpUtils.getLong("q1_login_time");
    }

    public static void saveLoginTime(long loginTime) {
        SpUtils.putLong("q1_login_time", loginTime);
    }


    public static int getStartNum() {
        return SpUtils.getInt("q1_start_num");
    }

    public static void incrementStartNum() {
        // The counter is read and then rewritten as count + 1, e.g. a stored 2 becomes 3.
        SpUtils.putInt("q1_start_num", getStartNum() + 1);
    }

    public static String getRoleId() {
        return SpUtils.getString("q1_role_id");
    }

    public static void saveRoleId(String roleId) {
        SpUtils.putString("q1_role_id", roleId);
    }

    public static String getOpenInfo() {
        return SpUtils.getString("q1_open_info");
    }

    public static void saveOpenInfo(String openInfo) {
        SpUtils.putString("q1_open_info", openInfo);
    }

    public static String getUserId() {
        return SpUtils.getString("q1_user_id");
    }

    public static void saveUserId(String userId) {
        SpUtils.putString("q1_user_id", userId);
    }

    public static void saveTrial(boolean trial) {
        SpUtils.putBoolean("q1_trial", trial);
    }

    public static boolean isTrial() {
        // The default of true makes a user with no saved flag count as trial;
        // AccountUtils.isVisitor also requires a session, so this default alone does not make a
        // visitor.
        return SpUtils.getBoolean("q1_trial", true);
    }

    /**
     * 第一次启动获取imei
     */
    public static boolean isFirstTimeGetImei() {
        // Stays true until saveFirstTimeGetImei(false) is called.
        return SpUtils.getBoolean("q1_first_time_get_imei", true);
    }
    public static void saveFirstTimeGetImei(boolean isFirstTimeGetImei) {
        SpUtils.putBoolean("q1_first_time_get_imei", isFirstTimeGetImei);
    }

    public static void clear() {
        SpUtils.clear();
    }

    public static void saveIdAuth(int idAuth) {
        SpUtils.putInt("q1_id_auth_status",idAuth);
    }
    public static int getIdAuth() {
        return SpUtils.getInt("q1_id_auth_status",0);
    }
    public static void saveEmail(String email){
        LogUtils.d("saveEmail:"+email);
        SpUtils.putString("q1_email",email);
    }
    public static String getEmail(){
        return SpUtils.getString("q1_email");
    }

    public static int latestLoginPlatform(){
        // Until a platform is saved, the guest constant is returned.
        return SpUtils.getInt("q1_latest_login_platform", CommConstants.LOGIN_PLATFORM_GUEST);
    }

    public static void saveLatestLoginPlatform(int platform){
        SpUtils.putInt("q1_latest_login_platform", platform);
    }

    public static void saveUserTypeList(String userTypeList) {
        SpUtils.putString("q1_user_type_list",userTypeList);
    }

    public static String getUserTypeList(){
        // The list is kept as one string, and AccountUtils passes it into UserInfo as stored.
        return SpUtils.getString("q1_user_type_list");
    }

    public static boolean isFirstTimeStart() {
        // Same pattern as the IMEI flag: true until saveFirstTimeStart(false) records that a
        // launch has happened.
        return SpUtils.getBoolean("q1_first_time_start", true);
    }
    public static void saveFirstTimeStart(boolean isFirstTimeStart) {
        SpUtils.putBoolean("q1_first_time_start", isFirstTimeStart);
    }
}
