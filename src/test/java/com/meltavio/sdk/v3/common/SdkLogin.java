/*
 * Test helpers that bring the SDK to a known logged-in state. initialized runs gameInit on a new
 * host and agrees to the privacy dialog. loggedIn builds on it: it seeds a user on the stub
 * server, drives the login activity that gameLogin asks the host to start, and waits for the
 * floating ball when the config turns it on. ball scans the window manager for a SuspensionView.
 * runUntil polls a condition while moving the main looper's clock forward, which the login's
 * delayed steps need.
 */
package com.meltavio.sdk.v3.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.login.HandV3LoginActivity;
import com.meltavio.sdk.v3.suspension.SuspensionView;
import com.meltavio.sdk.v3.suspension.SuspensionWindowUtil;
import com.meltavio.testing.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** A game that has run gameInit (privacy agreed) and logged a user in through the SDK's login screen. */
public final class SdkLogin {
    private SdkLogin() {
    }

    /** A new host that has run gameInit with the privacy terms agreed. */
    public static Activity initialized() {
        TestSupport.server();
        Activity host = TestSupport.hostActivity();
        TestSupport.Result init = new TestSupport.Result();
        SdkHandler.getInstance().gameInit(host, init);
        // gameInit's answer is awaited only after tv_agree is clicked on the latest dialog, which
        // is the privacy prompt.
        TestSupport.click(TestSupport.latestDialog(), "tv_agree");
        TestSupport.waitFor(init::answered);
        return host;
    }

    /** gameInit on a new host, then phone + password login of an existing user; returns the host. */
    public static Activity loggedIn(String mobile) {
        // The user is registered before init, so the stub server knows this mobile with the
        // password typed below.
        TestSupport.server().addUser(mobile, "pw123456");
        Activity host = initialized();
        TestSupport.Result login = new TestSupport.Result();
        SdkHandler.getInstance().gameLogin(host, 0, login);
        // gameLogin only records a start request on the host; the activity is built below from
        // that intent, because Robolectric does not launch started activities by itself.
        TestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Activity screen = Robolectric.buildActivity(HandV3LoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Runs the work the new screen posted during setup before any view is touched.
        shadowOf(Looper.getMainLooper()).idle();
        // Tapped before typing so the form shows the password fields; the checkbox stands for
        // agreeing to the terms.
        screen.findViewById(TestSupport.id("hand_v3_login_forget_password_tv")).performClick();
        ((EditText) screen.findViewById(TestSupport.id("hand_v3_login_account_et"))).setText(mobile);
        ((EditText) screen.findViewById(TestSupport.id("hand_v3_login_password_et"))).setText("pw123456");
        ((CheckBox) screen.findViewById(TestSupport.id("hand_v3_login_checkbox"))).setChecked(true);
        screen.findViewById(TestSupport.id("hand_v3_login_phone_btn")).performClick();
        // runUntil rather than waitFor, because the login answer arrives through delayed
        // main-looper work, so the clock has to move.
        runUntil(login::answered);
        // The Result records both outcomes; an answer with no success is reported with the failure
        // messages.
        if (login.successes.isEmpty()) {
            throw new AssertionError("login failed: " + login.failures);
        }
        // The ball appears only when the init answer set sIsShowFloat to "1"; waiting in any other
        // case would time out.
        if ("1".equals(HandV3AppConfig.sIsShowFloat)) {
            TestSupport.waitFor(() -> ball(host) != null); // shown 1 s after the login
        }
        return host;
    }

    /** The floating account ball in the host's window manager, or null. */
    public static View ball(Activity host) {
        // The shadow window manager lists every view added to it, including overlay windows such
        // as the ball.
        ShadowWindowManagerImpl wm = Shadow.extract(host.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v instanceof SuspensionView) {
                return v;
            }
        }
        return null;
    }

    /** Like TestSupport.waitFor, but moves the clock on too (delayed messages and timers). */
    public static void runUntil(BooleanSupplier condition) {
        // The 15 s deadline is wall-clock time, while looper time moves 250 ms per round. For
        // example, a message delayed 1 s runs by the fourth round.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                // The short real sleep gives network threads time to post their results before the
                // next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
