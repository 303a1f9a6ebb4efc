/*
 * Static helpers for configuration input: values from the assets properties file
 * config/constans.properties, integer and string entries from the manifest's application
 * meta-data, and posting a Runnable to an activity's UI thread. getData opens and parses the whole
 * properties file on every call, without caching. Lookups report failure through defaults rather
 * than exceptions: getData returns null when the file can't be read, getIntMetaData returns 0, and
 * getStringMetaData returns "" or null.
 */
package com.zenneto.mutisdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 初始化数据
 *
 */
public class HandUtil {
    //游戏方资源文件读取，即constants配置文件
    public static String CONSTANS_SDK_CONFIG = "config/constans.properties";


    /**
     * 读取配置文件
     *
     * @param activity
     * @param key
     * @return
     */
    public static String getData(Activity activity, String key) {
        // The file is read again on each call, so frequent lookups repeat the asset I/O every
        // time.
        Properties prop = readPropertites(activity, CONSTANS_SDK_CONFIG);
        if (prop == null) {
            return null;
        }
        // A key missing from the file returns the key itself, not null, so getData(act, "x")
        // yields "x" when no x entry exists; null means the file could not be read.
        return prop.getProperty(key, key);
    }


    /**
     * Description:读取配置文件，根据key读取value
     *
     * @param context
     * @param fileName     配置文件的名称
     */
    public static Properties readPropertites(Context context,
                                             String fileName) {
        Properties properties = null;
        // try-with-resources closes the asset stream even when load throws.
        try (InputStream inputStream = context.getResources()
                .getAssets().open(fileName)) {
            properties = new Properties();
            properties.load(inputStream);
        } catch (IOException e) {
            // An IOException from opening or parsing turns into a null result, which getData
            // passes on as null.
            return null;
        }
        return properties;
    }


    // 得到Int配置metaData信息
    public static int getIntMetaData(Context context, String field) {
        int value = 0;

        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, which throws and is
            // caught, and Bundle.getInt also yields 0 for a missing key or a non-int value, so 0
            // covers every failure.
            value = appInfo.metaData.getInt(field);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    // 得到String配置metaData信息
    public static String getStringMetaData(Context context, String field) {
        // "" is returned only when the lookup throws; a key that is absent from an existing
        // meta-data Bundle makes getString return null instead.
        String value = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(field);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 主线程更新界面UI
     */
    public static void runOnUiThread(Activity act, Runnable run) {
        try {
            // Any exception here, such as one from a null activity, is printed and swallowed, and
            // the Runnable is then never run.
            act.runOnUiThread(run);  //主线程安全更新UI
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
