/*
 * Mutable carrier for one report event's data: account, server, role, payment, action, free-form
 * extra and two online-time values. Instances come only from Builder.build, which passes all
 * sixteen builder fields to the private constructor in a fixed order. Afterwards the public
 * setters let callers such as Reporter change fields like action in place. Fields the builder
 * never set keep Java defaults: 0 for the int fields and null for the String and Long ones.
 */
package com.q1.sdk.abroad.report.entity;

/**
 * Describe:上报参数
 */
public class EventParams {

    /**
     * 用户id
     */
    private String userId;

    /**
     * 区服id
     */
    private int serverId;

    /**
     * 区服名
     */
    private String serverName;

    /**
     * 默认为0
     */
    private int totalRevenue;

    /**
     * 角色id
     */
    private String roleId;

    /**
     * 游戏用户id，用于作用户的唯一标识
     */
    private String gameUserId;

    /**
     * 角色名
     */
    private String roleName;

    /**
     * 角色等级
     */
    private int roleLevel;

    /**
     * 默认为0
     */
    private int vipLevel;

    /**
     * 交易金额
     */
    private String amount;

    private String orderNo;

    /**
     * 交易金额单位
     */
    private String payCurrencyType;

    /**
     * 消息体
     */
    private String action;

    /**
     * 额外参数
     */
    private String extra;

    /**
     * Boxed Long, so it stays null when never set; unboxing the value from getAppOnLineTime into a
     * long would then throw NullPointerException.
     */
    private Long appOnLineTime;

    /**
     * Boxed like appOnLineTime and null by default in the same way.
     */
    private Long gameOnlineTime;

    /**
     * Arguments are positional and several share a type, so an order mismatch with Builder.build,
     * such as swapping roleId and gameUserId, still compiles but stores each value in the wrong
     * field.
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

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getTotalRevenue() {
        return totalRevenue;
    }

    /**
     * Takes an int, so a revenue above Integer.MAX_VALUE cannot be held here.
     */
    public void setTotalRevenue(int totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    /**
     * Reporter.loginInternal reads this to build the id it passes to the Sensors backend's login.
     */
    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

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
     * Reporter's track methods call this to stamp the event name on an object the caller built.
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

    /**
     * Also read by loginInternal, for the Thinking backend's login id.
     */
    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    /**
     * The amount is kept as text, and nothing here parses or checks it as a number.
     */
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
     * Each setter stores one value and returns the same builder, so calls can be chained in any
     * order before build.
     */
    public static class Builder {

        private String userId;

        /**
         * 区服id
         */
        private int serverId;

        /**
         * 区服名
         */
        private String serverName;

        /**
         * 默认为0
         */
        private int totalRevenue;

        /**
         * 角色id
         */
        private String roleId;
        private String gameUserId;

        /**
         * 角色名
         */
        private String roleName;

        /**
         * 角色等级
         */
        private int roleLevel;

        /**
         * 默认为0
         */
        private int vipLevel;

        /**
         * 交易金额
         */
        private String amount;
        private String orderNo;
        /**
         * 交易金额单位
         */
        private String payCurrencyType;

        /**
         * 消息体
         */
        private String action;

        /**
         * 额外参数
         */
        private String extra;

        private Long appOnLineTime;

        private Long gameOnlineTime;

        /**
         * Accepts null, which leaves the built object's value null.
         */
        public Builder appOnLineTime(Long appOnLineTime) {
            this.appOnLineTime = appOnLineTime;
            return this;
        }

        public Builder gameOnlineTime(Long gameOnlineTime) {
            this.gameOnlineTime = gameOnlineTime;
            return this;
        }

        /**
         * serverId is an int, so an unset server reads as 0 rather than null.
         */
        public Builder serverId(int serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder serverName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder roleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder roleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder roleLevel(int roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        public Builder vipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
            return this;
        }

        public Builder totalRevenue(int totalRevenue) {
            this.totalRevenue = totalRevenue;
            return this;
        }

        public Builder amount(String amount) {
            this.amount = amount;
            return this;
        }

        public Builder orderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public Builder payCurrencyType(String payCurrencyType) {
            this.payCurrencyType = payCurrencyType;
            return this;
        }

        /**
         * Reporter methods that create their own events, such as onCreate and openSdk, set the
         * action only through this call.
         */
        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder gameUserId(String gameUserId) {
            this.gameUserId = gameUserId;
            return this;
        }

        public Builder extra(String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Makes a new object on each call and does not reset the builder, so a reused builder
         * carries values set for an earlier build into later ones.
         */
        public EventParams build() {
            return new EventParams(userId, serverId, serverName, totalRevenue, roleId, gameUserId, roleName, roleLevel, vipLevel, amount, orderNo, payCurrencyType, action, extra, appOnLineTime, gameOnlineTime);
        }
    }
}
