package com.meltavio.mutisdk.library.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.meltavio.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameInitTest {

    @Test
    public void firstRunAgreeInitsAndStoresConsent() {
        TestSupport.server();
        Activity activity = TestSupport.hostActivity();
        TestSupport.Result result = new TestSupport.Result();
        SdkHandler.getInstance().gameInit(activity, result);
        Dialog privacy = TestSupport.latestDialog();
        assertTrue(privacy.isShowing());
        TestSupport.click(privacy, "tv_agree");
        TestSupport.waitFor(result::answered);
        assertEquals("初始化完成", result.successes.get(0).getString("gameInit"));
        assertEquals("yes", activity.getSharedPreferences("isPrivacy", Activity.MODE_PRIVATE).getString("isagreement", "no"));
    }
}
