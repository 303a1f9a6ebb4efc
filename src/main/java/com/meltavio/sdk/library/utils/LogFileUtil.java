/*
 * Appends timestamped lines to a file in the app's internal files directory, after first echoing
 * each message to logcat. write2File is synchronized on the singleton, so concurrent calls never
 * interleave their lines, and each call opens the file, appends and closes it again. While
 * GameApplication has no context, messages reach only logcat.
 */
package com.meltavio.sdk.library.utils;

import android.content.Context;
import android.util.Log;

import com.meltavio.sdk.library.app.GameApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SDK 日志文件：每条一行追加到 files/hand_sdk_log.txt。
 */
public class LogFileUtil {
    private static final String TAG = "LogFileUtil";
    public static final String LOG_FILE_NAME = "hand_sdk_log.txt";
    private static volatile LogFileUtil instance = null;

    private LogFileUtil() {
    }

    public static LogFileUtil getInstance() {
        if (instance == null) {
            synchronized (LogFileUtil.class) {
                if (instance == null) {
                    instance = new LogFileUtil();
                }
            }
        }
        return instance;
    }

    /**
     * @param level 0 info, 1 error
     */
    public synchronized void write2File(String msg, int level) {
        // Only level 1 logs as an error; every other value, including 0 and 2, is treated as info.
        if (level == 1) {
            Log.e(TAG, String.valueOf(msg));
        } else {
            Log.i(TAG, String.valueOf(msg));
        }
        Context context = GameApplication.getContext();
        if (context == null) {
            return;
        }
        // A new formatter is built on each call. For a level-1 message "x" the resulting line is
        // the timestamp, then " E x", then a newline.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        String line = time + (level == 1 ? " E " : " I ") + msg + "\n";
        Writer writer = null;
        try {
            // The true flag opens the file in append mode, keeping earlier lines and creating the
            // file when it is absent.
            writer = new OutputStreamWriter(new FileOutputStream(new File(context.getFilesDir(), LOG_FILE_NAME), true), "UTF-8");
            writer.write(line);
        } catch (Exception e) {
            // Write failures are logged to logcat and not rethrown, so logging never interrupts
            // the caller.
            Log.e(TAG, "write2File: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
