package com.meltavio.sdk.v3.suspension;

/**
 * Intent actions of the web pages and the H5 base address (DebugUrl.setUrl sets it to url + "h5/").
 */
public class SupensionConfig {

    /**
     * 注销账号页面
     */
    public static final String ZHUXIAO = "com.meltavio.sdk.v3.suspension.ZHUXIAO";

    /**
     * 账号页面（悬浮球）
     */
    public static final String ACCOUNT = "com.meltavio.sdk.v3.suspension.ACCOUNT";

    /**
     * 在线客服页面
     */
    public static final String ONLINE_SERVICE = "com.meltavio.sdk.v3.suspension.ONLINE_SERVICE";

    /**
     * H5页面地址，以"/"结尾
     */
    public static String FLOATURL = "http://127.0.0.1:18080/h5/";
}
