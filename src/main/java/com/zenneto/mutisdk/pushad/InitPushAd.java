package com.zenneto.mutisdk.pushad;

import android.app.Activity;

/**
 * 投放广告获取数据
 *
 */
public class InitPushAd {

    private static volatile InitPushAd instance = null;
    private Activity activity;

    private InitPushAd() {
    }

    /**
     * Double-checked creation; volatile makes the fully built instance visible to every thread.
     */
    public static InitPushAd getInstance() {

        if (instance == null) {
            synchronized (InitPushAd.class) {
                if (instance == null) {
                    instance = new InitPushAd();
                }
            }
        }
        return instance;
    }


    /**
     * 获取数据初始化
     */
    public InitPushAd init(Activity act) {
        // Returns this so init(act).execute() can be chained.
        activity = act;
        return this;
    }

    public void execute() {
    }
}
