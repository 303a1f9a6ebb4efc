/*
 * onAfter builds one message from the activity's simple class name (empty when the activity is
 * null) and the result text, writes it to logcat through LogUtil, then appends it to the SDK log
 * file at level 1.
 */
package com.meltavio.sdk.library.utils;

import android.app.Activity;

/**
 * 登录轨迹记录：渠道登录结束后写日志和日志文件。
 */
public class HmLoginTrace {
    private static final String TAG = "HmLoginTrace";

    public void onAfter(Activity activity, String result) {
        String msg = "login trace onAfter " + (activity != null ? activity.getClass().getSimpleName() : "") + ": " + result;
        LogUtil.i(TAG, msg);
        LogFileUtil.getInstance().write2File(msg, 1);
    }
}
