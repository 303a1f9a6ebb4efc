/*
 * Tells the network layer to log full requests and responses only when the host app is marked
 * debuggable in its application info; with no context available it reports false.
 */
package com.meltavio.sdk.v3.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.meltavio.sdk.v3.library.network.base.INetworkRequiredInfo;
import com.meltavio.sdk.v3.utils.Utils;

/**
 * 网络层初始化信息：宿主应用可调试时打开请求日志
 */
public class NetworkInfo implements INetworkRequiredInfo {

    @Override
    public boolean isDebug() {
        Context context = Utils.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
