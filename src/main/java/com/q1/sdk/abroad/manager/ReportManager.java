package com.q1.sdk.abroad.manager;

import com.q1.sdk.abroad.report.InitConfig;

import java.util.Map;

/**
 * @describe reporter接口
 */

public interface ReportManager {

    /**
     * 初始化reporter的Config
     * @param initConfig config
     */
    void init(InitConfig initConfig);

    /**
     * 统计预定义事件
     * @param event 事件名称
     * @param properties 事件所需要的信息
     */
    void track(String event, Map<String, Object> properties);

    /**
     * 统计用户登录事件
     * @param userId 当前登录的userID
     */
    void login(String userId);
}
