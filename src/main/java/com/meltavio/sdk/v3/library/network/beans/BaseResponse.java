/*
 * Generic envelope for SDK-server replies; data is null when the reply has none, and errCode reads
 * 0 if absent.
 */
package com.meltavio.sdk.v3.library.network.beans;

/**
 * SDK 服务器返回的外层结构：{"errCode":1,"msg":"...","data":{...}}，errCode 为 1 表示成功
 */
public class BaseResponse<T> {
    public int errCode;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "BaseResponse{errCode=" + errCode + ", msg='" + msg + "', data=" + data + "}";
    }
}
