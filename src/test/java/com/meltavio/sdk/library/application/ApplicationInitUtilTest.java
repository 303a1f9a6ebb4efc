/*
 * Checks under Robolectric that ApplicationInitUtil.startInit leaves the id from
 * AppUtil.getNewDeviceId unchanged across repeated calls. It also checks that HandInit.asyncInit
 * sends that id to api/async/active, with the Android id in the oaid field when the union id is
 * zeroed. The union id is static DeviceConfig state, so the finally block resets it.
 */
package com.meltavio.sdk.library.application;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.v3.init.HandInit;
import com.meltavio.sdk.v3.utils.Utils;
import com.meltavio.stubs.server.SdkServer;
import com.meltavio.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApplicationInitUtilTest {

    /** The device id requests carry is made once and kept; an all-zero OAID is sent as the Android id. */
    @Test
    public void deviceIdStaysAndZeroOaidFallsBackToAndroidId() {
        Application app = RuntimeEnvironment.getApplication();
        SdkServer server = TestSupport.server();
        // A known ANDROID_ID, so the oaid field of the request can be compared with it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1d2c3");
        DeviceConfig.setUnionDeviceId("00000000-0000-0000-0000-000000000000");
        try {
            Activity activity = TestSupport.hostActivity();
            ApplicationInitUtil.getInstance().startInit(activity);
            String id = AppUtil.getNewDeviceId(app);
            // A second startInit must not produce a different id.
            ApplicationInitUtil.getInstance().startInit(activity);
            assertEquals(id, AppUtil.getNewDeviceId(app));

            Utils.init(app);
            HandInit.asyncInit(DeviceConfig.getUnionDeviceId());
            // waitFor also matches the deviceId, so a form left by an earlier request is not
            // mistaken for this one.
            TestSupport.waitFor(() -> {
                Map<String, String> form = server.lastForm("api/async/active");
                return form != null && id.equals(form.get("deviceId"));
            });
            assertEquals("a1d2c3", server.lastForm("api/async/active").get("oaid"));
        } finally {
            // Clears the static union id so that later tests do not inherit it.
            DeviceConfig.setUnionDeviceId("");
        }
    }
}
