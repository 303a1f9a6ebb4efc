/*
 * Reports device-id availability through a callback: getDeviceIds ignores its context and calls
 * OnIdsAvalid synchronously on the caller's thread, doing nothing when no updater was passed in.
 */
package com.meltavio.sdk.library.deviceid;

import android.content.Context;

/**
 * 联盟设备ID(OAID)获取。
 * OAID 由设备上的移动安全联盟(MSA)服务提供;这里没有 MSA SDK,
 * 所以 getDeviceIds 只是一个简单的替代实现:始终回答"不支持"(isSupport=false, oaid="")。
 */
public class MiitHelper {
    private final AppIdsUpdater appIdsUpdater;

    public MiitHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        if (appIdsUpdater != null) {
            appIdsUpdater.OnIdsAvalid(false, "");
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(boolean isSupport, String oaid);
    }
}
