/*
 * Defines the log file name, three integer status codes, and getLogPath, which resolves the
 * directory for log files. getLogPath prefers the app's external files directory and falls back to
 * the internal files directory when resolving the external one throws.
 */
package com.zenneto.mutisdk.upload;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * 日志文件配置
 *
 */
public class LogFileConf {

    public static final String LOGFILENAME = "zenneto.txt";


    public static final int CODE_NORMAL = 0;

    public static final int CODE_SUBMIT = 1;

    public static final int CODE_CLEAR = 2;

    public static String getLogPath(Context context) {
        String logPath = "";
        //获取sd卡的目录
        try {
            // getExternalFilesDir returns null when shared storage is unavailable, and getPath on
            // null throws, which sends control to the internal-storage fallback.
            File sdCardDir = context.getExternalFilesDir("");
            logPath = sdCardDir.getPath();
            Log.i("ZenneToSdk", "日志保存路径:" + logPath);
        } catch (Exception ex) {
            Log.i("ZenneToSdk", "日志保存路径1:" + ex.getMessage());
            ex.printStackTrace();
            // The fallback runs inside the catch without its own try, so an exception here reaches
            // the caller.
            File sdCardDir = context.getFilesDir();
            logPath = sdCardDir.getAbsolutePath();//获取跟目录
        }

        return logPath;
    }


}
