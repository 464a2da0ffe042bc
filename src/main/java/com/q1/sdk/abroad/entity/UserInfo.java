/*
 * Holds the user data handed back after login: trial flag, session, user id, open info, idAuth
 * code, user-type list and an extra string. Objects are filled either through one of the
 * constructors or field by field through the setters, and nothing is validated.
 */
package com.q1.sdk.abroad.entity;

import android.text.TextUtils;

/**
 * 登录成功后返回的用户信息。
 */

public class UserInfo {

    /** 是否是试玩账号 */
    private boolean mTrial;
    /** 附加信息 */
    private String mExtra;

    /** 用户的身份标识 */
    private String mSession;
    /** sdk用户的唯一标识 */
    private String mUserId;
    /** 开放信息 */
    private String mOpenInfo;
    /** 实名认证信息 */
    private int mIdAuth;
    /** 用户类型 */
    private String mUserTypeList;

    public UserInfo(){

    }
    /**
     * This constructor leaves mUserTypeList null, unlike the one below, which stores "" for null or
     * empty input.
     */
    public UserInfo(boolean trial, String session, String userId, String openInfo, int idAuth){
        this.mTrial = trial;
        this.mSession = session;
        this.mUserId = userId;
        this.mOpenInfo = openInfo;
        this.mIdAuth = idAuth;
    }

    /**
     * Neither constructor sets mExtra, so it stays null until setExtra is called.
     */
    public UserInfo(boolean trial, String session, String userId, String openInfo, int idAuth, String usertypelist ){
        this.mTrial = trial;
        this.mSession = session;
        this.mUserId = userId;
        this.mOpenInfo = openInfo;

        this.mIdAuth = idAuth;
        if(TextUtils.isEmpty(usertypelist)) {
            this.mUserTypeList = "";
        }else {
            this.mUserTypeList = usertypelist;
        }
    }
    /** 用户类型 */
    public String getUserTypeList() {
        return mUserTypeList;
    }

    /**
     * Stores null as given, so the empty-string handling of the six-argument constructor holds
     * only until this setter is called.
     */
    public void setUserTypeList(String userTypeList) {
        this.mUserTypeList = userTypeList;
    }
    /**
     * idAuth is a plain int whose value the caller supplies, and this class does not check its
     * range.
     */
    public int getIdAuth() {
        return mIdAuth;
    }

    public void setIdAuth(int idAuth) {
        this.mIdAuth = idAuth;
    }

    public String getExtra() {
        return mExtra;
    }

    public void setExtra(String extra) {
        this.mExtra = extra;
    }

    public void setSession(String session){
        this.mSession = session;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public boolean isTrial() {
        return mTrial;
    }

    public void setTrial(boolean trial) {
        this.mTrial = trial;
    }

    public String getOpenInfo() {
        return mOpenInfo;
    }

    public void setOpenInfo(String openInfo) {
        this.mOpenInfo = openInfo;
    }

    public String getSession(){
        return mSession;
    }
    public String getUserId(){
        return mUserId;
    }

    /**
     * Leaves out mIdAuth, mUserTypeList and mExtra, so log lines built from it do not show them.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "mTrial=" + mTrial +
                ", mSession='" + mSession + '\'' +
                ", mUserId='" + mUserId + '\'' +
                ", mOpenInfo='" + mOpenInfo + '\'' +
                '}';
    }
}
