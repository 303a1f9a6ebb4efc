/*
 * Reads device facts for request parameters: brand and model from Build, screen size from the
 * current display metrics, network type from ConnectivityManager and the SIM operator code from
 * TelephonyManager. All lookups go through Utils.getContext, so they work once an application
 * context is available.
 */
package com.meltavio.sdk.v3.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备信息（请求参数用）
 */
public class DeviceUtils {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getScreenWidth() {
        // Pixels of the current display metrics, so the width and height swap when the screen
        // rotates.
        return Utils.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Utils.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * "wifi" / "mobile" / "none"
     */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network are treated the same way and both give "none".
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected network other than Wi-Fi, Ethernet included, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * 运营商代码（MCC+MNC，如 46000），无 SIM 时为 ""
     */
    public static String getSubscriptionOperatorType() {
        TelephonyManager tm = (TelephonyManager) Utils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service, or a null operator, both give an empty string instead of
        // null.
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }
}
