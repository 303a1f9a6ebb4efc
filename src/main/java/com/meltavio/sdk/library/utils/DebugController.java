package com.meltavio.sdk.library.utils;

/**
 * 调试开关，默认全部关闭。
 */
public class DebugController {
    /** 登录失败统一以 101 返回给游戏 */
    public static boolean testCancelCertAutoTouristLogin = false;
    /** 开启联盟设备ID(OAID)获取 */
    public static boolean testDeviceIdSDK = false;
    /** 开启 server 日志 (LogServerUtil) */
    public static boolean testLogger = false;
}
