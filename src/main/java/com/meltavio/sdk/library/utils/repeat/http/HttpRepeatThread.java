/*
 * Background thread that POSTs form-encoded parameters to one URL, retrying until a 200 response
 * or until repeatNum attempts are used up. run loops over the static post, returns on the first
 * success and logs each failure; the response body is dropped here, while HttpRepeatThread_single
 * reuses the same post to return it.
 */
package com.meltavio.sdk.library.utils.repeat.http;

import android.util.Log;

import com.meltavio.sdk.library.asynchttp.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以表单 POST 发送参数,直到服务器返回 HTTP 200,最多尝试 repeatNum 次。
 */
public class HttpRepeatThread extends Thread {
    private static final String TAG = "HttpRepeatThread";
    /**
     * Milliseconds, applied to both connect and read, so one attempt can wait about 10 seconds in
     * each phase.
     */
    private static final int TIMEOUT = 10000;

    private final String url;
    private final RequestParams requestParams;
    private final int repeatNum;

    public HttpRepeatThread(String url, RequestParams requestParams, int repeatNum) {
        this.url = url;
        this.requestParams = requestParams;
        this.repeatNum = repeatNum;
    }

    @Override
    public void run() {
        // Attempts are counted from 1 so the log reads, e.g., 2/3; with repeatNum 0 or less
        // nothing is sent, and a retry follows at once with no pause.
        for (int i = 1; i <= repeatNum; i++) {
            try {
                post(url, requestParams);
                Log.i(TAG, "send ok: " + url);
                return;
            } catch (Exception e) {
                Log.i(TAG, "send fail " + i + "/" + repeatNum + ": " + url + " " + e.getMessage());
            }
        }
    }

    /**
     * 发送一次,返回响应内容;不是 HTTP 200 时抛出 IOException。
     */
    static String post(String url, RequestParams requestParams) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // A null parameter object still sends a POST, with an empty body.
            byte[] body = (requestParams == null ? "" : requestParams.toFormString()).getBytes("UTF-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            // The status is checked before the input stream is opened, so a non-200 answer
            // surfaces as an IOException carrying its code, e.g. "HTTP 500".
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    result.write(buffer, 0, len);
                }
                return result.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // Runs even when writing or reading throws, so each attempt releases its connection.
            connection.disconnect();
        }
    }
}
