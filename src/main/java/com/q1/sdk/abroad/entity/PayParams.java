/*
 * Payment order whose public fields callers fill directly. isValid reports whether the required
 * string fields are filled, and toString builds a log form of the main fields.
 */
package com.q1.sdk.abroad.entity;

import android.text.TextUtils;

import com.q1.sdk.abroad.util.LogUtils;

/**
 * 用户订单
 *
 */
public class PayParams {

    /**
     * 用户ID
     */
    public String userId;
    /** 服务器ID */
    public int serverId;
    /** 角色ID */
    public String roleId;
    /** 支付类型 */
    public int type = 1;
    /** 支付的金额 */
    public String money;
    /** 充值的商品ID */
    public String orderItem;
    /** 自己生成的不能重复的订单号 */
    public String orderNo;
    /** 订单签名 */
    public String orderSign;
    /** 币种ISO */
    public String currencyType;

    @Override
    public String toString() {
        // Leaves out type and currencyType.
        return "PayParams{" +
                "serverId=" + serverId +
                ", userId='" + userId + '\'' +
                ", roleId='" + roleId + '\'' +
                ", money='" + money + '\'' +
                ", orderItem='" + orderItem + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", orderSign='" + orderSign + '\'' +
                '}';
    }

    /**
     * 校验参数是否有效
     */
    public boolean isValid() {
        // The checks run in a fixed order and stop at the first empty field, so only that field is
        // logged. TextUtils.isEmpty treats null and the empty string alike. For example, with
        // orderNo and userId both null, only the orderNo message appears.
        if (TextUtils.isEmpty(orderItem)) {
            LogUtils.d("pay.orderItem is null");
            return false;
        }
        if (TextUtils.isEmpty(orderNo)) {
            LogUtils.d("pay.orderNo is null");
            return false;
        }
        if (TextUtils.isEmpty(orderSign)) {
            LogUtils.d("pay.orderSign is null");
            return false;
        }
        if (TextUtils.isEmpty(userId)) {
            LogUtils.d("pay.userId is null");
            return false;
        }
        if (TextUtils.isEmpty(currencyType)) {
            LogUtils.d("pay.currencyType is null");
            return false;
        }
        // money, roleId, serverId and type are not checked, so an order can pass with them unset.
        return true;
    }
}
