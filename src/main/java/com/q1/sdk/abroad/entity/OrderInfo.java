/*
 * Describes an order built through the nested Builder, which collects goods id, name and type. The
 * Builder's build passes these values to the private constructor. The public setters still allow a
 * built order to be changed afterwards.
 */
package com.q1.sdk.abroad.entity;

/**
 * <p>必要的订单参数，如游戏中商品ID、商品名称</p>
 *
 */
public class OrderInfo {

    /**
     * 商品名称
     */
    private String goodsName;

    /**
     * 商品ID
     */
    private String goodsId;
    /**
     * 充值类型
     */
    private int type;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    /**
     * Private, so instances come only from Builder.build.
     */
    private OrderInfo(String goodsId, String goodsName, int type){
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.type = type;
    }
    public static class Builder{
        private String goodsName;
        private String goodsId;
        private int type;
        private String extra;

        public Builder goodsId(String id){
            this.goodsId = id;
            return this;
        }
        public Builder goodsName(String name){
            this.goodsName = name;
            return this;
        }
        public Builder extra(String extra){
            this.extra = extra;
            return this;
        }
        public Builder type(int type){
            this.type = type;
            return this;
        }
        /**
         * Any field left unset stays null for the strings and 0 for type, because build does no
         * checking.
         */
        public OrderInfo build(){
            return new OrderInfo(goodsId, goodsName, type);
        }
    }
}
