/*
 * BASE_URL is a non-final static read at call time. DEFAULT_BASE_URL keeps the starting value
 * after an overwrite.
 */
package com.meltavio.sdk.library.config;

/**
 * 服务器地址(不带末尾的 "/"),由 DebugUrl.setUrl 按配置 localurl 改写。
 */
public class AppConfig {
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:18080";

    public static String BASE_URL = DEFAULT_BASE_URL;
}
