/*
 * Same retry loop as HttpRepeatThread, built on its post, but it reports the outcome to the given
 * Handler so the result arrives on that handler's thread.
 */
package com.meltavio.sdk.library.utils.repeat.http;

import android.os.Handler;
import android.util.Log;

import com.meltavio.sdk.library.asynchttp.RequestParams;

/**
 * 同 HttpRepeatThread,结果交给 handler:成功 what=1 obj=响应内容,全部失败 what=0 obj=错误信息。
 */
public class HttpRepeatThread_single extends Thread {
    private static final String TAG = "HttpRepeatThread_single";

    private final String url;
    private final RequestParams requestParams;
    private final int repeatNum;
    private final Handler handler;

    public HttpRepeatThread_single(String url, RequestParams requestParams, int repeatNum, Handler handler) {
        this.url = url;
        this.requestParams = requestParams;
        this.repeatNum = repeatNum;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Sent unchanged when repeatNum is 0 or less, because the loop then never runs.
        String error = "no request sent";
        for (int i = 1; i <= repeatNum; i++) {
            try {
                String body = HttpRepeatThread.post(url, requestParams);
                Log.i(TAG, "send ok: " + url);
                handler.sendMessage(handler.obtainMessage(1, body));
                return;
            } catch (Exception e) {
                // Concatenation turns a null exception message into the text "null"; only the last
                // attempt's error is kept for the failure message.
                error = "" + e.getMessage();
                Log.i(TAG, "send fail " + i + "/" + repeatNum + ": " + url + " " + error);
            }
        }
        // Reached only after every attempt has failed, so each run sends exactly one message.
        handler.sendMessage(handler.obtainMessage(0, error));
    }
}
