/*
 * Holds the fields of one reporting event: account, server, role, payment order, an action name,
 * free-form extra text and two online-time values. The constructor is private, so instances are
 * made only through the nested Builder, and they stay mutable through setters afterwards. Builder
 * fields left unset reach the object as 0 for ints and null for String and Long. A start event
 * built with only an action therefore carries serverId 0, roleLevel 0 and no role id.
 */
package com.q1.sdk.abroad.entity;

public class EventParams {

    /**
     * account
     */
    private String userId;
    /**
     * This is 0 when the builder never set it. ReportSpUtils.save treats 0 and below as absent and
     * keeps the stored server id.
     */
    private int serverId;
    private String serverName;

    private int totalRevenue;

    /**
     * role info
     */
    private String roleId;
    private String gameUserId;
    private String roleName;
    private int roleLevel;
    private int vipLevel;
    /**
     * Held as a String, so no numeric parsing or rounding of the amount happens here.
     */
    private String amount;

    /**
     * order info
     */
    private String orderNo;
    private String payCurrencyType;

    /**
     * other
     */
    private String action;
    private String extra;

    /**
     * Boxed Long, so null means not supplied rather than zero. The builder leaves both times null
     * unless they are set.
     */
    private Long appOnLineTime;
    private Long gameOnlineTime;

    /**
     * Takes every field in a fixed positional order that Builder.build must match. Swapping two
     * adjacent String or int arguments would still compile and silently store values in the wrong
     * fields.
     */
    private EventParams(String userId, int serverId, String serverName, int totalRevenue, String roleId, String gameUserId, String roleName, int roleLevel, int vipLevel, String amount, String orderNo, String payCurrencyType, String action, String extra, Long appOnLineTime, Long gameOnlineTime) {
        this.userId = userId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.totalRevenue = totalRevenue;
        this.roleId = roleId;
        this.gameUserId = gameUserId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.amount = amount;
        this.orderNo = orderNo;
        this.payCurrencyType = payCurrencyType;
        this.action = action;
        this.extra = extra;
        this.appOnLineTime = appOnLineTime;
        this.gameOnlineTime = gameOnlineTime;
    }

    /**
     * Setters exist for most fields but not for serverName, totalRevenue or gameUserId, which can
     * only be given through the Builder.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setPayCurrencyType(String payCurrencyType) {
        this.payCurrencyType = payCurrencyType;
    }

    public void setAppOnLineTime(Long appOnLineTime) {
        this.appOnLineTime = appOnLineTime;
    }

    public void setGameOnlineTime(Long gameOnlineTime) {
        this.gameOnlineTime = gameOnlineTime;
    }

    public Long getAppOnLineTime() {
        return appOnLineTime;
    }

    public Long getGameOnlineTime() {
        return gameOnlineTime;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * ReporterManager's track methods call this on the object they receive, overwriting any action
     * set at build time.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUserId() {
        return userId;
    }

    public int getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayCurrencyType() {
        return payCurrencyType;
    }

    public String getAction() {
        return action;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Mirrors the outer fields, and every setter returns the same builder so calls chain. One
     * builder can produce several EventParams, since build passes its current values into a new
     * object each time.
     */
    public static class Builder {
        private String userId;
        private String roleId;
        private String roleName;
        private String payCurrencyType;
        private String gameUserId;

        private String serverName;
        private int serverId;
        private int roleLevel;
        private int vipLevel;
        private int totalRevenue;

        private String amount;
        private String orderNo;
        private String action;
        private String extra;
        private Long appOnLineTime;
        private Long gameOnlineTime;

        public Builder appOnLineTime(Long val) {
            appOnLineTime = val;
            return this;
        }

        public Builder gameOnlineTime(Long val) {
            gameOnlineTime = val;
            return this;
        }

        public Builder serverId(int val) {
            serverId = val;
            return this;
        }

        public Builder serverName(String val) {
            serverName = val;
            return this;
        }

        public Builder userId(String val) {
            userId = val;
            return this;
        }

        public Builder roleId(String val) {
            roleId = val;
            return this;
        }

        public Builder roleName(String val) {
            roleName = val;
            return this;
        }

        public Builder roleLevel(int val) {
            roleLevel = val;
            return this;
        }

        public Builder vipLevel(int val) {
            vipLevel = val;
            return this;
        }

        public Builder totalRevenue(int val) {
            totalRevenue = val;
            return this;
        }

        public Builder amount(String val) {
            amount = val;
            return this;
        }

        public Builder orderNo(String val) {
            orderNo = val;
            return this;
        }

        public Builder payCurrencyType(String val) {
            payCurrencyType = val;
            return this;
        }

        public Builder action(String val) {
            action = val;
            return this;
        }

        public Builder gameUserId(String val) {
            gameUserId = val;
            return this;
        }

        public Builder extra(String val) {
            extra = val;
            return this;
        }

        /**
         * For example, new Builder().action("upgrade").roleLevel(12).build() yields action
         * "upgrade" and roleLevel 12, with serverId and vipLevel 0 and null userId, roleId and
         * times.
         */
        public EventParams build() {
            return new EventParams(userId, serverId, serverName, totalRevenue, roleId, gameUserId, roleName, roleLevel, vipLevel, amount, orderNo, payCurrencyType, action, extra, appOnLineTime, gameOnlineTime);
        }
    }
}
