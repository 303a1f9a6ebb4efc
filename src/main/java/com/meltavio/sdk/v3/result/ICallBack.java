/*
 * Callback with a code beside the result; HandNoticeInit passes the notice count, or 0 on failure.
 */
package com.meltavio.sdk.v3.result;

/**
 * SDK 内部结果回调，code 为回调类型
 */
public interface ICallBack<T> {
    void onSuccess(int code, T t);

    void onFail(int code, String failMsg);
}
