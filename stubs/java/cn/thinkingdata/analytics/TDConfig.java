/*
 * Stand-in for the ThinkingData analytics SDK (cn.thinkingdata.analytics), which no registry serves.
 * TDConfig here only keeps the context, the project's app id and the server URL that
 * ThinkingAnalyticsSDK posts its events to; the last config of an app id is kept.
 */
package cn.thinkingdata.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TDConfig {
    private static final Map<String, TDConfig> sConfigs = new HashMap<>();

    private final Context mContext;
    private final String mAppId;
    private final String mServerUrl;

    private TDConfig(Context context, String appId, String serverUrl) {
        mContext = context == null ? null : context.getApplicationContext();
        mAppId = appId;
        mServerUrl = serverUrl;
    }

    public static synchronized TDConfig getInstance(Context context, String appId, String serverUrl) {
        TDConfig config = new TDConfig(context, appId, serverUrl);
        sConfigs.put(appId, config);
        return config;
    }

    /** Config registered for this app id, or null. */
    static synchronized TDConfig get(String appId) {
        return sConfigs.get(appId);
    }

    public Context getContext() {
        return mContext;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getServerUrl() {
        return mServerUrl;
    }
}
