/*
 * Async result contract: success delivers a T and fail delivers a message string.
 */
package com.meltavio.sdk.v3.base;

public interface ICallback<T> {
    void success(T t);

    void fail(String msg);
}
