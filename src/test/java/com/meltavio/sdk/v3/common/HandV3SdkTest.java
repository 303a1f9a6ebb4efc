/*
 * Runs HandV3Sdk features end to end through SdkHandler under Robolectric: role submission and
 * notices, real-name checks, the floating ball, the exit dialog, the service and account-closing
 * web pages, binding status, WeChat token login, SharedPrefUtils and the web file chooser. Most
 * tests start from SdkLogin.loggedIn or SdkLogin.initialized, which return a host activity backed
 * by a stub SdkServer account. They observe the SDK through TestSupport.Result answers, the newest
 * dialog, started intents and the server's request log. Server refusals are undone in finally
 * blocks so the shared stub stays usable, and the private helpers wrap a status query, a URL
 * lookup, a text read and a request count.
 */
package com.meltavio.sdk.v3.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.meltavio.mutisdk.library.game.SdkGameParam;
import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.sdk.library.utils.PhoneUtil;
import com.meltavio.sdk.v3.login.HandV3LoginActivity;
import com.meltavio.sdk.v3.realname.view.RealNameHealthDialog;
import com.meltavio.sdk.v3.suspension.ScreenSizeUtil;
import com.meltavio.sdk.v3.suspension.SupensionConfig;
import com.meltavio.sdk.v3.suspension.SuspensionActivityWeb;
import com.meltavio.sdk.v3.utils.SharedPrefUtils;
import com.meltavio.sdk.v3.utils.Utils;
import com.meltavio.sdk.v3.view.ServiceActivityWeb;
import com.meltavio.stubs.server.SdkServer;
import com.meltavio.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HandV3SdkTest {

    @Test
    public void roleInfoIsPostedAndTheServersNoticeShown() {
        SdkLogin.loggedIn("13800007001");
        TestSupport.server().addNotice("维护公告", "今晚两点停服维护");
        // The dialog showing now is captured so waitFor can tell a newly shown dialog from one
        // that was already up.
        Dialog before = TestSupport.latestDialog();
        HashMap<String, Object> role = new HashMap<>();
        role.put("roleid", "r-7001");
        role.put("rolename", "剑客");
        role.put("rolelevel", "10");
        role.put("zoneid", "1");
        role.put("zonename", "一区");
        SdkHandler.getInstance().submitRoleInfo(role);
        TestSupport.waitFor(() -> TestSupport.latestDialog() != before && TestSupport.latestDialog().isShowing());
        // notices shown one after another: close the others until ours
        for (int i = 0; i < 20 && !"维护公告".equals(text(TestSupport.latestDialog().findViewById(TestSupport.id("hand_v3_notice_title_tv")))); i++) {
            TestSupport.click(TestSupport.latestDialog(), "hand_v3_notice_close_bt");
        }
        assertEquals("今晚两点停服维护", text(TestSupport.latestDialog().findViewById(TestSupport.id("hand_v3_notice_content_tv"))));
        // The role is expected to be stored on the server under roleId, taken from the roleid key
        // that was submitted.
        assertEquals("r-7001", TestSupport.server().user("13800007001").roles.get(0).get("roleId"));
        // An APK version request is expected to follow the role submission; it is checked through
        // the server's request log.
        TestSupport.waitFor(() -> TestSupport.server().requests().contains("api/userApkVersion"));
    }

    @Test
    public void adultRealNameGivesAgeAndGenderAndStatusOne() {
        Activity host = SdkLogin.loggedIn("13800007002");
        // Before any real-name step, the status query is expected to report -1.
        TestSupport.Result before = query(host);
        assertEquals(-1, before.successes.get(0).getInt("status"));

        TestSupport.Result realName = new TestSupport.Result();
        // An adult's ID number: the answer must carry an age of at least 18 and gender 1.
        SdkHandler.getInstance().setUserIdCardListener(host, "110101199003071235", "张三", realName);
        TestSupport.waitFor(realName::answered);
        assertTrue(realName.successes.get(0).getInt("age") >= 18);
        assertEquals(1, realName.successes.get(0).getInt("gender"));
        HandV3Sdk.sCallback.onFail(HandV3Sdk.CALL_REALNAME_TYPE, "实名失败"); // the SDK's own real-name answers reach the same listener
        // That failure reaches the same Result with code 1003.
        assertEquals(1003, realName.failureCode);

        // After the successful real-name step, the same query reports status 1.
        assertEquals(1, query(host).successes.get(0).getInt("status"));
    }

    @Test
    public void minorGetsTheHealthDialogAndARefusedIdAToastAndCode101() {
        Activity host = SdkLogin.loggedIn("13800007003");
        TestSupport.Result refused = new TestSupport.Result();
        // A five-digit number fails the format check: the expected outcome is failure code 101 and
        // a toast.
        SdkHandler.getInstance().setUserIdCardListener(host, "12345", "李四", refused);
        TestSupport.waitFor(refused::answered);
        assertEquals(101, refused.failureCode);
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());

        TestSupport.Result minor = new TestSupport.Result();
        // A minor's ID number does not answer the Result. Instead it shows the health dialog,
        // whose content includes "60".
        SdkHandler.getInstance().setUserIdCardListener(host, "110101201601011220", "李四", minor);
        TestSupport.waitFor(() -> TestSupport.latestDialog() instanceof RealNameHealthDialog);
        Dialog health = TestSupport.latestDialog();
        assertTrue(health.isShowing());
        assertTrue(text(health.findViewById(TestSupport.id("hand_v3_health_content_tv"))).contains("60"));
        assertFalse(minor.answered());

        TestSupport.Result status = new TestSupport.Result();
        // A status query made after the minor's real-name step is expected to show another health
        // dialog instead of answering.
        SdkHandler.getInstance().goToUserIdCardInputDialog(host, new HashMap<String, String>(), status);
        TestSupport.waitFor(() -> TestSupport.latestDialog() != health);
        assertTrue(TestSupport.latestDialog() instanceof RealNameHealthDialog);
        assertFalse(status.answered());
    }

    @Test
    public void ballAfterLoginOpensTheAccountPageAndExitRemovesIt() {
        Activity host = SdkLogin.loggedIn("13800007004");
        View ball = SdkLogin.ball(host);
        TestSupport.waitFor(() -> ball.getAlpha() < 1f); // docked after 3 s untouched
        ball.performClick();
        assertEquals(1f, ball.getAlpha(), 0f); // the first tap only expands it
        assertEquals(null, shadowOf(host).getNextStartedActivity());
        // The second tap, on the expanded ball, starts SuspensionActivityWeb with the account
        // action.
        ball.performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(SuspensionActivityWeb.class.getName(), page.getComponent().getClassName());
        assertEquals(SupensionConfig.ACCOUNT, page.getAction());

        TestSupport.Result exit = new TestSupport.Result();
        SdkHandler.getInstance().showExitDialog(host, exit);
        // Confirming exit is expected to answer success with dokillprocess false and remove the
        // ball from the host. The default true in getBoolean makes a missing key fail.
        TestSupport.click(TestSupport.latestDialog(), "hand_v3_exit_confirm_bt");
        assertFalse(exit.successes.get(0).getBoolean("dokillprocess", true));
        assertEquals(null, SdkLogin.ball(host));
    }

    @Test
    public void exitCancelFails() {
        Activity host = SdkLogin.initialized();
        TestSupport.Result exit = new TestSupport.Result();
        SdkHandler.getInstance().showExitDialog(host, exit);
        // Cancelling exit is expected to report failure code 0 and no success.
        TestSupport.click(TestSupport.latestDialog(), "hand_v3_exit_cancel_bt");
        assertEquals(0, exit.failureCode);
        assertTrue(exit.successes.isEmpty());
    }

    @Test
    public void onlineServiceUrlCarriesTheIdsAndAccountClosingOpensItsPage() {
        Activity host = SdkLogin.loggedIn("13800007005");
        String userId = TestSupport.server().user("13800007005").id;
        SdkHandler.getInstance().getOnlineService(host);
        // getOnlineService only starts an intent, so the activity is built from that intent to let
        // its WebView load the URL.
        Activity service = Robolectric.buildActivity(ServiceActivityWeb.class, shadowOf(host).getNextStartedActivity()).setup().get();
        String url = loadedUrl(service, "hand_service_wb");
        // The URL must begin with the server base, type=online and the user's id. The regex then
        // requires a hex deviceId of at least 8 characters, an empty channelId and appId 10001 at
        // the end.
        assertTrue(url, url.startsWith(TestSupport.server().baseUrl() + "h5/article/redirect?type=online&userId=" + userId + "&deviceId="));
        assertTrue(url, url.matches(".*&deviceId=[0-9a-f]{8,}&channelId=&appId=10001"));

        // accountShutDown starts SuspensionActivityWeb with the ZHUXIAO action. That activity is
        // built the same way, and its URL must carry a token.
        SdkHandler.getInstance().accountShutDown(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SupensionConfig.ZHUXIAO, intent.getAction());
        Activity closing = Robolectric.buildActivity(SuspensionActivityWeb.class, intent).setup().get();
        assertTrue(loadedUrl(closing, "hand_v3_suspension_wb").contains("h5/account/cancel?token="));
    }

    @Test
    public void bindingStatusOfBoundAndUnboundAccounts() {
        Activity host = SdkLogin.loggedIn("13800007006");
        TestSupport.Result bound = new TestSupport.Result();
        // For a bound account, type 2 answers with type 2, and the phone query then succeeds.
        SdkHandler.getInstance().bindingLoginType(host, 2, bound);
        TestSupport.waitFor(bound::answered);
        assertEquals(2, bound.successes.get(0).getInt("type"));
        TestSupport.Result phone = new TestSupport.Result();
        PhoneUtil.queryIsBindingPhone(host, phone);
        TestSupport.waitFor(phone::answered);
        assertEquals(1, phone.successes.size());

        SdkServer server = TestSupport.server();
        // Removing the phone on the server makes the account unbound.
        server.user("13800007006").mobile = null; // the account has no phone on the server any more
        // No answer comes for an unbound account (see the last assertion), so the count of
        // queryBindStatus requests taken here is how the test knows that the query ran.
        long sent = bindQueries(server);
        TestSupport.Result unbound = new TestSupport.Result();
        SdkHandler.getInstance().bindingLoginType(host, 2, unbound);
        TestSupport.waitFor(() -> bindQueries(server) > sent);
        PhoneUtil.queryIsBindingPhone(host, phone = new TestSupport.Result());
        TestSupport.waitFor(phone::answered);
        assertEquals(1, phone.failureCode);

        // A refusal with code 214 is expected to reach bindingLoginType as failure code 2.
        server.refuse("api/sdk/queryBindStatus", 214, "token无效，请重新登录");
        try {
            TestSupport.Result refused = new TestSupport.Result();
            SdkHandler.getInstance().bindingLoginType(host, 2, refused);
            TestSupport.waitFor(refused::answered);
            assertEquals(2, refused.failureCode);
            // A refusal with code 0 and no message is expected to reach the phone query as failure
            // code 0.
            server.refuse("api/sdk/queryBindStatus", 0, null); // a reply without msg
            PhoneUtil.queryIsBindingPhone(host, phone = new TestSupport.Result());
            TestSupport.waitFor(phone::answered);
            assertEquals(0, phone.failureCode);
        } finally {
            server.allow("api/sdk/queryBindStatus");
        }
        assertFalse(unbound.answered()); // the presenter calls back only for a bound account
    }

    @Test
    public void weChatTokenLoginWithNoSavedWeChatAccountOpensTheLoginScreen() {
        Activity host = SdkLogin.initialized();
        // The presenter is built directly with a new model. With no saved WeChat account,
        // tokenLogin is expected to start HandV3LoginActivity.
        new HandV3SdkPresenter(HandV3Sdk.getInstance(), new HandV3SdkModel()).tokenLogin(host, SdkGameParam.LOGIN_WX);
        assertEquals(HandV3LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aValueIsReadBackRightAfterItIsPut() {
        Utils.init(RuntimeEnvironment.getApplication());
        // 101 puts in a tight loop, from 100 down to 0. The read right after must see the last
        // value, 0, and not an earlier one.
        for (long left = 100; left >= 0; left--) {
            SharedPrefUtils.put(SharedPrefUtils.REMAIN_PLAYER_TIME, left);
        }
        assertEquals(0L, (long) SharedPrefUtils.getValue(SharedPrefUtils.REMAIN_PLAYER_TIME, Long.class));
    }

    private static long bindQueries(SdkServer server) {
        // Counts every logged request path equal to queryBindStatus; the tests use it as a
        // before-and-after marker.
        return server.requests().stream().filter("api/sdk/queryBindStatus"::equals).count();
    }

    private static TestSupport.Result query(Activity host) {
        // Sends an empty map to goToUserIdCardInputDialog and waits for its answer; callers read
        // the status field from it.
        TestSupport.Result status = new TestSupport.Result();
        SdkHandler.getInstance().goToUserIdCardInputDialog(host, new HashMap<String, String>(), status);
        TestSupport.waitFor(status::answered);
        return status;
    }

    private static String loadedUrl(Activity page, String webViewName) {
        // Robolectric's WebView shadow records the last URL passed to loadUrl, so the page must
        // already have loaded.
        return shadowOf((WebView) page.findViewById(TestSupport.id(webViewName))).getLastLoadedUrl();
    }

    private static String text(View view) {
        // A view that is not a TextView throws ClassCastException here, which fails the test at
        // that point.
        return ((TextView) view).getText().toString();
    }

    @Test
    public void fileChooserAnswersThePageWhenRefusedCancelledOrAskedByAnOlderWebView() throws Exception {
        // Built without an intent, because only the file-chooser handling of its chrome client is
        // used.
        ServiceActivityWeb page = Robolectric.buildActivity(ServiceActivityWeb.class).setup().get();
        WebChromeClient chrome = shadowOf((WebView) page.findViewById(TestSupport.id("hand_service_wb"))).getWebChromeClient();
        List<Object> answers = new ArrayList<>();
        // The WebView and params are null; only the callback matters. Denying
        // WRITE_EXTERNAL_STORAGE for request code 200 must answer the callback with null.
        chrome.onShowFileChooser(null, answers::add, null);
        page.onRequestPermissionsResult(200, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(Collections.singletonList(null), answers);

        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Field roots = FileProvider.class.getDeclaredField("sCache"); // roots of an earlier test's external dirs
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // With the permission granted, the chooser starts a picker. A cancelled result also
        // answers null, so two nulls are expected.
        chrome.onShowFileChooser(null, answers::add, null);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(null, null), answers);

        chrome.openFileChooser(answers::add, "image/*", "");
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(Arrays.asList(null, null, picked), answers);
    }

    @Test
    public void aTapOnTheBallLeavesItWhereItIs() {
        Activity host = SdkLogin.loggedIn("13800019001");
        View ball = SdkLogin.ball(host);
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) ball.getLayoutParams();
        float x = ScreenSizeUtil.getScreenWidth() - 10; // on the ball at the right edge
        // A down and an up at the same point, 80 ms apart, make a tap and not a drag. window.x is
        // read between them, after any pending dock has finished.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lets a dock posted before the touch finish
        int before = window.x;
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, x, 200, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The tap must leave the window's x position unchanged.
        assertEquals(before, window.x);
    }
}
