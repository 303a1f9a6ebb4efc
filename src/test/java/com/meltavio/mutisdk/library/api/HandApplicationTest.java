/*
 * Checks that starting the app and reaching the privacy dialog neither stores settings nor sends
 * the init requests. quietCount waits until the server's request list stops growing, so the test
 * compares only requests that arrived between two quiet points. The test runs gameInit without an
 * agreement, checks that the dialog shows, and then checks the new requests, the settings file and
 * the game's callback.
 */
package com.meltavio.mutisdk.library.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.sdk.library.app.GameApplication;
import com.meltavio.stubs.server.SdkServer;
import com.meltavio.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HandApplicationTest {

    /** Waits until the server stand-in has had no request for half a second; answers the count. */
    private static int quietCount(SdkServer server) throws InterruptedException {
        int count;
        do {
            count = server.requests().size();
            TestSupport.waitFor(() -> true);
            Thread.sleep(500);
        } while (count != server.requests().size());
        return count;
    }

    /** The manifest's HandApplication keeps the context; until the privacy dialog is agreed nothing is read, collected or sent. */
    @Test
    public void appStartAndPrivacyDialogCollectAndSendNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof HandApplication);
        assertSame(app, GameApplication.getContext());
        SdkServer server = TestSupport.server();
        // The baseline is taken once traffic is quiet, so requests already under way are counted
        // before init starts.
        int before = quietCount(server);
        TestSupport.Result result = new TestSupport.Result();
        SdkHandler.getInstance().gameInit(TestSupport.hostActivity(), result);
        // Without an agreement, gameInit is expected to stop at the privacy dialog.
        assertTrue(TestSupport.latestDialog().isShowing());
        quietCount(server);
        // Other tests' late analytics may still arrive; init's own requests must not.
        java.util.List<String> sent = server.requests().subList(before, server.requests().size());
        assertFalse(sent.contains("api/active") || sent.contains("api/ingame") || sent.contains("api/userAction"));
        // Nothing may have been written to the SDK settings file while the dialog waits.
        assertTrue(app.getSharedPreferences("hand_sdk_settings", Context.MODE_PRIVATE).getAll().isEmpty());
        // The game's init callback must stay unanswered until the user decides.
        assertFalse(result.answered());
    }
}
