/*
 * Builds the JSON payload for Yitian data uploads from the stored Yitian app key and several
 * device identifiers. isUpload returns true only when that key is non-empty, and ytData produces
 * the payload string or null on failure.
 */
package com.meltavio.sdk.library.data;

import android.text.TextUtils;

import com.meltavio.sdk.library.app.GameApplication;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.utils.RequestMapUtils;

import org.json.JSONObject;

/**
 * 易天数据类
 */
public class YiTianUtils {
    /**
     * A public name for this data; the other constants are the JSON field names that ytData
     * writes.
     */
    public static final String KEY = "yitian_data";
    private static final String APP_KEY = "appKey";
    private static final String OS_TYPE = "osType";
    private static final String IMEI = "imei";
    private static final String OAID = "oaid";
    private static final String ANDROID_ID = "androidId";
    private static final String MDISTINCTID = "ssDistinctId";
    private static final String MAC = "mac";

    //易天数据上传的条件：存在易天的APPKey
    public static boolean isUpload() {
        // The key is the value SdkDataConfig.init stores from the YTAppKey property, so uploads
        // stay off until that property is set.
        if (!TextUtils.isEmpty(AppUtil.getYtAppKey())) {
            return true;
        }
        return false;
    }

    public static String ytData() {
        String imei = RequestMapUtils.verdictDevice();//手机IMEI
        // The raw union device id is passed through RequestMapUtils.verdicOAID before being stored
        // under oaid.
        String oaid = RequestMapUtils.verdicOAID(DeviceConfig.getUnionDeviceId());//手机oaid
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(APP_KEY,AppUtil.getYtAppKey());
            jsonObject.put(OS_TYPE,1);
            jsonObject.put(IMEI,imei);
            jsonObject.put(OAID,oaid);
            jsonObject.put(ANDROID_ID,DeviceConfig.getAndroidId(GameApplication.getContext()));
            // Reads the static HandV3AppConfig.DistinctId as it stands at call time.
            jsonObject.put(MDISTINCTID,HandV3AppConfig.DistinctId);
            jsonObject.put(MAC, "0:0:0:0");
            return jsonObject.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
