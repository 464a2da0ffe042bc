/*
 * Holds the game's app id, key and pid, the radid and rsid values, an MD5 of the device IMEI and
 * the device UUID, none of which change after construction. Q1Sdk.getConfiguration builds a new
 * instance on each call, so an instance someone keeps does not follow later changes.
 */
package com.q1.sdk.abroad.core;

/**
 * The game's identity and the device's, as the SDK reads them from the manifest and the device.
 */
public class Configuration {
    private String mAppId;
    private String mAppKey;
    private int mPid;
    private String mRadid;
    private String mRsid;
    private String mImeiMd5;
    private String mUuid;

    public Configuration(String appId, String appKey, int pid, String radid, String rsid, String imeiMd5, String uuid) {
        mAppId = appId;
        mAppKey = appKey;
        mPid = pid;
        mRadid = radid;
        mRsid = rsid;
        mImeiMd5 = imeiMd5;
        mUuid = uuid;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public int getPid() {
        return mPid;
    }

    public String getRadid() {
        return mRadid;
    }

    public String getRsid() {
        return mRsid;
    }

    public String getImeiMd5() {
        return mImeiMd5;
    }

    public String getUuid() {
        return mUuid;
    }
}
