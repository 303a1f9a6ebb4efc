/*
 * Helpers the Robolectric tests share. server() lazily starts one SdkServer for the whole run, and
 * hostActivity gives each test a fresh game activity. waitFor is the polling wait that drives the
 * main looper, so answers posted from network threads get delivered there, and tests call it after
 * each action that reaches the server. id and click find views by resource name, and Result
 * collects the SDK callbacks for assertions.
 */
package com.meltavio.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.stubs.server.SdkServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Shared by the tests: the server stand-in on the port the shipped settings name (localurl), a host
 * activity, waiting for the SDK's answers, and tapping views looked up by name as the SDK does.
 */
public final class TestSupport {
    /**
     * Shared by every test class in the run and set once, under the class lock, by server().
     */
    private static SdkServer server;

    private TestSupport() {
    }

    /** The server stand-in, started once on the port of the settings' localurl. */
    public static synchronized SdkServer server() {
        if (server == null) {
            // The port is read from the localurl property of the same settings file the SDK reads,
            // so the SDK's requests reach this server.
            Properties settings = AppUtil.readPropertites(RuntimeEnvironment.getApplication(), "config/multiproperty.properties");
            server = SdkServer.start(URI.create(settings.getProperty("localurl")).getPort());
        }
        return server;
    }

    /** A new game activity. The ball singleton may still hold the view of an earlier test's host, whose window is gone: drop it. */
    public static Activity hostActivity() {
        try {
            // A missing field or denied access fails the test at once with an AssertionError
            // instead of leaving the old view in place.
            java.lang.reflect.Field ball = com.meltavio.sdk.v3.suspension.SuspensionWindowUtil.class.getDeclaredField("mInstance");
            ball.setAccessible(true);
            ball.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        // Polls every 20 ms for up to 15 seconds and idles the main looper before each check, so
        // the condition is always tested after posted work has run. On timeout it throws an
        // AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting");
    }

    public static int id(String name) {
        // Resolves the id by name in the app's package, the same lookup the SDK uses, so tests
        // need no R class.
        return AppUtil.getIdByName(name, "id", RuntimeEnvironment.getApplication().getPackageName(), RuntimeEnvironment.getApplication());
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void click(Dialog dialog, String viewName) {
        View view = dialog.findViewById(id(viewName));
        view.performClick();
        // Idling after the click runs whatever the click posted to the main looper before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records what the SDK answers the game. */
    public static class Result implements SdkResultCallBack {
        public final List<Bundle> successes = new ArrayList<>();
        public final List<String> failures = new ArrayList<>();
        /**
         * Holds only the code of the latest failure, and each new failure overwrites it.
         */
        public int failureCode;

        @Override
        public void onSuccess(Bundle bundle) {
            successes.add(bundle);
        }

        @Override
        public void onFailture(int code, String msg) {
            failureCode = code;
            failures.add(msg);
        }

        /**
         * True once either callback has fired. Tests wait on it before reading the lists.
         */
        public boolean answered() {
            return !successes.isEmpty() || !failures.isEmpty();
        }
    }
}
