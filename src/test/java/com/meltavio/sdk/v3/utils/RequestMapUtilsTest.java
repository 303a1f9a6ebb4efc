/*
 * Checks the init request parameters that RequestMapUtils builds from device identifiers. Before
 * each test, the Android id, the device id stored in the settings file and the union device id are
 * set, with the last two made all zeros. After each test, the union id and the YiTian app key are
 * cleared so later tests start without them. The second test adds a tracking app id and a YiTian
 * key one after another and checks which JSON blocks appear in the parameters.
 */
package com.meltavio.sdk.v3.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.utils.AppUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestMapUtilsTest {
    private static final String ZERO_ID = "00000000-0000-0000-0000-000000000000";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void zeroIds() {
        Utils.init(app);
        // This Android id is the value both tests expect in every id field.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "b2e4f6");
        // AppUtil keeps the device id in its settings file: a device that reports all zeros
        app.getSharedPreferences("hand_sdk_settings", Context.MODE_PRIVATE).edit().putString("newDeviceId", "000000000000000").commit();
        DeviceConfig.setUnionDeviceId(ZERO_ID);
    }

    @After
    public void clearIds() {
        DeviceConfig.setUnionDeviceId("");
        AppUtil.setYtAppKey("");
    }

    @Test
    public void allZeroDeviceIdIsSentAsAndroidId() {
        // With the stored ids all zeros, getInitParams uses the Android id for both deviceId and
        // imei. It adds neither tracking block while no keys are set.
        Map<String, String> params = RequestMapUtils.getInstance().getInitParams();
        assertEquals("b2e4f6", params.get("deviceId"));
        assertEquals("b2e4f6", params.get("imei"));
        assertFalse(params.containsKey("track_data"));
        assertFalse(params.containsKey("yitian_data"));
    }

    /** track_data when a Reyun key is set, yitian_data when a YiTian key is set, each alone or both. */
    @Test
    public void trackAndYiTianDataJoinWhenTheirKeysAreSet() throws Exception {
        // Setting only the tracking app id adds track_data, a JSON string that holds that id and
        // the Android id as track_imei.
        AppUtil.setDataRecordTrackingAppid(app, "ry-key");
        Map<String, String> params = RequestMapUtils.getInstance().getInitParams();
        assertEquals("ry-key", new JSONObject(params.get("track_data")).getString("track_appid"));
        assertEquals("b2e4f6", new JSONObject(params.get("track_data")).getString("track_imei"));
        assertFalse(params.containsKey("yitian_data"));

        // With the YiTian key also set, both blocks are present, and yitian_data carries the key
        // and the Android id as oaid.
        AppUtil.setYtAppKey("yt-key");
        params = RequestMapUtils.getInstance().getInitParams();
        assertEquals("ry-key", new JSONObject(params.get("track_data")).getString("track_appid"));
        JSONObject yiTian = new JSONObject(params.get("yitian_data"));
        assertEquals("yt-key", yiTian.getString("appKey"));
        assertEquals("b2e4f6", yiTian.getString("oaid"));

        // Clearing the tracking id with an empty string drops track_data. yitian_data stays and
        // carries the Android id as both imei and oaid.
        AppUtil.setDataRecordTrackingAppid(app, "");
        params = RequestMapUtils.getInstance().getInitParams();
        assertFalse(params.containsKey("track_data"));
        yiTian = new JSONObject(params.get("yitian_data"));
        assertEquals("yt-key", yiTian.getString("appKey"));
        assertEquals("b2e4f6", yiTian.getString("imei"));
        assertEquals("b2e4f6", yiTian.getString("oaid"));
    }
}
