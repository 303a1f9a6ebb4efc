/*
 * Builds one form request per user action and passes it to HttpRepeatUtil with REPEAT_NUM as the
 * repeat count. sdkInit must run first: it stores the application context, and send drops every
 * action while that context is null. All three public entry points lead into send, which merges
 * fixed identity fields (action type, appid, channel, device ids, epoch seconds) with any extras
 * from the caller. An oaid set through setOaid takes priority over DeviceConfig's union device id.
 * The target is the debug URL when one is set, otherwise AppConfig.BASE_URL plus a slash, followed
 * by ACTION_PATH.
 */
package com.meltavio.sdk.library.data.event;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.config.AppConfig;
import com.meltavio.sdk.library.config.DebugUrl;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.utils.repeat.http.HttpRepeatUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户行为上报:sdkInit 之后,每个行为以表单 POST 到 api/userAction(后台线程,失败重试,不等结果)。
 * 行为类型:11 注册,12 登录,13 购买,14 下单(CheckOut),111 界面恢复,112 界面暂停。
 */
public class AppUserActionMaster {
    private static final String TAG = "AppUserActionMaster";
    public static final String ACTION_PATH = "api/userAction";
    public static final int ACTION_CHECKOUT = 14;
    private static final int REPEAT_NUM = 3;
    /**
     * Volatile so that, with the double-checked locking in getInstance, another thread never sees
     * a partly built instance.
     */
    private static volatile AppUserActionMaster instance = null;

    /**
     * Null until sdkInit runs; send uses it as the "initialized" flag as well as for AppUtil
     * lookups.
     */
    private Context context;
    private String oaid;

    private AppUserActionMaster() {
    }

    public static AppUserActionMaster getInstance() {
        if (instance == null) {
            synchronized (AppUserActionMaster.class) {
                if (instance == null) {
                    instance = new AppUserActionMaster();
                }
            }
        }
        return instance;
    }

    public void sdkInit(Activity activity) {
        // Only the application context is kept, so this long-lived singleton does not hold on to
        // the calling Activity.
        context = activity.getApplicationContext();
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setUserAction(int actionType, HashMap<String, String> map) {
        send(actionType, map);
    }

    public void setActivityAction(Activity activity, int actionType, HashMap<String, String> map) {
        send(actionType, map);
    }

    public void CheckOut(HashMap<String, String> map) {
        send(ACTION_CHECKOUT, map);
    }

    /**
     * 未调用 sdkInit 时不上报。
     */
    private void send(int actionType, HashMap<String, String> map) {
        if (context == null) {
            LogUtil.i(TAG, "not init, skip action " + actionType);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("actionType", String.valueOf(actionType));
        params.put("appid", AppUtil.getAppid(context));
        params.put("channelId", AppUtil.getChannelId(context));
        params.put("deviceId", AppUtil.getNewDeviceId(context));
        // A null or empty oaid falls back to the union device id on every call, so setOaid can be
        // called at any time before or after sdkInit.
        params.put("oaid", !TextUtils.isEmpty(oaid) ? oaid : DeviceConfig.getUnionDeviceId());
        // Epoch seconds, using integer division: 1700000000999 ms becomes "1700000000".
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // With a null map only the fixed fields are sent; otherwise each extra entry is put after
        // the fixed fields.
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        // A non-empty debug URL is used verbatim, so it must already end with a slash; only the
        // release base URL gets one appended.
        String baseUrl = !TextUtils.isEmpty(DebugUrl.getUrl()) ? DebugUrl.getUrl() : AppConfig.BASE_URL + "/";
        LogUtil.i(TAG, "userAction " + actionType + ": " + params.toFormString());
        HttpRepeatUtil.getInstance().sendRepeat(baseUrl + ACTION_PATH, params, REPEAT_NUM);
    }
}
