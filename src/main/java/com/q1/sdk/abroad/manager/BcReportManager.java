package com.q1.sdk.abroad.manager;

/**
 * @describe PV,UV等统计事件
 */

public interface BcReportManager {

    /**
     * 用户点击PV/UV事件
     * @param eventType 需要上传的事件类型
     * @param sex 当前角色的SEX
     * @param factionId 当前角色的FACTIONID
     * @param level 当前角色的LEVEL
     * @param roleId 当前角色的ACTORID
     * @param scheme 当前角色的SCHEME
     * @param serverId 当前角色的GAMESVRID
     */
    void trackUserEvent(int eventType, String sex, String factionId, int level, String roleId, String scheme, String serverId);

    /**
     * 用户点击开始游戏事件
     * @param scheme 当前角色的SCHEME
     * @param plat 当前角色的PLATFORM
     */
    void trackStartEvent(String scheme,String plat);

    /**
     * 游戏角色升级
     * @param level 当前角色的LEVEL
     * @param actId 当前角色的ACTID
     * @param actorId 当前角色的ACTORID
     * @param vipLv 当前角色的VIP
     * @param actorName 当前角色的ACTORNAME
     */
    void trackLevelUp(int level, String actId, String actorId, int vipLv, String actorName);
}
