/*
 * Lazy process-wide singleton. Its startInit loads the SDK configuration first and then records
 * device identifiers through AppUtil.
 */
package com.meltavio.sdk.library.application;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.meltavio.sdk.library.config.SdkDataConfig;
import com.meltavio.sdk.library.utils.AppUtil;

/**
 * 同意隐私协议后的应用初始化(只在主进程调用):读取配置文件,收集设备参数。
 */
public class ApplicationInitUtil {
    private static final String TAG = "ApplicationInitUtil";
    private static volatile ApplicationInitUtil instance = null;

    private ApplicationInitUtil() {
    }

    public static ApplicationInitUtil getInstance() {
        if (instance == null) {
            synchronized (ApplicationInitUtil.class) {
                if (instance == null) {
                    instance = new ApplicationInitUtil();
                }
            }
        }
        return instance;
    }

    public void startInit(Activity activity) {
        Log.i(TAG, "startInit");
        // Takes the application context rather than the activity, so nothing the config or AppUtil
        // stores holds on to the activity.
        Context context = activity.getApplicationContext();
        //读取 assets/config/multiproperty.properties
        SdkDataConfig.getInstance().init(context);
        //做参数收集
        AppUtil.setHandAndroidId(context);
        // The identifier steps run after the config is loaded and in this order. Nothing guards
        // against a second call, so startInit repeats all of them.
        AppUtil.setDeviceId(context);
        AppUtil.setNewDeviceId(context);
    }
}
