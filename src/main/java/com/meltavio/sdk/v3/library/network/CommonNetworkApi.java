/*
 * The double-checked singleton supplies the base address and the inherited applySchedulers.
 * Services come from NetworkApi's Retrofit cache, which is keyed by URL, so every server shares
 * one client.
 */
package com.meltavio.sdk.v3.library.network;

import android.text.TextUtils;

import com.meltavio.sdk.library.config.DebugUrl;
import com.meltavio.sdk.v3.library.network.base.NetworkApi;

/**
 * SDK 接口服务器（登录、激活、实名等）与支付服务器的 Retrofit 服务。
 * 设置了 DebugUrl 时每次 getService 都用它，否则用默认地址。
 */
public class CommonNetworkApi extends NetworkApi {
    private static final String BASE_URL = "https://sdk.example/sdk-login/";
    private static final String PAY_URL = "https://pay.example/sdk-pay/";

    private static volatile CommonNetworkApi sInstance;

    public static CommonNetworkApi getInstance() {
        if (sInstance == null) {
            synchronized (CommonNetworkApi.class) {
                if (sInstance == null) {
                    sInstance = new CommonNetworkApi();
                }
            }
        }
        return sInstance;
    }

    /**
     * The address is resolved on every call, so a DebugUrl set later takes effect on the next
     * service created.
     */
    public static <T> T getService(Class<T> service) {
        return getService(service, getInstance().baseUrl());
    }

    /**
     * Lets callers reach another server, such as the one from noUIPay(), through the same shared
     * client.
     */
    public static <T> T getService(Class<T> service, String baseUrl) {
        return getRetrofit(baseUrl).create(service);
    }

    private String baseUrl() {
        String url = DebugUrl.getUrl();
        return TextUtils.isEmpty(url) ? BASE_URL : url;
    }

    /**
     * 支付服务器地址
     */
    public String noUIPay() {
        String url = DebugUrl.getUrl();
        return TextUtils.isEmpty(url) ? PAY_URL : url;
    }
}
