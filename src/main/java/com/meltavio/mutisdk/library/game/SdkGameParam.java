package com.meltavio.mutisdk.library.game;

/**
 * 登录方式参数
 */
public class SdkGameParam {
    /** 手机号登录 */
    public static final Integer LOGIN_PHONE = 102;
    /** 微信登录 */
    public static final Integer LOGIN_WX = 103;
}
