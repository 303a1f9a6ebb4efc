/*
 * Builds the channel object for the configured usesdk value and installs it in
 * MultiSdkInterfaceImpl, replacing any earlier one. Until this runs, getMultiSdkInterface returns
 * the null channel, so calls meant for a real channel must come after it.
 */
package com.meltavio.mutisdk.library.game;

import android.app.Activity;

import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.mutisdk.library.api.MultiSdkInterfaceImpl;
import com.meltavio.mutisdk.library.api.MultiSdkInterfaceNull;
import com.meltavio.mutisdk.library.api.sdk.MeltaVioSdk;
import com.meltavio.mutisdk.library.api.sdk.VivoSdk;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.utils.AppUtil;

/**
 * 按配置 usesdk 选择渠道实现:0 自有SDK,5 vivo,其他为无渠道。
 */
public class MultiSdkInterfaceUtil {
    private static final String TAG = "MultiSdkInterfaceUtil";

    public static void setMultiSdkInterface(Activity activity, String appid, String appkey) {
        int useSdk = AppUtil.getGameUseSdk(activity);
        MultiLogUtil.i(TAG, "setMultiSdkInterface usesdk:" + useSdk + " appid:" + appid);
        MultiSdkInterface multiSdkInterface;
        // For example, usesdk 5 builds VivoSdk, while 3 or any other unlisted value falls quietly
        // to MultiSdkInterfaceNull.
        switch (useSdk) {
            case 0:
                multiSdkInterface = new MeltaVioSdk(activity);
                break;
            case 5:
                multiSdkInterface = new VivoSdk(activity);
                break;
            default:
                multiSdkInterface = new MultiSdkInterfaceNull();
                break;
        }
        MultiSdkInterfaceImpl.getInstance().setMultiSdkInterface(multiSdkInterface);
    }
}
