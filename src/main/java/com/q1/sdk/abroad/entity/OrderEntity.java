package com.q1.sdk.abroad.entity;

/**
 * Response of the platform order request; orderid is the platform's order number.
 */
public class OrderEntity extends BaseRespEntity {
    /**
     * Stays null when the response carries no order number.
     */
    private String orderid;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
}
