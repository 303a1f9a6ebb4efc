/*
 * Returns the stored gamePublishChannel int from AppUtil as a decimal string, which is "0" when it
 * was never set.
 */
package com.meltavio.sdk.library.utils;

import android.app.Activity;

public class GameChannelUtil {

    /**
     * 游戏发行渠道（配置 usesdk 的值）。
     */
    public static String getGamePublishChannel(Activity activity) {
        return String.valueOf(AppUtil.getGamePublishChannel(activity));
    }
}
