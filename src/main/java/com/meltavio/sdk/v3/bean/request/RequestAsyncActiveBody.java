package com.meltavio.sdk.v3.bean.request;

/**
 * api/async/active 返回的 data（调用方不读取内容）
 */
public class RequestAsyncActiveBody {
}
