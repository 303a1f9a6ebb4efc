/*
 * Asynchronous HTTP helper built on HttpURLConnection. Each public send or post method starts a
 * new Thread, which calls a private do* method and hands the response body string to the
 * HttpCallback on that same worker thread, not on the UI thread. A do* method builds the
 * connection with createConnection, writes any body with writeContent, and reads the reply with
 * getResponseContent, which also disconnects. Failures never reach the caller as exceptions: any
 * error becomes "", so an empty string means either a failed request or an empty body. Map
 * arguments are first turned into a query string by mapToString, so GET and form-style calls share
 * one encoding path.
 */
package com.zenneto.mutisdk.util;

import com.zenneto.mutisdk.callback.HttpCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

/**
 * HTTP网络请求
 *
 */
public class HttpTool {
    private final static String GET_METHOD = "GET";
    private final static String POST_METHOD = "POST";
    private final static String PUT_METHOD = "PUT";
    /**
     * 8000 ms, applied separately to the connect timeout and to each read timeout.
     */
    private final static int TIME_OUT = 8 * 1000;

    /**
     * 提交请求
     *
     * @param url        url地址
     * @param customData 自定义数据
     * @param callBack   回调
     */
    public static void sendGetRequest(final String url, final String data,
                                      final Object customData, final HttpCallback callBack) {
        try {
            // One new thread per request and no pool, so many calls at once mean many concurrent
            // threads; the callback also runs here, so UI work inside it must be posted to the
            // main thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    String result = doGet(url, data);
                    // A null callback is allowed and makes the call fire-and-forget.
                    if (null != callBack) {
                        callBack.onResponse(result);
                    }
                }

            });
            thread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * GET请求
     *
     * @param url        url数据
     * @param queryParam 参数列表
     * @param customData 自定义数据
     */
    public static void sendGetRequest(final String url,
                                      final Map<String, String> queryParam, final Object customData,
                                      final HttpCallback callBack) {

        // The map is encoded first, so this overload sends exactly the same request as the String
        // form of sendGetRequest.
        sendGetRequest(url, mapToString(queryParam), customData, callBack);
    }

    /**
     * post 请求
     *
     * @param url        url数据
     * @param data       字符串数据
     * @param customData 自定义数据
     */
    public static void postPlainText(final String url, final String data, final Object customData,
                                     final HttpCallback callBack) {

        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Same flow as the GET variant except that the data string is written as the
                    // request body and not appended to the URL.
                    String result = doPostPlainText(url, data);
                    if (null != callBack) {
                        callBack.onResponse(result);
                    }
                }
            });
            thread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * post 请求
     *
     * @param url  url数据
     * @param data 字符串数据
     */
    public static void postPlainText(final String url, final String data,
                                     final HttpCallback callBack) {

        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Works the same way as the four-argument postPlainText, without the
                    // customData argument.
                    String result = doPostPlainText(url, data);
                    if (null != callBack) {
                        callBack.onResponse(result);
                    }
                }
            });
            thread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * POST请求，以Form表单形式提交
     *
     * @param url        URL限制
     * @param data       要提交的数据
     * @param callBack   回调
     */
    public static void postPlainText(final String url,
                                     final Map<String, String> data, final HttpCallback callBack) {

        // The map becomes key=value pairs joined by &, but no Content-Type header is set for this
        // post.
        postPlainText(url, mapToString(data), callBack);
    }

    /**
     * 发送Json数据
     *
     * @param url        URL限制
     * @param jsonData:  要提交的数据
     * @param callBack   回调
     */
    public static void postJson(final String url, final String jsonData,
                                final HttpCallback callBack) {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Differs from the plain-text post only in the application/json Content-Type
                    // header that doPostJson sets.
                    String result = doPostJson(url, jsonData);
                    if (null != callBack) {
                        callBack.onResponse(result);
                    }
                }
            });
            thread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * post 请求
     *
     * @param url  url数据
     * @param data 字符串数据
     */
    private static String doPostPlainText(String url, String data) {
        try {
            HttpURLConnection conn = createConnection(url, POST_METHOD);
            // The body must be written before reading the response, because reading sends the
            // request and ends the chance to write.
            writeContent(conn, data);
            return getResponseContent(conn);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * post 请求
     *
     * @param url  url数据
     * @param json json数据
     */
    private static String doPostJson(String url, String json) {
        try {
            HttpURLConnection conn = createConnection(url, POST_METHOD);
            // The header is set before writeContent opens the output stream, since request headers
            // can't be changed once writing begins.
            conn.setRequestProperty("Content-Type", "application/json");
            writeContent(conn, json);
            return getResponseContent(conn);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * 执行GET请求
     *
     * @param url URL数据
     * @return 响应后的文本内容
     */
    private static String doGet(String url, String param) {
        try {
            // "?" is always appended, so an empty param produces a URL ending in "?", and a url
            // that already holds a query gets a second "?".
            HttpURLConnection conn = createConnection(url + "?" + param, GET_METHOD);
            return getResponseContent(conn);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * @param queryParam
     * @return
     * @Title: mapToString
     * @Description: 格式化Get请求参数
     * @returntype String
     */
    public static String mapToString(final Map<String, String> queryParam) {
        String query = "";
        try {
            // A HashMap keySet has no fixed order, so the parameter order can vary; a null map
            // throws here and results in "".
            Set<String> keys = queryParam.keySet();
            for (String key : keys) {
                String value = queryParam.get(key);
                // Only values are URL-encoded and keys go in as-is; for example {"appId":"a b"}
                // becomes "&appId=a+b".
                query += String.format("&%s=%s", key,
                        URLEncoder.encode(value, "utf-8"));
            }
            // Drops the leading "&" that the first pair added, so "&appId=a+b" becomes
            // "appId=a+b".
            if (query.length() > 0) {
                query = query.substring(1);
            }

        } catch (Exception ex) {
            // If encoding fails partway, the pairs built so far are still returned.
            ex.printStackTrace();
        }
        return query;
    }

    /**
     * @param url
     * @param method GET、POST等请求方法
     * @return
     * @throws Exception
     * @Title: createConnection
     * @Description: 创建链接
     * @returntype HttpURLConnection
     */
    private static HttpURLConnection createConnection(String url, String method)
            throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Asking for the identity encoding keeps the server from compressing the reply, so the
        // body can be read as plain UTF-8 text.
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setDoInput(true);
        conn.setRequestMethod(method);
        // Only POST and PUT enable output; GET connections carry no body.
        if (method.equalsIgnoreCase(POST_METHOD)
                || method.equalsIgnoreCase(PUT_METHOD)) {
            conn.setDoOutput(true);
        }
        conn.setReadTimeout(TIME_OUT);
        conn.setConnectTimeout(TIME_OUT);
        return conn;
    }

    /**
     * @param conn
     * @param data
     * @throws Exception
     * @Title: writeContent
     * @Description: 写数据
     * @returntype void
     */
    private static void writeContent(HttpURLConnection conn, String data)
            throws Exception {
        OutputStream os = null;
        os = conn.getOutputStream();
        // getBytes() uses the platform default charset, which is UTF-8 on Android, and no charset
        // is stated in any request header.
        os.write(data.getBytes());
        os.flush();
        // Closing the stream ends the body; writing to the stream before this point sends the
        // request headers.
        os.close();
    }

    /**
     * @param conn
     * @return
     * @Title: getResponseContent
     * @Description: 获取返回结果
     * @returntype String
     */
    private static String getResponseContent(HttpURLConnection conn) {
        BufferedReader reader;
        String result = "";
        try {
            // getInputStream throws on an error status or network failure, and a read may fail
            // partway; the catch then returns "", never a partial body.
            reader = new BufferedReader(new InputStreamReader(
                    conn.getInputStream(), "utf-8"));
            String line = "";
            // readLine strips line breaks, so a multi-line reply "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                result += line;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            result = "";
        } finally {
            // Runs on both success and failure, so each connection is disconnected after one use
            // and is never reused by another call.
            conn.disconnect();
        }
        return result;
    }
}
