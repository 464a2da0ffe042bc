package com.q1.sdk.abroad.constants;

/**
 * 登录类型
 *
 */
public class LoginType {
}
