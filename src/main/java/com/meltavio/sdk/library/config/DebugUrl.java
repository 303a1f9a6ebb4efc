/*
 * Keeps the configured server URL and updates AppConfig and SupensionConfig together from it.
 */
package com.meltavio.sdk.library.config;

import android.text.TextUtils;

import com.meltavio.sdk.v3.suspension.SupensionConfig;

/**
 * 配置 localurl 指定的服务器地址。为空时保持默认地址。
 */
public class DebugUrl {
    private static String url;

    /**
     * 保存以 "/" 结尾的地址,并同步 AppConfig.BASE_URL(不带 "/")和悬浮窗 H5 地址。
     */
    public static void setUrl(String newUrl) {
        if (TextUtils.isEmpty(newUrl)) {
            return;
        }
        // For example, "x" becomes url "x/", BASE_URL "x" and FLOATURL "x/h5/". An input that
        // already ends in "/" gives the same three values.
        url = newUrl.endsWith("/") ? newUrl : newUrl + "/";
        AppConfig.BASE_URL = url.substring(0, url.length() - 1);
        SupensionConfig.FLOATURL = url + "h5/";
    }

    /**
     * 未设置时为 null。
     */
    public static String getUrl() {
        return url;
    }
}
