package com.q1.sdk.abroad.manager;

import java.util.UUID;

/**
 * @describe 设备信息相关
 */

public interface DeviceManager {

    /**
     * 获取设备的IMEI
     * @return 设备的IMEI
     */
    String getImei();

    /**
     * 获取设备的UUID
     * @return 设备的UUID
     */
    UUID getDeviceUuid();

    /**
     * 当前设备是否为模拟器
     * @return true->是 false->否
     */
    boolean isEmulator();
}
