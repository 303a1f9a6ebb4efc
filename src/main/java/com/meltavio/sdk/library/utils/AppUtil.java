/*
 * Stores SDK settings as typed key/value pairs in one private SharedPreferences file, and also
 * offers helpers that read asset properties, resource ids, package metadata, the network type and
 * device ids. Every getter opens the preferences by name and returns a fixed default when the key
 * is absent, so reads before any setter yield "", 0, or the specific defaults ("1" for isUseWxSdk,
 * 1 for isUseSdkLoginPage). Setters use apply, which updates the in-memory copy at once and writes
 * to disk in the background, so a later getter in the same process already sees the new value.
 * phoneAuthAppId and ytAppKey live only in static fields and are lost when the process ends.
 */
package com.meltavio.sdk.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.meltavio.sdk.library.config.DeviceConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

/**
 * SDK 设置存储：所有值保存在一个 SharedPreferences 文件中。
 */
public class AppUtil {
    private static final String TAG = "AppUtil";
    /**
     * Every key below lives in this one file; changing the name leaves all previously saved values
     * behind in the old file.
     */
    private static final String PREFS_NAME = "hand_sdk_settings";

    // 不带 Context 的配置
    private static String phoneAuthAppId = "";
    private static String ytAppKey = "";

    /**
     * Android caches SharedPreferences per name within a process, so opening it on each access is
     * cheap and every helper shares the same data.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    private static void putString(Context context, String key, String value) {
        // apply returns no result and does not block for the disk write, which suits the frequent
        // small writes done by the setters.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * A key must always be written with the same type: getInt on a key that holds a string throws
     * ClassCastException instead of returning the default.
     */
    private static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * 读取 assets 下的 properties 文件，读不到返回 null。
     */
    public static Properties readPropertites(Context context, String assetPath) {
        // Declared outside the try so the finally block can close the stream even when load fails
        // partway.
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            Properties properties = new Properties();
            // Wrapping the stream in a UTF-8 reader avoids Properties.load(InputStream), which
            // assumes ISO-8859-1, so non-Latin values such as Chinese text load unchanged.
            properties.load(new InputStreamReader(in, "UTF-8"));
            return properties;
        } catch (Exception e) {
            Log.e(TAG, "readPropertites " + assetPath + ": " + e.getMessage());
            // A missing asset or unreadable content both yield null, so callers must check for
            // null before using the result.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static int getIdByName(String name, String type, String packageName, Context context) {
        // getIdentifier looks resources up by name at run time and returns 0 when nothing matches.
        return context.getResources().getIdentifier(name, type, packageName);
    }

