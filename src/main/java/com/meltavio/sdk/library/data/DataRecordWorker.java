/*
 * Wraps the Tracking SDK. init starts it with an app key and channel, and the event methods
 * forward register, login, payment and exit only when a tracking appid is stored in AppUtil. Three
 * builder methods assemble JSON strings of device identifiers under track_ keys for callers to
 * send. The class is a lazily created singleton using double-checked locking.
 */
package com.meltavio.sdk.library.data;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.v3.utils.RequestMapUtils;
import com.meltavio.sdk.v3.utils.Utils;
import com.reyun.tracking.sdk.InitParameters;
import com.reyun.tracking.sdk.Tracking;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class DataRecordWorker {
    private String TAG = "DataRecordWorker";
    /**
     * The field is volatile so that the double-checked locking below hands other threads a fully
     * built instance.
     */
    private static volatile DataRecordWorker instance = null;

    private DataRecordWorker() {
    }

    public static DataRecordWorker getInstance() {
        if (instance == null) {
            synchronized (DataRecordWorker.class) {
                if (instance == null) {
                    instance = new DataRecordWorker();
                }
            }
        }
        return instance;
    }


    /**
     * preInit receives the raw channelId, while InitParameters replaces a null or empty one with
     * "_default_". Unlike the event methods, init does not check for a stored tracking appid.
     */
    public void init(Application application, String appkey, String channelId) {
        Tracking.preInit(application, channelId);
        InitParameters parameters = new InitParameters();
        parameters.appKey = appkey;
        parameters.channelId = TextUtils.isEmpty(channelId) ? "_default_" : channelId;
        parameters.oaid = DeviceConfig.getUnionDeviceId();
        Tracking.initWithKeyAndChannelId(application, parameters);
    }

    /**
     * Each event method does nothing when no tracking appid is stored. Calls made before the
     * config is loaded, or with trackingid unset, are therefore dropped silently.
     */
    public void userRegister(String accountId) {
        if (!TextUtils.isEmpty(AppUtil.getDataRecordTrackingAppid(Utils.getContext()))) {//存在
            Tracking.setRegisterWithAccountID(accountId);
        }
    }

    public void login(String accountId) {
        if (!TextUtils.isEmpty(AppUtil.getDataRecordTrackingAppid(Utils.getContext()))) {//存在
            Tracking.setLoginSuccessBusiness(accountId);
        }
    }

    public void userPayment(String transactionId, String currencyType, float currencyAmount) {
        if (!TextUtils.isEmpty(AppUtil.getDataRecordTrackingAppid(Utils.getContext()))) {//存在
            Tracking.setPayment(transactionId, currencyType, "CNY", currencyAmount);
        }
    }

    public void exit() {
        if (!TextUtils.isEmpty(AppUtil.getDataRecordTrackingAppid(Utils.getContext()))) {//存在
            Tracking.exitSdk();
        }
    }

    /**
     * Returns plain JSON text. The imei value comes from RequestMapUtils.verdictDevice, while the
     * pay and active variants use AppUtil.getNewDeviceId. A failed put is caught and printed, so a
     * partly filled object can be returned.
     */
    public String getTrackingioJSONObject(final Context context) {
        String deviceId = RequestMapUtils.verdictDevice();
        JSONObject trackingio_jo = new JSONObject();
        try {
            trackingio_jo.put("track_appid", AppUtil.getDataRecordTrackingAppid(context));
            trackingio_jo.put("track_imei", deviceId);
            trackingio_jo.put("track_oaid", DeviceConfig.getUnionDeviceId());
            trackingio_jo.put("track_androidid", DeviceConfig.getAndroidId(context));
            trackingio_jo.put("track_ryos", "android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.i(TAG, "--" + trackingio_jo.toString());
        return trackingio_jo.toString();
    }

    /**
     * Builds the same fields as getTrackingioJSONObject, then URL-encodes the whole JSON as UTF-8
     * so that braces and quotes become percent escapes. UTF-8 is a charset every Java platform
     * must support, so info is not left null by that catch.
     */
    public String getTrackingioJSONObject_pay(final Context context) {
        JSONObject trackingio_jo = new JSONObject();
        try {
            trackingio_jo.put("track_appid", AppUtil.getDataRecordTrackingAppid(context));
            trackingio_jo.put("track_imei", AppUtil.getNewDeviceId(context));
            trackingio_jo.put("track_oaid", DeviceConfig.getUnionDeviceId());
            trackingio_jo.put("track_androidid", DeviceConfig.getAndroidId(context));
            trackingio_jo.put("track_ryos", "android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String info = null;
        try {
            info = URLEncoder.encode(trackingio_jo.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtil.i(TAG, "--" + info);
        return info;
    }

    /**
     * The activation variant adds an empty track_idfa, the network type and the operator name, and
     * leaves out track_ryos. Its result is returned without URL encoding.
     */
    public String getTrackingioJSONObject_active(final Context context) {

        JSONObject trackingio_jo = new JSONObject();

        try {
            trackingio_jo.put("track_appid", AppUtil.getDataRecordTrackingAppid(context));
            trackingio_jo.put("track_idfa", "");
            trackingio_jo.put("track_imei", AppUtil.getNewDeviceId(context));
            trackingio_jo.put("track_oaid", DeviceConfig.getUnionDeviceId());
            trackingio_jo.put("track_androidid", DeviceConfig.getAndroidId(context));
            trackingio_jo.put("track_network", AppUtil.getNetworkType(context));
            trackingio_jo.put("track_op", DeviceConfig.getProvidersName(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.i(TAG, "--" + trackingio_jo.toString());
        return trackingio_jo.toString();
    }
}
