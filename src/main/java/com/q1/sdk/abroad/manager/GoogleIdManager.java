package com.q1.sdk.abroad.manager;

/**
 * @describe 统计用户Google账号
 */

public interface GoogleIdManager {

    /**
     * 获取当前设备绑定的Google账号
     * @return Google账号
     */
    String getGoogleId();
}
