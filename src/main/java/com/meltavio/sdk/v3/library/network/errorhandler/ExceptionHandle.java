/*
 * Maps network and parsing failures to short user-facing Chinese messages and wraps them so the
 * original error stays available as the cause. ServerException carries the server's own code and
 * message and skips the wrapping, so callers can inspect the code.
 */
package com.meltavio.sdk.v3.library.network.errorhandler;

import com.sx.http.gson.JsonParseException;
import com.sx.http.retrofit2.HttpException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * 把网络层的异常转成可读的提示
 */
public class ExceptionHandle {

    /**
     * ServerException 原样返回，其余异常换成带可读信息的 Exception（cause 为原异常）
     */
    public static Throwable handleException(Throwable e) {
        if (e instanceof ServerException) {
            return e;
        }
        return new Exception(getMessage(e), e);
    }

    public static String getMessage(Throwable e) {
        // The checks run in order, so a subclass must come before any of its parents; an HTTP 404,
        // for example, gives a message ending in (404).
        if (e instanceof HttpException) {
            return "网络错误(" + ((HttpException) e).code() + ")";
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            return "数据解析错误";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return "网络连接失败，请检查网络";
        } else if (e instanceof SocketTimeoutException) {
            return "网络连接超时";
        } else if (e instanceof SSLException) {
            return "证书验证失败";
        } else if (e != null && e.getMessage() != null) {
            // Errors outside the listed types pass their own message through; a null error or one
            // without a message falls through to the unknown-error text.
            return e.getMessage();
        }
        return "未知错误";
    }

    /**
     * 服务器返回 errCode != 1 时的异常（214/215 = token 失效）
     */
    public static class ServerException extends RuntimeException {
        public int code;
        public String message;

        public ServerException(int code, String message) {
            super(message);
            this.code = code;
            this.message = message;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }
}
