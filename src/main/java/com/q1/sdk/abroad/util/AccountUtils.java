/*
 * Account state is read and written here, with every value delegated to Q1SpUtils. saveSession and
 * saveUserInfo both record the login time in whole seconds. getUserInfo rebuilds a UserInfo from
 * the stored fields and the user-type list, and packs the email as JSON into the extra field.
 */
package com.q1.sdk.abroad.util;

import android.text.TextUtils;

import com.q1.sdk.abroad.entity.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class AccountUtils {
    public static String getSession() {
        return Q1SpUtils.getSession();
    }

    public static void saveSession(String session) {
        Q1SpUtils.saveSession(session);
        // Epoch milliseconds are divided down to seconds, e.g. 12345678 ms is stored as 12345.
        Q1SpUtils.saveLoginTime(System.currentTimeMillis() / 1000);
    }

    public static long getLastLoginTime() {
        return Q1SpUtils.getLoginTime();
    }

    public static String getOpenInfo() {
        return Q1SpUtils.getOpenInfo();
    }

    public static String getUserId() {
        return Q1SpUtils.getUserId();
    }

    public static boolean isTrial() {
        return Q1SpUtils.isTrial();
    }

    public static UserInfo getUserInfo() {
        UserInfo userInfo = new UserInfo(isTrial(), getSession(), getUserId(), getOpenInfo(), getIdAuth(), Q1SpUtils.getUserTypeList());
        Map<String, String> params = new HashMap<>();
        params.put("email", AccountUtils.getEmail());
        // The extra field holds a one-key JSON object such as {"email":"..."}.
        userInfo.setExtra(GsonUtils.toJson(params));
        return userInfo;
    }

    private static String getEmail() {
        return Q1SpUtils.getEmail();
    }

    /**
     * Email and the user-type list are not written here; they come only from saveEmail and
     * Q1SpUtils.saveUserTypeList.
     */
    public static void saveUserInfo(UserInfo userInfo) {
        Q1SpUtils.saveSession(userInfo.getSession());
        Q1SpUtils.saveUserId(userInfo.getUserId());
        Q1SpUtils.saveOpenInfo(userInfo.getOpenInfo());
        Q1SpUtils.saveTrial(userInfo.isTrial());
        Q1SpUtils.saveLoginTime(System.currentTimeMillis() / 1000);
        saveIdAuth(userInfo.getIdAuth());
    }

    public static boolean isVisitor() {
        // Both a non-empty session and the trial flag are needed. Because Q1SpUtils.isTrial passes
        // true as its default, a fresh install with no session would otherwise count as a visitor.
        return !TextUtils.isEmpty(getSession()) && isTrial();
    }

    public static void saveIdAuth(int idAuth) {
        Q1SpUtils.saveIdAuth(idAuth);
    }

    public static int getIdAuth() {
        return Q1SpUtils.getIdAuth();
    }

    public static void saveEmail(String email) {
        Q1SpUtils.saveEmail(email);
    }

    public static void saveOpenInfo(String openInfo) {
        Q1SpUtils.saveOpenInfo(openInfo);
    }

}
