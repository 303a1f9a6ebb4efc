/*
 * Keeps a process-wide context and an on/off flag in a lazily created singleton. setApplication
 * stores the context; logSwitch sets the flag to true and logs the package name. Calling
 * setApplication first makes that log line show the package instead of an empty string. Nothing
 * here turns the flag back off.
 */
package com.meltavio.sdk.library.utils;

import android.content.Context;
import android.util.Log;

/**
 * server 日志开关（DebugController.testLogger 时由 SdkPrivacy 打开）。
 */
public class LogServerUtil {
    private static final String TAG = "LogServerUtil";
    private static volatile LogServerUtil instance = null;

    private Context context;
    private boolean logOn = false;

    private LogServerUtil() {
    }

    public static LogServerUtil getInstance() {
        if (instance == null) {
            synchronized (LogServerUtil.class) {
                if (instance == null) {
                    instance = new LogServerUtil();
                }
            }
        }
        return instance;
    }

    public void setApplication(Context context) {
        this.context = context;
    }

    public void logSwitch() {
        logOn = true;
        Log.i(TAG, "server log on: " + (context != null ? context.getPackageName() : ""));
    }
}
