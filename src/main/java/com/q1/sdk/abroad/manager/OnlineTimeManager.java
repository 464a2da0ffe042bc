package com.q1.sdk.abroad.manager;

/**
 * @describe 在线时间
 */

public interface OnlineTimeManager {
    /**
     * 统计onPause的时间
     */
    void onPause();

    /**
     * 统计onResume的时间
     */
    void onResume();

}
