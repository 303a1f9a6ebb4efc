/*
 * Delivers one HTTP response body as a string to its caller.
 */
package com.zenneto.mutisdk.callback;

/**
 * HttpTool 的请求结果回调：在请求线程上调用，失败时得到 ""。
 */
public interface HttpCallback {
    void onResponse(String response);
}
