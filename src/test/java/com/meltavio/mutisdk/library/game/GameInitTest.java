/*
 * Runs SdkHandler.gameInit and other game-facing SdkHandler calls under Robolectric against the
 * stub SdkServer, and checks what the game sees through TestSupport.Result answers, dialogs and
 * started intents. Privacy consent is the shared state: it lives in the "isPrivacy" shared
 * preferences under "isagreement". Tests that only need a finished init go through initAgreed,
 * which stores "yes" first so that no privacy dialog stands between gameInit and the server.
 * Several tests change shared stub or static state (server answers, refused endpoints,
 * HandV3AppConfig fields) and put it back in finally blocks, so later tests in the same JVM start
 * from the usual values.
 */
package com.meltavio.mutisdk.library.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.LogFileUtil;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.view.HandV3ExitAffirmDialog;
import com.meltavio.stubs.server.SdkServer;
import com.meltavio.testing.TestSupport;
import com.reyun.tracking.sdk.Tracking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

@RunWith(RobolectricTestRunner.class)
public class GameInitTest {

    @Test
    public void firstRunAgreeInitsAndStoresConsent() {
        // Calling server() first makes sure the stub server is running before gameInit sends
        // anything; its return value is not needed here.
        TestSupport.server();
        Activity activity = TestSupport.hostActivity();
        TestSupport.Result result = new TestSupport.Result();
        SdkHandler.getInstance().gameInit(activity, result);
        // No consent is stored yet, so the privacy dialog is the first thing gameInit shows, and
        // the newest dialog is that one.
        Dialog privacy = TestSupport.latestDialog();
        assertTrue(privacy.isShowing());
        TestSupport.click(privacy, "tv_agree");
        // Init finishes asynchronously after the agree tap, so the assertions wait until the
        // Result has received an answer.
        TestSupport.waitFor(result::answered);
        assertEquals("初始化完成", result.successes.get(0).getString("gameInit"));
        // The default "no" makes the assertion fail when nothing was written, instead of passing
        // on a missing key.
        assertEquals("yes", activity.getSharedPreferences("isPrivacy", Activity.MODE_PRIVATE).getString("isagreement", "no"));

        // the next run remembers the consent: no dialog, straight to init
        int shown = ShadowDialog.getShownDialogs().size();
        TestSupport.Result again = new TestSupport.Result();
        SdkHandler.getInstance().gameInit(activity, again);
        TestSupport.waitFor(again::answered);
        // The shown-dialog count taken before the second gameInit must not change; that is how the
        // test proves the privacy dialog was skipped.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals("初始化完成", again.successes.get(0).getString("gameInit"));
    }

    @Test
    public void cancelAsksToConfirmExitAndBackKeepsThePrivacyDialog() {
        Activity activity = TestSupport.hostActivity();
        TestSupport.Result result = new TestSupport.Result();
        SdkHandler.getInstance().gameInit(activity, result);
        Dialog privacy = TestSupport.latestDialog();
        // Cancel does not end init; it opens an exit confirmation on top of the privacy dialog.
        TestSupport.click(privacy, "tv_cancel");
        Dialog confirm = TestSupport.latestDialog();
        assertTrue(confirm instanceof HandV3ExitAffirmDialog && confirm.isShowing());
        // Choosing back on the confirmation only closes it: the privacy dialog stays up, the game
        // gets no answer and the host activity is not finishing.
        TestSupport.click(confirm, "hand_v3_exit_back_bt");
        assertFalse(confirm.isShowing());
        assertTrue(privacy.isShowing());
        assertFalse(result.answered() || activity.isFinishing());
    }

