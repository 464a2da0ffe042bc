/*
 * Result of a payment that adds only the int pay type to the Result base.
 */
package com.q1.sdk.abroad.entity;

/**
 * <p>支付成功后的结果
 *
 */
public class PaymentResult extends Result {
    /** 支付类型 */
    private int mPayType;

    public int getPayType() {
        return mPayType;
    }

    public void setPayType(int payType) {
        this.mPayType = payType;
    }
}
