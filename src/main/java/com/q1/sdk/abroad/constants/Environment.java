/*
 * Server environment ids, each used once from 0 to 5, with production at 0; they are not declared
 * in numeric order.
 */
package com.q1.sdk.abroad.constants;

/**
 * 服务器环境常量
 *
 */
public class Environment {

    public static final int ENV_PRO = 0;            //正式环境
    public static final int ENV_REVIEW = 3;         //审核环境,正式环境的完全克隆
    public static final int ENV_SA = 2;//SA测试环境
    public static final int ENV_EA = 1;//EA测试环境
    public static final int ENV_TULONG = 5;//土龙测试环境
    public static final int ENV_DEBUG = 4;             //debug 假数据模拟环境，访问模拟服务器


}
