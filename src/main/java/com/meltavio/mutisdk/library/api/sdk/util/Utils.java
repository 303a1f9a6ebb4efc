/*
 * Holds one helper that registers a default-importance notification channel for the app.
 */
package com.meltavio.mutisdk.library.api.sdk.util;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 渠道相关工具
 */
public class Utils {

    /**
     * Android 8.0+ 创建应用的通知渠道（id = 包名，名称 = 应用名）
     */
    public static void createNotificationForTest(Activity activity) {
        // Channels exist only from API 26, so older systems skip this. Creating the same id again
        // only updates the existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(activity.getPackageName(),
                    activity.getApplicationInfo().loadLabel(activity.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
    }
}
