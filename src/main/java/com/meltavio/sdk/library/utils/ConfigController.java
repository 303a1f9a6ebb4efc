package com.meltavio.sdk.library.utils;

/**
 * 运行时开关，SdkDataConfig 从配置文件写入，SdkHandler/SdkPrivacy 读取。
 */
public class ConfigController {
    /** 1 = 下一次登录直接返回"正在更新"失败（只一次） */
    public static int LOGIN_FAIL_WHEN_UPDATE = 0;
    /** 配置 isOaid，默认 true */
    public static boolean GAME_ISONLYSINGLE_PAY_CLICK = true;
    /** 配置 donotupdate */
    public static int PACKAGE_DONOTUPDATE = 0;
    /** 配置 isonlysinglesign：1 单游戏单渠道防伪签名 */
    public static int GAME_ISONLYSINGLE_SIGN = 0;
    /** 配置 usesinglesdk */
    public static int USE_SINGLE_SDK = 0;
}
