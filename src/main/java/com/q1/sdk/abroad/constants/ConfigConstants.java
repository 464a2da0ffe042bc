/*
 * Update modes as ints: none 0, optional 1, forced 2.
 */
package com.q1.sdk.abroad.constants;

/**
 * 配置常量
 *
 */
public class ConfigConstants {
    public static final int NONE = 0;//无操作
    public static final int OPTIONAL = 1;//选擇更新
    public static final int FORCE = 2;//强制更新


}
