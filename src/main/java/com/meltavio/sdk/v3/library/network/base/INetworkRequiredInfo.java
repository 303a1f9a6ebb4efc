package com.meltavio.sdk.v3.library.network.base;

/**
 * 网络层初始化需要的信息（NetworkApi.init 的参数）
 */
public interface INetworkRequiredInfo {

    /**
     * true 时打印请求与响应日志
     */
    boolean isDebug();
}
