/*
 * Builds Retrofit services for the log server and resolves the address on each call, so a DebugUrl
 * replaces the default. Services share NetworkApi's client and its per-URL Retrofit cache, and
 * getInstance gives access to the inherited applySchedulers.
 */
package com.meltavio.sdk.v3.library.network;

import android.text.TextUtils;

import com.meltavio.sdk.library.config.DebugUrl;
import com.meltavio.sdk.v3.library.network.base.NetworkApi;

/**
 * 日志服务器（版本、支付日志、游戏日志上报）的 Retrofit 服务。
 * 设置了 DebugUrl 时每次 getService 都用它，否则用默认地址。
 */
public class CommonNetworkLogApi extends NetworkApi {
    private static final String BASE_URL = "http://log.example/sdk-log/";

    private static volatile CommonNetworkLogApi sInstance;

    public static CommonNetworkLogApi getInstance() {
        if (sInstance == null) {
            synchronized (CommonNetworkLogApi.class) {
                if (sInstance == null) {
                    sInstance = new CommonNetworkLogApi();
                }
            }
        }
        return sInstance;
    }

    public static <T> T getService(Class<T> service) {
        // An empty or null debug address falls back to the default.
        String url = DebugUrl.getUrl();
        return getRetrofit(TextUtils.isEmpty(url) ? BASE_URL : url).create(service);
    }
}
