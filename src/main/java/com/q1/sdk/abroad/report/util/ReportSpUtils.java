/*
 * Stores the current game role's details and some launch bookkeeping in key-value preferences
 * through SpUtils, so report code can read them back later. save copies a whole EventParams but
 * skips empty strings and numbers of 0 or below. The single-field savers write whatever value they
 * are given. When nothing was stored, readers return 0 for numbers and 1 for the first-launch
 * flag.
 */
package com.q1.sdk.abroad.report.util;

import android.text.TextUtils;

import com.q1.sdk.abroad.report.entity.EventParams;
import com.q1.sdk.abroad.util.LogUtils;
import com.q1.sdk.abroad.util.SpUtils;

public class ReportSpUtils {

    public final static String KEY_START_NUM = "report_start_num";
    public final static String KEY_IS_FIRST = "report_is_first";

    /**
     * These keys are private, and role_id and game_user_id are written only by save, so other code
     * can read them only through id() and gameUserId().
     */
    private final static String KEY_ID = "role_id";
    private final static String KEY_SERVER_ID = "server_id";
    private final static String KEY_NAME = "role_name";
    private final static String KEY_LEVEL = "role_level";
    private final static String KEY_VIP_LEVEL = "role_vip_level";
    private final static String KEY_GAME_USER_ID = "game_user_id";

    public static void saveRoleName(String name) {
        SpUtils.putString(KEY_NAME, name);
    }

    public static void saveLevel(int level) {
        SpUtils.putInt(KEY_LEVEL, level);
    }

    public static void saveVipLevel(int viplevel) {SpUtils.putInt(KEY_VIP_LEVEL, viplevel);}

    public static void saveServerId(int serverId) {
        SpUtils.putInt(KEY_SERVER_ID, serverId);
    }

    public static int serverId() {
        return SpUtils.getInt(KEY_SERVER_ID, 0);
    }
    public static int vipLevel() {
        return SpUtils.getInt(KEY_VIP_LEVEL, 0);
    }

    public static String name() {
        return SpUtils.getString(KEY_NAME);
    }

    public static int level() {
        return SpUtils.getInt(KEY_LEVEL, 0);
    }

    public static String id() {
        return SpUtils.getString(KEY_ID);
    }

    /**
     * A field is written only when it carries a value: null or empty strings and numbers of 0 or
     * below leave the stored entry untouched. For example, params with serverId 0 and roleLevel 12
     * update the level to 12 and keep the earlier server id.
     */
    public static void save(EventParams params) {
        String roleId = params.getRoleId();
        if (!TextUtils.isEmpty(roleId)) {
            SpUtils.putString(KEY_ID, roleId);
        }
        int serverId = params.getServerId();
        if (serverId > 0) {
            SpUtils.putInt(KEY_SERVER_ID, serverId);
        }
        String roleName = params.getRoleName();
        if (!TextUtils.isEmpty(roleName)) {
            SpUtils.putString(KEY_NAME, roleName);
        }
        int roleLevel = params.getRoleLevel();
        if (roleLevel > 0) {
            SpUtils.putInt(KEY_LEVEL, roleLevel);
        }
        int vipLevel = params.getVipLevel();
        if (vipLevel > 0) {
            SpUtils.putInt(KEY_VIP_LEVEL, vipLevel);
        }
        String gameUserId = params.getGameUserId();
        if (!TextUtils.isEmpty(gameUserId)) {
            SpUtils.putString(KEY_GAME_USER_ID, gameUserId);
        }
    }

    /**
     * Returns 1 until saveFirst stores something else, so an install that never called saveFirst
     * reads as first.
     */
    public static int isFirst(){
        return SpUtils.getInt(KEY_IS_FIRST, 1);
    }

    public static void saveFirst(int isFirst){
        SpUtils.putInt(KEY_IS_FIRST, isFirst);
    }

    public static void saveStartNum(int num){
        SpUtils.putInt(KEY_START_NUM, num);
    }

    public static int getStartNum(){
        return SpUtils.getInt(KEY_START_NUM, 0);
    }

    /**
     * First tries an int read of game_user_id and returns it as text. If that read throws, it logs
     * the exception and returns the stored string instead. save writes this key as a string.
     */
    public static String gameUserId(){
        try{
            return String.valueOf(SpUtils.getInt(KEY_GAME_USER_ID));
        }catch (Exception e){
            LogUtils.e(e.toString());
            e.printStackTrace();
            return SpUtils.getString(KEY_GAME_USER_ID);
        }
    }
}
