/*
 * Formats the current date in the device's default time zone. Locale.US keeps the digits ASCII
 * whatever the device language.
 */
package com.meltavio.sdk.library.crash;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 今天的日期,格式 yyyy-MM-dd
     */
    public static String getToday() {
        // Makes a new formatter on every call, since SimpleDateFormat is not thread-safe. Month
        // and day are always zero-padded to two digits.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
