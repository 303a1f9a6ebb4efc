package com.meltavio.sdk.v3.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.stubs.server.SdkServer;
import com.meltavio.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandInitTest {

    /** A later run (consent stored) shows no dialog; a refused api/active reaches the game as code 1 with the server's message. */
    @Test
    public void refusedActivationAnswersCode1WithServerMessage() {
        SdkServer server = TestSupport.server();
        Activity activity = TestSupport.hostActivity();
        activity.getSharedPreferences("isPrivacy", Activity.MODE_PRIVATE).edit().putString("isagreement", "yes").commit();
        server.refuse("api/active", 0, "该应用已停用");
        try {
            TestSupport.Result result = new TestSupport.Result();
            SdkHandler.getInstance().gameInit(activity, result);
            assertNull(TestSupport.latestDialog());
            TestSupport.waitFor(result::answered);
            assertEquals(1, result.failureCode);
            assertEquals("该应用已停用", result.failures.get(0));
        } finally {
            server.allow("api/active");
        }
    }
}
