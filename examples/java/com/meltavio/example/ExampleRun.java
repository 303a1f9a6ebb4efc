/*
 * Drives ExampleGameActivity end to end. It reads localurl from the properties file, starts
 * SdkServer on that URL's port, presses each button in turn and fills in the SDK's login, pay and
 * dialog screens. Progress comes from polling: until repeats pump until a log line, view or server
 * state appears, and gives up after 20 s of wall time. pump prints only new log lines, dialogs and
 * toasts, tracked by the counters heard, dialogs and toasts. Each step relies on the state the one
 * before left.
 */
package com.meltavio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.stubs.server.SdkServer;
import com.zenneto.mutisdk.pushad.AdConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the example game under Robolectric with the server stand-in on the settings' port, presses each
 * button, acts as the player on the SDK's screens, prints what the SDK shows and the game hears. Not a
 * test (not in the normal suite): {@code mvn -B verify -Dtest=ExampleRun -Dsurefire.failIfNoSpecifiedTests=false}
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    /**
     * This is the number typed on the login screen and also the key used to read the SMS code back
     * from the server.
     */
    private static final String MOBILE = "13912345678";
    private SdkServer server;
    private ExampleGameActivity game;
    /**
     * These count the log lines, dialogs and toasts already printed. pump prints only the items
     * past these indexes.
     */
    private int heard, dialogs, toasts;

    @Test
    public void play() throws Exception {
        // The server must listen where the SDK sends requests, so the port comes from the same
        // localurl setting. Only the port is used.
        String url = AppUtil.readPropertites(RuntimeEnvironment.getApplication(), "config/multiproperty.properties").getProperty("localurl");
        server = SdkServer.start(URI.create(url).getPort());
        // The notice is queued before any request, so the role info step has one to show and can
        // wait for its close button.
        server.addNotice("维护公告", "今晚两点停服维护一小时");
        ActivityController<ExampleGameActivity> controller = Robolectric.buildActivity(ExampleGameActivity.class);
        say("the game starts and calls gameInit");
        // setup takes the activity to resumed, so gameInit is called here. pump then lets the
        // first dialog appear.
        game = controller.setup().get();
        pump();
        say("player agrees to the privacy terms");
        // Clicks agree on the latest dialog. Only after that does the run wait for gameInit's
        // line.
        click(ShadowDialog.getLatestDialog(), "tv_agree");
        until("gameInit on");

        press("login");
        // Robolectric only records started activities, so screen() builds and runs the one the SDK
        // asked for.
        Activity login = screen();
        say("player types " + MOBILE + " and asks for an SMS code");
        type(login, "hand_v3_login_account_et", MOBILE);
        tap(login, "hand_v3_login_get_verification_tv");
        // Waits until the server has recorded a code for this number. Reading it earlier could
        // type null.
        until(() -> server.lastCode(MOBILE) != null);
        say("player types the code the server sent (" + server.lastCode(MOBILE) + "), ticks the agreement, taps login");
        type(login, "hand_v3_login_password_et", server.lastCode(MOBILE));
        tap(login, "hand_v3_login_checkbox");
        tap(login, "hand_v3_login_phone_btn");
        // The set-password layout appears only for a new account. The run waits until it is
        // visible before filling both fields with the same value.
        until(() -> view(login, "hand_v3_login_set_pwd_layout").isShown());
        say("player is new here: sets a password");
        type(login, "hand_v3_set_pwd_pwd_et", "secret88");
        type(login, "hand_v3_set_pwd_confirm_pwd_et", "secret88");
        tap(login, "hand_v3_set_pwd_submit_bt");
        until("login on");

        press("role info");
        // The latest dialog may still be an earlier one for a while, so the wait looks for the
        // notice's close button rather than for any dialog.
        until(() -> ShadowDialog.getLatestDialog().findViewById(id("hand_v3_notice_close_bt")) != null);
        say("player closes the notice");
        click(ShadowDialog.getLatestDialog(), "hand_v3_notice_close_bt");

        press("pay");
        Activity pay = screen();
        say("player pays with Alipay (the payment stand-in answers: not paid)");
        tap(pay, "hand_v3_pay_alipay_bt");
        until("pay on");

        press("real name");
        until("real name on");
        press("bind status");
        until("bind status on");
        press("online service");
        say("the page loads " + shadowOf((WebView) view(screen(), "hand_service_wb")).getLastLoadedUrl());

        press("ad init");
        until(() -> AdConstant.getInstance().getIsuplog() == 1); // the plug-in's ad settings: counting on
        press("reward video");
        // The load callback shows the video itself, so one press is enough. The step ends only on
        // the completion line.
        until("reward video onVideoComplete");
        press("banner");
        until("banner on");
        press("interstitial");
        until("interstitial on");
        say("player closes the interstitial");
        // The interstitial is an AlertDialog, and the next wait expects its positive button to
        // produce onAdClose.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until("interstitial onAdClose");

        press("switch account");
        until("switch account on");
        press("exit");
        say("player confirms exit");
        click(ShadowDialog.getLatestDialog(), "hand_v3_exit_confirm_bt");
        until("exit on");
        say("the game ends: pause, stop, destroy");
        // Tearing down forwards pause, stop and destroy to the SDK. The game gets no callback for
        // these, so the final wait polls the server instead of the log.
        controller.pause().stop().destroy();
        until(() -> String.valueOf(server.lastForm("api/userAction")).contains("actionType=112"));
        say("done; the server answered " + server.requests().size() + " requests");
        server.stop();
    }

    private void press(String label) {
        System.out.println();
        say("[press: " + label + "]");
        // Walks the content view, its ScrollView, then the LinearLayout, matching
        // ExampleGameActivity.onCreate. Every child with that exact label is clicked. With no
        // match nothing happens, and the next wait times out.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((TextView) buttons.getChildAt(i)).getText().toString().equals(label)) {
                buttons.getChildAt(i).performClick();
            }
        }
        pump();
    }

    /** The screen the SDK starts next, running. */
    private Activity screen() throws Exception {
        // peek does not consume the intent while polling. getNextStartedActivity then removes it,
        // so each call takes the next started screen exactly once.
        until(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        // The class is loaded from the intent's component name, so the intent must be explicit.
        // The new screen gets that same intent.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        pump();
        say("the SDK opens " + screen.getClass().getSimpleName() + ":" + texts(screen.getWindow().getDecorView()));
        return screen;
    }

    /** Runs the main looper and clock a little; prints what the game heard and the SDK showed since. */
    private void pump() {
        // idleFor runs posted tasks while moving the looper clock 200 ms ahead. Longer delays are
        // reached over several rounds of until.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag(ExampleGameActivity.TAG);
        // heard only grows, so each line prints once even though the log list is read again every
        // time.
        for (; heard < lines.size(); heard++) {
            System.out.println("  game hears: " + lines.get(heard).msg);
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            say("the SDK shows " + shown.get(dialogs).getClass().getSimpleName() + ":" + texts(shown.get(dialogs).getWindow().getDecorView()));
        }
        // Only the latest toast's text is readable. If two toasts appear within one pump, both
        // lines show the second text.
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            say("the SDK toasts: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void until(String gameHears) throws InterruptedException {
        // The match is on the prefix, so "login on" matches both onSuccess and onFailture, and a
        // failure also ends the wait.
        until(() -> ShadowLog.getLogsForTag(ExampleGameActivity.TAG).stream().anyMatch(line -> line.msg.startsWith(gameHears)));
    }

    private void until(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20000 ms of wall time. Each round sleeps 20 ms but moves the looper 200
        // ms, so a post delayed by 1 s is reached within five rounds.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the example got stuck");
            }
            pump();
        }
        // A last pump prints what the finishing step produced, even when the condition already
        // held on the first check.
        pump();
    }

    /** The texts on screen, in order. */
    private static String texts(View view) {
        // Only shown, non-empty TextViews add text, and a hidden group is skipped with all its
        // children. Newlines become spaces so each report stays on one line.
        String text = view instanceof TextView && view.isShown() && ((TextView) view).length() > 0 ? " [" + ((TextView) view).getText() + "]" : "";
        for (int i = 0; view instanceof ViewGroup && view.isShown() && i < ((ViewGroup) view).getChildCount(); i++) {
            text += texts(((ViewGroup) view).getChildAt(i));
        }
        return text.replace('\n', ' ');
    }

    private static int id(String name) {
        // Ids are looked up by name in the com.meltavio.sdk resources. An unknown name gives 0,
        // and the click that follows fails.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.meltavio.sdk");
    }

    private static View view(Activity activity, String name) {
        return activity.findViewById(id(name));
    }

    /**
     * Sets the text directly, so no key events are sent.
     */
    private static void type(Activity activity, String name, String text) {
        ((TextView) view(activity, name)).setText(text);
    }

    /**
     * tap finds the view in an activity and click finds it in a dialog. Both pump right after the
     * click so its effects print at once.
     */
    private void tap(Activity activity, String name) {
        view(activity, name).performClick();
        pump();
    }

    private void click(Dialog dialog, String name) {
        dialog.findViewById(id(name)).performClick();
        pump();
    }

    private static void say(String line) {
        System.out.println("* " + line);
    }
}
