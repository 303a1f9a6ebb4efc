/*
 * Stand-in for the ThinkingData analytics SDK (cn.thinkingdata.analytics), which no registry serves.
 * One instance per app id. track(...) POSTs {"#event_name", "#distinct_id", "#account_id",
 * "properties" (super properties + the given ones)} as JSON to the config's server URL on a
 * background thread (HttpURLConnection); failures are ignored. The distinct id is a random UUID
 * kept per instance. enableAutoTrack / enableTrackLog only keep their flags.
 */
package cn.thinkingdata.analytics;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalyticsSDK";
    private static final Map<String, ThinkingAnalyticsSDK> sInstances = new HashMap<>();
    private static boolean sTrackLog;
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "td-stub-upload");
            t.setDaemon(true);
            return t;
        }
    });

    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END, APP_VIEW_SCREEN, APP_CRASH
    }

    private final String mAppId;
    private String mServerUrl;
    private final String mDistinctId = UUID.randomUUID().toString();
    private String mAccountId;
    private final JSONObject mSuperProperties = new JSONObject();
    private final List<AutoTrackEventType> mAutoTrack = new ArrayList<>();

    private ThinkingAnalyticsSDK(String appId, String serverUrl) {
        mAppId = appId;
        mServerUrl = serverUrl;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK instance = sInstances.get(config.getAppId());
        if (instance == null) {
            instance = new ThinkingAnalyticsSDK(config.getAppId(), config.getServerUrl());
            sInstances.put(config.getAppId(), instance);
        } else if (config.getServerUrl() != null) {
            instance.mServerUrl = config.getServerUrl();
        }
        return instance;
    }

    /** The instance of this app id; its server URL comes from the TDConfig of that id, if any. */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId) {
        ThinkingAnalyticsSDK instance = sInstances.get(appId);
        if (instance == null) {
            TDConfig config = TDConfig.get(appId);
            instance = new ThinkingAnalyticsSDK(appId, config == null ? null : config.getServerUrl());
            sInstances.put(appId, instance);
        }
        return instance;
    }

    public static void enableTrackLog(boolean enable) {
        sTrackLog = enable;
    }

    public String getDistinctId() {
        return mDistinctId;
    }

    void login(String accountId) {
        mAccountId = accountId;
    }

    public void logout() {
        mAccountId = null;
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        if (properties == null) {
            return;
        }
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                mSuperProperties.put(key, properties.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
        mAutoTrack.clear();
        if (eventTypes != null) {
            mAutoTrack.addAll(eventTypes);
        }
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public void track(String eventName, JSONObject properties) {
        final String url = mServerUrl;
        if (url == null || url.isEmpty()) {
            return;
        }
        final String body;
        try {
            JSONObject props = new JSONObject();
            synchronized (this) {
                copy(mSuperProperties, props);
            }
            copy(properties, props);
            JSONObject event = new JSONObject();
            event.put("#event_name", eventName);
            event.put("#distinct_id", mDistinctId);
            event.put("#account_id", mAccountId == null ? JSONObject.NULL : mAccountId);
            event.put("properties", props);
            body = event.toString();
        } catch (JSONException e) {
            return;
        }
        if (sTrackLog) {
            Log.i(TAG, "track " + mAppId + ": " + body);
        }
        // Unlike the real SDK, which stores events locally and uploads them in batches, each event
        // here is posted alone, right away, and is lost if that one post fails.
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                post(url, body);
            }
        });
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.opt(key));
        }
    }

    private static void post(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            conn.getResponseCode();
        } catch (Exception e) {
            // 上报失败忽略
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
