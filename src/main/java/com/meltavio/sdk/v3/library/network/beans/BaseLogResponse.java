/*
 * Generic envelope for log-server replies, filled by Gson, with data typed by the declared return
 * type of the service method.
 */
package com.meltavio.sdk.v3.library.network.beans;

/**
 * 日志服务器返回的外层结构，字段同 BaseResponse
 */
public class BaseLogResponse<T> {
    public int errCode;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "BaseLogResponse{errCode=" + errCode + ", msg='" + msg + "', data=" + data + "}";
    }
}
