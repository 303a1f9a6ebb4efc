// Stand-in for vivo ads (the vivo ad service, which no registry serves): no ad is fetched or played.
// The ad SDK init InitActivity.pushInit calls: keeps the media (ad app) id; ads fail to load
// until it is set.
package com.vivo.mobilead.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class VivoAdManager {
    private static String sMediaId;

    public static void init(Context context, String mediaId) {
        Log.i("VivoAdManager", "init " + mediaId);
        sMediaId = mediaId;
    }

    public static boolean isInit() {
        return !TextUtils.isEmpty(sMediaId);
    }
}