    @Test
    public void privacyLinksOpenTheirPagesInAWebDialog() {
        Activity activity = TestSupport.hostActivity();
        SdkHandler.getInstance().gameInit(activity, new TestSupport.Result());
        TextView content = TestSupport.latestDialog().findViewById(TestSupport.id("tv_content"));
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Sorting the spans by start offset lines them up with the titles and pages arrays, which
        // are in reading order.
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        // The second title starts with a space, so its span must begin one character before the
        // bracket.
        String[] titles = {"《用户协议》", " 《隐私政策》", "《儿童隐私协议》"};
        String[] pages = {"h5/permission.html", "h5/privacy.html", "h5/protocol.html"}; // mpermission, myszc, mprotocol
        assertEquals(3, links.length);
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(content);
            TestSupport.waitFor(() -> true);
            // After the click, the newest dialog is the web dialog. Only the end of the loaded URL
            // is checked, so the server base URL does not matter.
            WebView page = TestSupport.latestDialog().findViewById(TestSupport.id("hand_suspension_wb"));
            assertTrue(shadowOf(page).getLastLoadedUrl().endsWith(pages[i]));
        }
    }

    @Test
    public void ingameSwitchesLandInTheConfig() {
        // The stub's ingame answer and the current static config values are both saved so the
        // finally block can put them back.
        SdkServer.Ingame answer = TestSupport.server().ingame();
        String qq = HandV3AppConfig.sQQContent, tel = HandV3AppConfig.sPhoneContent, sfw = HandV3AppConfig.sIsShowFloat;
        int oneClick = HandV3AppConfig.sOneClickLoginSwitch, recharge = HandV3AppConfig.isWhetherRechargeActive;
        // Each value differs from the one restored in finally, so an assertion can pass only if
        // the init reply was copied into HandV3AppConfig.
        answer.customerServiceQQ = "20001";
        answer.customerServiceTel = "400-111-2222";
        answer.oneClickLoginSwitch = 0;
        answer.sfw = "0";
        answer.whetherRechargeActive = 1;
        try {
            initAgreed(TestSupport.hostActivity());
            // The config fields may be filled after the init answer, so the test waits on the QQ
            // field and then reads the others once.
            TestSupport.waitFor(() -> "20001".equals(HandV3AppConfig.sQQContent));
            assertEquals("400-111-2222", HandV3AppConfig.sPhoneContent);
            assertEquals(0, HandV3AppConfig.sOneClickLoginSwitch);
            assertEquals("0", HandV3AppConfig.sIsShowFloat);
            assertEquals(1, HandV3AppConfig.isWhetherRechargeActive);
        } finally {
            // Puts back the stub answer and the statics so later inits in other tests see the
            // usual values.
            answer.customerServiceQQ = "10000";
            answer.customerServiceTel = "400-000-0000";
            answer.oneClickLoginSwitch = 1;
            answer.sfw = "1";
            answer.whetherRechargeActive = 0;
            HandV3AppConfig.sQQContent = qq;
            HandV3AppConfig.sPhoneContent = tel;
            HandV3AppConfig.sIsShowFloat = sfw;
            HandV3AppConfig.sOneClickLoginSwitch = oneClick;
            HandV3AppConfig.isWhetherRechargeActive = recharge;
        }
    }

    @Test
    public void serverRefusingInitReachesTheGameAsCode1() {
        // The stub answers api/active with code 0 and this message. The game is expected to see no
        // success, failure code 1 and the same message.
        TestSupport.server().refuse("api/active", 0, "应用未上线");
        try {
            TestSupport.Result result = initAgreed(TestSupport.hostActivity());
            assertTrue(result.successes.isEmpty());
            assertEquals(1, result.failureCode);
            assertEquals("应用未上线", result.failures.get(0));
        } finally {
            // allow undoes refuse so that later tests can init again.
            TestSupport.server().allow("api/active");
        }
    }

    @Test
    public void lifecycleReachesTheChannel() {
        SdkServer server = TestSupport.server();
        Activity activity = TestSupport.hostActivity();
        initAgreed(activity);
        SdkHandler.getInstance().onPause(activity);
        // Pause and resume are expected to reach the server as user actions with actionType 112
        // and 111. String.valueOf turns a null form into text, which covers the case where no
        // request has been made yet.
        TestSupport.waitFor(() -> String.valueOf(server.lastForm("api/userAction")).contains("actionType=112"));
        SdkHandler.getInstance().onResume(activity);
        TestSupport.waitFor(() -> String.valueOf(server.lastForm("api/userAction")).contains("actionType=111"));
        // A tracking app id is set before onDestroy. Only the events added after the count taken
        // here are compared, so earlier entries in the shared event list are ignored.
        AppUtil.setDataRecordTrackingAppid(activity, "track-game");
        int tracked = Tracking.getEvents().size();
        SdkHandler.getInstance().onDestroy(activity);
        assertEquals(Arrays.asList("exit"), Tracking.getEvents().subList(tracked, Tracking.getEvents().size()));
    }

    @Test
    public void gameLoggerWritesToTheSdkLog() throws Exception {
        // The log line is expected as tag, colon, message, in the app's files dir under
        // LogFileUtil.LOG_FILE_NAME.
        SdkHandler.getInstance().gameLogger("Game", "boss of level 3 beaten");
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), LogFileUtil.LOG_FILE_NAME);
        assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("Game:boss of level 3 beaten"));
    }

    @Test
    public void goToMarketOpensTheStorePageWhenSomethingCanOpenIt() {
        Activity activity = TestSupport.hostActivity();
        TestSupport.Result none = new TestSupport.Result();
        // Nothing on the device can handle the store intent yet, so goToMarket should report
        // exactly one failure and start no activity.
        SdkHandler.getInstance().goToMarket(activity, "com.example.game", none);
        assertEquals(1, none.failures.size());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // A resolver is registered for exactly this market details intent, so the package manager
        // reports a handler; the second call should start it and report one success.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.game"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "com.example.store.DetailsActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
        TestSupport.Result opened = new TestSupport.Result();
        SdkHandler.getInstance().goToMarket(activity, "com.example.game", opened);
        assertEquals(1, opened.successes.size());
        // Only the data URI is compared, so other intent fields do not affect the result.
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    /** A later run: consent stored, gameInit straight to the server. */
    private static TestSupport.Result initAgreed(Activity activity) {
        TestSupport.server();
        // commit writes synchronously, so the consent is stored before gameInit reads it.
        activity.getSharedPreferences("isPrivacy", Activity.MODE_PRIVATE).edit().putString("isagreement", "yes").commit();
        TestSupport.Result result = new TestSupport.Result();
        SdkHandler.getInstance().gameInit(activity, result);
        // The method returns only after an answer arrived, so callers can read successes or
        // failures directly.
        TestSupport.waitFor(result::answered);
        return result;
    }
}
