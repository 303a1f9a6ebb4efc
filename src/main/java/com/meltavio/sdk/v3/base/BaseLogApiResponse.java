/*
 * Generic envelope whose data type varies by endpoint; toString prints all three fields and calls
 * data's own toString.
 */
package com.meltavio.sdk.v3.base;

/**
 * 支付查询等接口返回的外层结构：{"errCode":1,"msg":"...","data":{...}}，errCode 为 1 表示成功
 */
public class BaseLogApiResponse<T> {
    public int errCode;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "BaseLogApiResponse{errCode=" + errCode + ", msg='" + msg + "', data=" + data + "}";
    }
}
