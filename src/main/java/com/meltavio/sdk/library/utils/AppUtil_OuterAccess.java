/*
 * Gives code outside this class static access to selected AppUtil settings, an MD5 helper, a
 * shared HmLoginTrace and a single HTTP POST. Most methods forward to AppUtil unchanged, so they
 * share its preferences file and default values. singlePayOrderListener is a public static field
 * with no synchronization: the last assignment wins, and it stays set for the life of the process.
 */
package com.meltavio.sdk.library.utils;

import android.content.Context;
import android.os.Handler;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.utils.repeat.http.HttpRepeatThread_single;

import java.security.MessageDigest;
import java.util.Properties;

/**
 * 对外的静态入口，转到 AppUtil。
 */
public class AppUtil_OuterAccess {

    /** 渠道支付订单查询回调（MultiSdkHandler.setPayOrderListener 设置） */
    public static SdkResultCallBack singlePayOrderListener;

    /**
     * Created once when the class loads; every caller of getHmLoginTrace gets this same instance.
     */
    private static final HmLoginTrace hmLoginTrace = new HmLoginTrace();

    public static int getIdByName(String name, String type, String packageName, Context context) {
        return AppUtil.getIdByName(name, type, packageName, context);
    }

    public static Properties readPropertites(Context context, String assetPath) {
        return AppUtil.readPropertites(context, assetPath);
    }

    /** SDK appid */
    public static String getHmAppid(Context context) {
        return AppUtil.getAppid(context);
    }

    /** SDK appkey（签名用） */
    public static String getHmAppKey(Context context) {
        return AppUtil.getAppkey(context);
    }

    public static String getChannelId(Context context) {
        return AppUtil.getChannelId(context);
    }

    public static String getToken(Context context) {
        return AppUtil.getToken(context);
    }

    public static void setToken(Context context, String token) {
        AppUtil.setToken(context, token);
    }

    public static String getSdkVersion(Context context) {
        return AppUtil.getSdkVersion(context);
    }

    public static String getDataeyeId(Context context) {
        return AppUtil.getDataeyeId(context);
    }

    /**
     * MD5，小写十六进制。
     */
    public static String Md5(String text) {
        try {
            // A null text throws NullPointerException here, which the catch turns into "".
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and padding to two digits keeps leading zeros, so byte 0x0a
                // becomes "0a" and the result is always 32 characters; "abc" gives
                // 900150983cd24fb0d6963f7d28e17f72.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e("Md5: " + e.getMessage());
            return "";
        }
    }

    public static HmLoginTrace getHmLoginTrace() {
        return hmLoginTrace;
    }

    /**
     * 后台线程以表单 POST 参数；HTTP 200 时 handler 收到 what=1、obj=响应文本，否则 what=0、obj=错误信息。
     */
    public static void doAppHttpClientPost(final String url, final RequestParams params, final Handler handler) {
        // A new thread is started on every call, with 1 passed as the repeat count.
        new HttpRepeatThread_single(url, params, 1, handler).start();
    }

}