    /**
     * 解压配置中的压缩值：Base64 解码后 GZIP 解压，返回文本。
     */
    public static String getZipString2Json(String zipString) {
        // A null or empty input returns "" without attempting to decode.
        if (TextUtils.isEmpty(zipString)) {
            return "";
        }
        try {
            // Invalid Base64 throws IllegalArgumentException and data without a GZIP header throws
            // an IOException; the catch below turns both into "".
            byte[] data = Base64.decode(zipString, Base64.DEFAULT);
            GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            gzip.close();
            // Decoded as UTF-8 only after decompression finishes, so characters split across 1 KB
            // reads are not broken.
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "getZipString2Json: " + e.getMessage());
            return "";
        }
    }

    /**
     * 渠道号兜底：应用 meta-data "channel"，没有则 ""。
     */
    public static String readChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData.get returns Object because a numeric manifest value is stored as an
            // Integer; String.valueOf turns 1001 into "1001".
            if (info.metaData != null && info.metaData.get("channel") != null) {
                return String.valueOf(info.metaData.get("channel"));
            }
        } catch (Exception e) {
            Log.e(TAG, "readChannelId: " + e.getMessage());
        }
        // Also reached when the package lookup throws, so the caller always receives a non-null
        // string.
        return "";
    }

    // ---------------- String ----------------

    public static String getAppid(Context context) {
        return getString(context, "appid", "");
    }

    public static void setAppid(Context context, String value) {
        putString(context, "appid", value);
    }

    public static String getAppkey(Context context) {
        return getString(context, "appkey", "");
    }

    public static void setAppkey(Context context, String value) {
        putString(context, "appkey", value);
    }

    public static String getChannelId(Context context) {
        return getString(context, "channelId", "");
    }

    public static void setChannelId(Context context, String value) {
        putString(context, "channelId", value);
    }

    public static void setChannelAppid(Context context, String value) {
        putString(context, "channelAppid", value);
    }

    public static void setChannelAppKey(Context context, String value) {
        putString(context, "channelAppKey", value);
    }

    public static String getDataeyeId(Context context) {
        return getString(context, "dataeyeId", "");
    }

    public static void setDataeyeId(Context context, String value) {
        putString(context, "dataeyeId", value);
    }

    public static void setDataeyeAd(Context context, String value) {
        putString(context, "dataeyeAd", value);
    }

    public static String getWxid(Context context) {
        return getString(context, "wxid", "");
    }

    public static void setWxid(Context context, String value) {
        putString(context, "wxid", value);
    }

    public static void setWxKey(Context context, String value) {
        putString(context, "wxKey", value);
    }

    /** "1" = 使用微信SDK（配置默认） */
    public static String getIsUseWxSdk(Context context) {
        // Reads "1" until setIsUseWxSdk stores another value.
        return getString(context, "isUseWxSdk", "1");
    }

    public static void setIsUseWxSdk(Context context, String value) {
        putString(context, "isUseWxSdk", value);
    }

    /** 热云 Tracking appkey，"" 表示关闭 */
    public static String getDataRecordTrackingAppid(Context context) {
        return getString(context, "trackingAppid", "");
    }

    public static void setDataRecordTrackingAppid(Context context, String value) {
        putString(context, "trackingAppid", value);
    }

    public static void setMainActName(Context context, String value) {
        putString(context, "mainActName", value);
    }

    public static void setJrttAppid(Context context, String value) {
        putString(context, "jrttAppid", value);
    }

    public static void setJrttAppname(Context context, String value) {
        putString(context, "jrttAppname", value);
    }

    public static String getJrttAppChannel(Context context) {
        return getString(context, "jrttAppChannel", "");
    }

    public static void setJrttAppChannel(Context context, String value) {
        putString(context, "jrttAppChannel", value);
    }

    public static String getJPUSH_Appkey(Context context) {
        return getString(context, "jpushAppkey", "");
    }

    public static void setJPUSH_Appkey(Context context, String value) {
        putString(context, "jpushAppkey", value);
    }

    public static void setPush_UMENG_Appsecret(Context context, String value) {
        putString(context, "umengAppsecret", value);
    }

    public static String getToken(Context context) {
        return getString(context, "token", "");
    }

    public static void setToken(Context context, String value) {
        putString(context, "token", value);
    }

    public static void setUserid(Context context, String value) {
        putString(context, "userid", value);
    }

    public static String getSdkVersion(Context context) {
        // The context is not used; the version comes from DeviceConfig.
        return DeviceConfig.getSdkVersion();
    }

    /**
     * 当前网络：wifi / 2g / 3g / 4g / 5g / mobile / none。
     */
    public static String getNetworkType(Context context) {
        // A missing ConnectivityManager is treated like having no network, returning "none". A
        // connected network that is neither Wi-Fi nor mobile, such as Ethernet, returns "other".
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "other";
        }
        // The mobile subtype maps to a generation: for example NETWORK_TYPE_HSPA gives "3g" and
        // NETWORK_TYPE_LTE gives "4g", while any subtype not listed, including unknown, gives
        // "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }

    // ---------------- 设备ID ----------------

    /** 保存 Settings.Secure.ANDROID_ID */
    public static void setHandAndroidId(Context context) {
        String androidId = DeviceConfig.getAndroidId(context);
        // A null ANDROID_ID is stored as "", so later string reads of this key never see null.
        putString(context, "handAndroidId", androidId == null ? "" : androidId);
    }

    /** 保存设备ID：联盟设备ID(OAID)，为空或全 0 时用 ANDROID_ID */
    public static void setDeviceId(Context context) {
        String deviceId = DeviceConfig.getUnionDeviceId();
        // The id is replaced when nothing is left after removing every '0' and '-': "0000-0000"
        // strips to length 0 and falls back to ANDROID_ID, while "00a0" keeps "a" and is used as
        // is.
        if (TextUtils.isEmpty(deviceId) || deviceId.replace("0", "").replace("-", "").length() == 0) {
            deviceId = DeviceConfig.getAndroidId(context);
        }
        // Overwritten on every call, unlike newDeviceId, so it follows whatever the union id or
        // ANDROID_ID is at that time.
        putString(context, "deviceId", deviceId == null ? "" : deviceId);
    }

    /** 生成一次并保存的设备ID，之后不再改变 */
    public static void setNewDeviceId(Context context) {
        // Generated only when the key is empty, so the value stays the same across restarts until
        // the app's data is cleared; it is a random UUID with its hyphens removed, giving 32 hex
        // characters.
        if (TextUtils.isEmpty(getString(context, "newDeviceId", ""))) {
            putString(context, "newDeviceId", UUID.randomUUID().toString().replace("-", ""));
        }
    }

    public static String getNewDeviceId(Context context) {
        // Creating the id on demand means callers need no separate set call; apply updates the
        // in-memory value at once, so the read below sees the new id.
        setNewDeviceId(context);
        return getString(context, "newDeviceId", "");
    }

    // ---------------- int ----------------

    /** 0 = 使用自有SDK */
    public static int getGameUseSdk(Context context) {
        // Reads 0 until setGameUseSdk stores another value.
        return getInt(context, "gameUseSdk", 0);
    }

    public static void setGameUseSdk(Context context, int value) {
        putInt(context, "gameUseSdk", value);
    }

    public static int getGamePublishChannel(Context context) {
        return getInt(context, "gamePublishChannel", 0);
    }

    public static void setGamePublishChannel(Context context, int value) {
        putInt(context, "gamePublishChannel", value);
    }

    public static void setHasAlipay(Context context, int value) {
        putInt(context, "hasAlipay", value);
    }

    public static void setIsLandscape(Context context, int value) {
        putInt(context, "isLandscape", value);
    }

    public static void setDoOpenKefu(Context context, int value) {
        putInt(context, "doOpenKefu", value);
    }

    public static void setDoOpenVoice(Context context, int value) {
        putInt(context, "doOpenVoice", value);
    }

    public static void setBaseUrlMode(Context context, int value) {
        putInt(context, "baseUrlMode", value);
    }

    public static void setIsDoYsdkWxCallback(Context context, int value) {
        putInt(context, "isDoYsdkWxCallback", value);
    }

    /** 1 = 竖屏 */
    public static int getIsDoPortrait(Context context) {
        return getInt(context, "isDoPortrait", 0);
    }

    public static void setIsDoPortrait(Context context, int value) {
        putInt(context, "isDoPortrait", value);
    }

    public static void setIsNextDayLogin(Context context, int value) {
        putInt(context, "isNextDayLogin", value);
    }

    public static void setIsOnlineGame(Context context, int value) {
        putInt(context, "isOnlineGame", value);
    }

    public static void setIsNotLoginToPay(Context context, int value) {
        putInt(context, "isNotLoginToPay", value);
    }

    /** 1 = 使用SDK自带登录页（配置默认）；0 = 返回键取消登录 */
    public static int getIsUseSdkLoginPage(Context context) {
        return getInt(context, "isUseSdkLoginPage", 1);
    }

    public static void setIsUseSdkLoginPage(Context context, int value) {
        putInt(context, "isUseSdkLoginPage", value);
    }

    /** 1 = 不走防沉迷查询 */
    public static int getIsGameRealname(Context context) {
        return getInt(context, "isGameRealname", 0);
    }

    public static void setIsGameRealname(Context context, int value) {
        putInt(context, "isGameRealname", value);
    }

    /** 配置了热云 Tracking appkey 时为 1，请求带上 track_data */
    public static int getIsDoOpenDataRecord(Context context) {
        // Has no key of its own: it is 1 exactly when trackingAppid holds a non-empty value, so
        // storing a tracking appkey switches it on.
        return TextUtils.isEmpty(getDataRecordTrackingAppid(context)) ? 0 : 1;
    }

    public static void setDataTime(Context context, int value) {
        putInt(context, "dataTime", value);
    }

    public static void setCouponData(Context context, int value) {
        putInt(context, "couponData", value);
    }

    /** 102 手机号 / 103 微信 */
    public static void setLastSelectLoginType(Context context, int value) {
        putInt(context, "lastSelectLoginType", value);
    }

    /** 宿主应用的 versionCode */
    public static int getVersionCode(Context context) {
        try {
            // Returns 0 when the package cannot be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void setIsDebug(Context context, boolean isDebug) {
        // The only boolean key in the file.
        prefs(context).edit().putBoolean("isDebug", isDebug).apply();
    }

    // ---------------- 无 Context ----------------

    public static String getPhoneAuthAppId() {
        // Held in a static field, not in preferences: "" after every process start until
        // setPhoneAuthAppId runs.
        return phoneAuthAppId;
    }

    public static void setPhoneAuthAppId(String appId) {
        phoneAuthAppId = appId;
    }

    public static String getYtAppKey() {
        return ytAppKey;
    }

    public static void setYtAppKey(String appKey) {
        ytAppKey = appKey;
    }
}
