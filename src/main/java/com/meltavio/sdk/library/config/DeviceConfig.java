/*
 * Static lookups for SDK and device facts. Readers that can fail return "" instead of throwing.
 */
package com.meltavio.sdk.library.config;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备与 SDK 版本信息
 */
public class DeviceConfig {
    public static final String SDK_VERSION = "3.0.0";

    /** 联盟设备ID(OAID),不支持时为 "" */
    private static String unionDeviceId = "";

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static int getSysversion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 读取失败时返回 ""。
     */
    public static String getAndroidId(Context context) {
        try {
            // Any exception gives "", but a null returned by the platform is passed through.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A null is stored as "", so getUnionDeviceId never returns null.
     */
    public static void setUnionDeviceId(String oaid) {
        unionDeviceId = oaid == null ? "" : oaid;
    }

    public static String getUnionDeviceId() {
        return unionDeviceId;
    }

    /**
     * 运营商名称,读取失败时返回 ""。
     */
    public static String getProvidersName(Context context) {
        try {
            // Without the telephony service the cast yields null and the next call throws, which
            // the catch turns into "".
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = telephonyManager.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
