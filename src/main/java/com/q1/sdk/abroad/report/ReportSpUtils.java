/*
 * Reads and writes the last known player role, server, game user id, a Google id and a
 * first-launch flag through SpUtils key-value storage. Readers fall back to fixed values when
 * nothing is stored: -1 for the server id and levels, "0" for the role id, "" for the Google id
 * and 1 for the first flag. The two save methods differ: one merges only meaningful fields from an
 * EventParams, and the other overwrites every field.
 */
package com.q1.sdk.abroad.report;

import android.text.TextUtils;

import com.q1.sdk.abroad.entity.EventParams;
import com.q1.sdk.abroad.util.SpUtils;

public class ReportSpUtils {

    public static final String KEY_IS_FIRST = "report_is_first";

    private static final String KEY_GAME_USER_ID = "game_user_id";
    private static final String KEY_GOOGLE_ID = "google_id";

    private static final String KEY_ID = "role_id";
    private static final String KEY_SERVER_ID = "server_id";
    private static final String KEY_NAME = "role_name";
    private static final String KEY_LEVEL = "role_level";
    private static final String KEY_VIP_LEVEL = "role_vip_level";

    public static String getGoogleId() {
        return SpUtils.getString(KEY_GOOGLE_ID, "");
    }

    public static void saveGoogleId(String googleId) {
        SpUtils.putString(KEY_GOOGLE_ID, googleId);
    }

    public static void saveRoleName(String roleName) {
        SpUtils.putString(KEY_NAME, roleName);
    }

    public static void saveLevel(int level) {
        SpUtils.putInt(KEY_LEVEL, level);
    }

    public static void saveVipLevel(int vipLevel) {
        SpUtils.putInt(KEY_VIP_LEVEL, vipLevel);
    }

    public static void saveServerId(int id) {
        SpUtils.putInt(KEY_SERVER_ID, id);
    }

    public static int serverId() {
        return SpUtils.getInt(KEY_SERVER_ID, -1);
    }

    public static int vipLevel() {
        return SpUtils.getInt(KEY_VIP_LEVEL, -1);
    }

    public static String name() {
        return SpUtils.getString(KEY_NAME);
    }

    public static int level() {
        return SpUtils.getInt(KEY_LEVEL, -1);
    }


    public static String id() {
        return SpUtils.getString(KEY_ID, "0");
    }

    /**
     * Skips empty strings and values of 0 or below, so a later event lacking role data keeps the
     * earlier values. For example, a saved level 7 survives an event built with roleLevel 0.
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
    }

    /**
     * Writes every key unconditionally, an empty name included. The int role id is stored as text,
     * so 42 becomes "42", matching what id() reads.
     */
    public static void save(int userId, int roleId, String roleName, int level, int vipLevel, int serverId) {
        SpUtils.putInt(KEY_GAME_USER_ID, userId);
        SpUtils.putString(KEY_ID, "" + roleId);
        SpUtils.putInt(KEY_SERVER_ID, serverId);
        SpUtils.putString(KEY_NAME, roleName);
        SpUtils.putInt(KEY_LEVEL, level);
        SpUtils.putInt(KEY_VIP_LEVEL, vipLevel);
    }

    /**
     * Returns 1 until saveFirst stores another value.
     */
    public static int isFirst() {
        return SpUtils.getInt(KEY_IS_FIRST, 1);
    }

    public static int gameUserId() {
        return SpUtils.getInt(KEY_GAME_USER_ID);
    }

    public static void saveFirst(int value) {
        SpUtils.putInt(KEY_IS_FIRST, value);
    }
}
