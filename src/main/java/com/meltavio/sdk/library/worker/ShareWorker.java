/*
 * Lazily built singleton whose execute takes share settings, content, icon and extra data plus a
 * result callback. In the shown body it only checks the stored Wx id against isShareBySdk and then
 * returns; it does not call sdkResultCallBack.
 */
package com.meltavio.sdk.library.worker;

import android.app.Activity;
import android.text.TextUtils;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.utils.AppUtil;

import java.util.HashMap;

public class ShareWorker {
    private static volatile ShareWorker instance = null;

    private ShareWorker() {
    }

    /**
     * The volatile field plus the second null check inside the lock keep racing first callers from
     * building two instances.
     */
    public static ShareWorker getInstance() {
        if (instance == null) {
            synchronized (ShareWorker.class) {
                if (instance == null) {
                    instance = new ShareWorker();
                }
            }
        }

        return instance;
    }

    public void execute(final int isShareBySdk, final int shareScene, final int shareType, final Activity activity, final String title, final String description, final String webPageUrl,
                        final String shareIconName, final String shareIconPath, final HashMap<String, String> extraInfo, final SdkResultCallBack sdkResultCallBack) {
        // Example: a non-empty Wx id with isShareBySdk 1 returns here; an empty id, or
        // isShareBySdk 2, falls through to the end of the method.
        if (!TextUtils.isEmpty(AppUtil.getWxid(activity)) && isShareBySdk != 2) {
            return;
        }
    }
}
