package com.meltavio.sdk.v3.bean.request;

/**
 * 请求体基类：RequestMapUtils 用 Gson 把子类转成表单参数（字段名即参数名）
 */
public class BaseRequest {
}
