/*
 * Robolectric tests that drive the SDK's login activity as a user would. Each test goes through
 * openLogin, which runs gameInit and gameLogin and builds the HandV3LoginActivity the host was
 * asked to start. It then types into and taps views by resource name, and reads the outcome from
 * the game Result, the stub server's recorded forms and the saved-account list. freshInstall
 * resets the statics a new process would start without. gameCloses waits out the ball's delay and
 * calls onDestroy so no ball window carries into the next test. await moves the looper's clock
 * while polling.
 */
package com.meltavio.sdk.v3.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.v3.common.HandV3Sdk;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.db.AccountDbUtils;
import com.meltavio.sdk.v3.login.auth.PhoneAuth;
import com.meltavio.sdk.v3.login.select.SelectPhone;
import com.meltavio.sdk.v3.suspension.SuspensionActivityWeb;
import com.meltavio.sdk.v3.suspension.SuspensionView;
import com.meltavio.sdk.v3.utils.SharedPrefUtils;
import com.meltavio.sdk.v3.view.HandV3LoggingInDialog;
import com.meltavio.stubs.server.SdkServer;
import com.meltavio.testing.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The login screens and account switching, driven as a user would, read from what the game's callback gets. */
@RunWith(RobolectricTestRunner.class)
public class HandV3LoginTest {
    private SdkServer server;
    private Activity host;
    /**
     * The callback passed to every gameLogin; successes and failures accumulate across logins
     * within a test, so tests compare sizes such as size() == 2 after the second login.
     */
    private final TestSupport.Result game = new TestSupport.Result();

    @Before
    public void freshInstall() {
        server = TestSupport.server();
        // what the SDK keeps in statics across Robolectric's per-test applications, as a new process has it
        SharedPrefUtils.putSelectBean(RuntimeEnvironment.getApplication(), null, HandV3Sdk.SELECTPHONE);
        AccountDbUtils.closeDb();
        HandV3AppConfig.sOpenWechar = 1;
        HandV3AppConfig.sGetPhoneInfoSatus = 20;
        // "0" here also makes the first openLogin run gameInit and wait until the init answer sets
        // it to "1".
        HandV3AppConfig.sIsShowFloat = "0";
        host = TestSupport.hostActivity();
    }

    /** The game closes: its onDestroy removes the floating ball (shown 1 s after a login), which outlives the test otherwise. */
    @After
    public void gameCloses() throws InterruptedException {
        // A ball is scheduled only after a success; the real sleep outlasts its one-second delay,
        // and idle runs what was posted, so onDestroy finds the ball and removes it.
        if (!game.successes.isEmpty()) {
            Thread.sleep(1100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        SdkHandler.getInstance().onDestroy(host);
    }

    @Test
    public void smsCodeNewUserSetsPasswordAndLogsIn() {
        String mobile = "13800000001";
        HandV3LoginActivity login = openLogin();
        type(login, "hand_v3_login_account_et", mobile);
        tap(login, "hand_v3_login_get_verification_tv");
        // The stub server records the code sent to each mobile.
        TestSupport.waitFor(() -> server.lastCode(mobile) != null);
        // The get-code link is disabled once a code has been sent.
        assertFalse(view(login, "hand_v3_login_get_verification_tv").isEnabled());
        // In this mode the password field takes the SMS code.
        type(login, "hand_v3_login_password_et", server.lastCode(mobile));
        tap(login, "hand_v3_login_checkbox");
        tap(login, "hand_v3_login_phone_btn");
        // A new user is taken to the set-password layout before the game hears of the login.
        await(() -> view(login, "hand_v3_login_set_pwd_layout").isShown());
        type(login, "hand_v3_set_pwd_pwd_et", "secret1");
        type(login, "hand_v3_set_pwd_confirm_pwd_et", "secret1");
        tap(login, "hand_v3_set_pwd_submit_bt");
        await(() -> !game.successes.isEmpty());
        Bundle bundle = game.successes.get(0);
        assertEquals(server.user(mobile).id, bundle.getString("userid"));
        assertEquals(mobile, bundle.getString("username"));
        assertEquals(-1, bundle.getInt("status"));
        assertEquals("secret1", server.user(mobile).password);
        // The token handed to the game is the one stored for the host.
        assertEquals(bundle.getString("token"), AppUtil.getToken(host));
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginButtonChecksAgreementFieldsClicksAndTheServersAnswer() throws InterruptedException {
        HandV3LoginActivity login = openLogin();
        tap(login, "hand_v3_login_get_verification_tv");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // Ten digits: the number is rejected as wrong.
        type(login, "hand_v3_login_account_et", "1380000000");
        tap(login, "hand_v3_login_get_verification_tv");
        assertEquals("当前手机号码不对噢", ShadowToast.getTextOfLatestToast());
        tap(login, "hand_v3_login_phone_btn");
        // Logging in without the checkbox opens the agreement dialog; disagreeing leaves the box
        // unchecked.
        TestSupport.click(TestSupport.latestDialog(), "tv_disagree");
        assertEquals("请阅读并且勾选协议", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) view(login, "hand_v3_login_checkbox")).isChecked());
        tap(login, "hand_v3_login_phone_btn");
        // Agreeing checks the box and carries on, which then meets the still-short number.
        TestSupport.click(TestSupport.latestDialog(), "tv_agree");
        assertTrue(((CheckBox) view(login, "hand_v3_login_checkbox")).isChecked());
        assertEquals("当前手机号码不对噢", ShadowToast.getTextOfLatestToast());
        type(login, "hand_v3_login_account_et", "13800000002");
        tap(login, "hand_v3_login_phone_btn");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, "hand_v3_login_password_et", "000000");
        tap(login, "hand_v3_login_phone_btn");
        // Two taps close together are refused; a sleep of 2100 ms is enough for the next tap to go
        // through.
        assertEquals("当前点击太过频繁了噢", ShadowToast.getTextOfLatestToast());
        Thread.sleep(2100);
        tap(login, "hand_v3_login_phone_btn");
        await(game::answered);
        // 000000 is not a sent code, so the server's 验证码错误 reaches the game as a failure.
        assertEquals("验证码错误", game.failures.get(0));
        assertTrue(game.successes.isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void passwordLoginIsAutoLoggedInNextTimeUnlessSwitchAccountIsTapped() {
        String mobile = "13800000003";
        String userId = server.addUser(mobile, "pass1234");
        passwordLogin(openLogin(), mobile, "pass1234");
        // The password form posts loginType "1".
        assertEquals("1", server.lastForm("api/v1/mobileLogin/login").get("loginType"));
        Bundle first = game.successes.get(0);
        assertEquals(userId, first.getString("userid"));

        // The second openLogin finds the saved account and logs in by token, showing the
        // logging-in dialog first.
        HandV3LoginActivity auto = openLogin();
        awaitLoggingIn();
        TextView logging = TestSupport.latestDialog().findViewById(TestSupport.id("hand_v3_logging_in_account_tv"));
        assertEquals(mobile + " 正在登录…", logging.getText().toString());
        await(() -> game.successes.size() == 2);
        // Auto-login sends the token that the first login returned.
        assertEquals(first.getString("token"), server.lastForm("api/token/login").get("token"));
        assertEquals(userId, game.successes.get(1).getString("userid"));
        assertTrue(auto.isFinishing());

        HandV3LoginActivity switched = openLogin();
        awaitLoggingIn();
        Dialog dialog = TestSupport.latestDialog();
        // Switch on the logging-in dialog cancels the auto-login; 3 s of looper time pass with no
        // second success.
        TestSupport.click(dialog, "hand_v3_logging_in_switch_bt");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, game.successes.size());
        assertFalse(dialog.isShowing());
        assertFalse(switched.isFinishing());
        // The form is prefilled with the account, while the model no longer holds a last login.
        assertEquals(mobile, ((TextView) view(switched, "hand_v3_account_textview")).getText().toString());
        assertNull(new HandV3LoginModel().getLastLoginAccount());

        AppUtil.setIsUseSdkLoginPage(host, 0); // the game does without the SDK's login page: back only cancels
        switched.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // With no SDK login page, back reports 取消登录 as a failure, and the activity keeps its
        // single fragment.
        assertEquals(List.of("取消登录"), game.failures);
        assertEquals(1, switched.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void savedAccountsCanBePickedAndRemoved() {
        String a = "13800000004";
        String b = "13800000005";
        server.addUser(a, "pass1234");
        String userB = server.addUser(b, "pass1234");
        passwordLogin(openLogin(), a, "pass1234");
        // changeAcount logs out, so the next openLogin shows the form instead of logging in
        // automatically.
        SdkHandler.getInstance().changeAcount(host, new TestSupport.Result());
        HandV3LoginActivity login = openLogin();
        assertEquals(a, ((TextView) view(login, "hand_v3_account_textview")).getText().toString());
        // Opens the form for a different account.
        tap(login, "hand_v3_login_rests_tv");
        passwordLogin(login, b, "pass1234");
        SdkHandler.getInstance().changeAcount(host, new TestSupport.Result());

        login = openLogin();
        assertEquals(b, ((TextView) view(login, "hand_v3_account_textview")).getText().toString());
        pickSaved(login, a);
        assertEquals(a, ((TextView) view(login, "hand_v3_account_textview")).getText().toString());
        pickSaved(login, b);
        tap(login, "hand_v3_login_phone_btn");
        await(() -> game.successes.size() == 3);
        assertEquals(userB, game.successes.get(2).getString("userid"));
        // The saved list puts the most recent login first, and b logged in last.
        assertEquals(List.of(b, a), savedNames());

        SdkHandler.getInstance().changeAcount(host, new TestSupport.Result());
        login = openLogin();
        // Removing a leaves b shown; removing b as well empties the list and shows the phone-input
        // layout.
        removeSaved(login, a);
        assertEquals(List.of(b), savedNames());
        assertEquals(b, ((TextView) view(login, "hand_v3_account_textview")).getText().toString());
        removeSaved(login, b);
        assertTrue(view(login, "hand_v3_login_switch_phone_layout").isShown());
        passwordLogin(login, a, "pass1234");
        assertEquals(List.of(a), savedNames());
    }

    @Test
    public void oneKeyLoginWithTheDevicesNumber() {
        String mobile = "13800000006";
        // The one-key stub reports this device number; finally clears it and restores the
        // phone-info status.
        OneKeyLoginManager.setPhoneNumber(mobile);
        try {
            HandV3LoginActivity login = openLogin();
            Dialog page = TestSupport.latestDialog();
            assertTrue(page.isShowing());
            // The one-key page is a dialog, and its first Button is the login button.
            Button loginBt = first(page.getWindow().getDecorView(), Button.class);
            OneKeyLoginManager.getInstance().getPrivacyCheckBox().setChecked(true);
            loginBt.performClick();
            await(() -> !game.successes.isEmpty());
            // The server receives the stub's token, "onekey-" followed by the number.
            assertEquals("onekey-" + mobile, server.lastForm("api/v1/mobileLogin/oneClick/login").get("token"));
            assertEquals(server.user(mobile).id, game.successes.get(0).getString("userid"));
            assertEquals(102, game.successes.get(0).getInt("loginWay"));
            assertTrue(login.isFinishing());
        } finally {
            OneKeyLoginManager.setPhoneNumber(null);
            PhoneAuth.getInstance().getPhoneInfo();
            HandV3AppConfig.sGetPhoneInfoSatus = 20;
        }
    }

    @Test
    public void roleOfAnotherAppNeedsThePassword() {
        String mobile = "13800000007";
        String userId = server.addUser(mobile, "pass1234");
        // A role under app id 20002, added before the screen opens.
        server.addRole(mobile, "20002", "roleThere");
        HandV3LoginActivity login = openLogin();
        server.addRole(mobile, AppUtil.getAppid(host), "roleHere"); // this app's id: read from the settings at init
        typePasswordLogin(login, mobile, "pass1234");
        // With roles in two apps, the screen asks which role to use.
        await(() -> view(login, "hand_v3_login_set_trumpet_layout").isShown());
        ListView roles = (ListView) view(login, "select_trumpet_listview");
        shadowOf(roles).populateItems();
        assertEquals(2, roles.getCount());
        shadowOf(roles).performItemClick(shadowOf(roles).findIndexOfItemContainingText("roleThere"));
        shadowOf(Looper.getMainLooper()).idle();
        // Picking the other app's role asks for the password, with the mobile already filled in.
        assertEquals(mobile, ((EditText) view(login, "hand_v3_check_account_et")).getText().toString());
        tap(login, "hand_v3_check_forget_password_tv");
        type(login, "hand_v3_check_password_et", "pass1234");
        tap(login, "hand_v3_check_pwd_submit_bt");
        await(() -> !game.successes.isEmpty());
        // The login goes to userIdLogin with the chosen role's app id and checkType "1".
        assertEquals("20002", server.lastForm("api/v1/mobileLogin/userIdLogin").get("appId"));
        assertEquals("1", server.lastForm("api/v1/mobileLogin/userIdLogin").get("checkType"));
        assertEquals(userId, game.successes.get(0).getString("userid"));
        assertEquals("20002", game.successes.get(0).getString("appid"));
    }

    @Test
    public void theTappedRoleIsTheOneThatLogsIn() {
        String mobile = "13800000009";
        server.addUser(mobile, "pass1234");
        HandV3LoginActivity login = openLogin();
        server.addRole(mobile, AppUtil.getAppid(host), "roleOne");
        server.addRole(mobile, AppUtil.getAppid(host), "roleTwo");
        typePasswordLogin(login, mobile, "pass1234");
        await(() -> view(login, "hand_v3_login_set_trumpet_layout").isShown());
        ListView roles = (ListView) view(login, "select_trumpet_listview");
        shadowOf(roles).populateItems();
        shadowOf(roles).performItemClick(shadowOf(roles).findIndexOfItemContainingText("roleTwo"));
        // The tap sets sRoleId at once, before the login completes.
        assertEquals("roleTwo", HandV3AppConfig.sRoleId);
        await(() -> !game.successes.isEmpty());
    }

    @Test
    public void aFailedHealthQueryFailsTheLogin() {
        String mobile = "13800000010";
        server.addUser(mobile, "pass1234");
        HandV3LoginActivity login = openLogin();
        // Refused after openLogin, so only the query made after the login fails.
        server.refuse("api/report/remainPlayTime", 0, "服务繁忙");
        try {
            typePasswordLogin(login, mobile, "pass1234");
            await(game::answered);
        } finally {
            server.allow("api/report/remainPlayTime");
        }
        assertEquals(List.of("服务繁忙"), game.failures);
        await(() -> ball() != null); // the ball still comes 1 s after the login
    }

    @Test
    public void weChatNotInstalledFailsAndAStoredWeChatAccountLogsInByRefreshToken() {
        HandV3LoginActivity login = openLogin();
        // No WeChat app is present, so after agreeing the tap fails at once without calling
        // api/wxlogin.
        tap(login, "hand_v3_login_wechat_btn");
        TestSupport.click(TestSupport.latestDialog(), "tv_agree");
        assertEquals("请安装微信或者升级新版微信", game.failures.get(0));
        assertFalse(server.requests().contains("api/wxlogin"));

        String refToken = server.addWxUser("小明");
        // A stored account of type "4" whose first field joins app id and secret with "&&"; the
        // server receives the part before "&&", as the wxAppId assertion shows.
        AccountDbUtils.insertOrUpdateAccount("", "wxapp&&wxsecret", refToken, "", "", AppUtil.getAppid(host), "", "", "4", "wx_app_id", new String[]{"wxapp&&wxsecret"});
        AccountDbUtils.closeDb();
        // The second tap finds the stored account and logs in by its refresh token.
        tap(login, "hand_v3_login_wechat_btn");
        await(() -> !game.successes.isEmpty());
        assertEquals(refToken, server.lastForm("api/wxlogin").get("refToken"));
        assertEquals("wxapp", server.lastForm("api/wxlogin").get("wxAppId"));
        assertEquals(103, game.successes.get(0).getInt("loginWay"));
        assertEquals("小明", game.successes.get(0).getString("thirdName"));
    }

    @Test
    public void switchingAccountClearsTheTokenTellsTheGameAndRemovesTheBall() {
        String mobile = "13800000008";
        server.addUser(mobile, "pass1234");
        passwordLogin(openLogin(), mobile, "pass1234");
        await(() -> ball() != null);
        TestSupport.Result switched = new TestSupport.Result();
        // changeAcount answers the given Result, clears the stored token, removes the ball and
        // forgets the last login.
        SdkHandler.getInstance().changeAcount(host, switched);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, switched.successes.size());
        assertEquals("", AppUtil.getToken(host));
        assertNull(ball());
        assertNull(new HandV3LoginModel().getLastLoginAccount());

        // the account page the ball opens: its "switch" tells the game's listener
        HandV3LoginActivity login = openLogin();
        // The saved account is still listed, so the phone button logs it in without any typing.
        tap(login, "hand_v3_login_phone_btn");
        await(() -> game.successes.size() == 2 && ball() != null);
        TestSupport.Result back = new TestSupport.Result();
        // Both listeners are set to back, so either path counts; exactly one success is expected.
        SdkHandler.getInstance().setSwitchAccountListener(host, back);
        SdkHandler.getInstance().setBackToGameLoginListener(host, back);
        shadowOf(Looper.getMainLooper()).idle();
        // The two clicks lead the host to start SuspensionActivityWeb, which is built below from
        // that intent.
        ball().performClick();
        ball().performClick();
        SuspensionActivityWeb page = Robolectric.buildActivity(SuspensionActivityWeb.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(TestSupport.id("hand_v3_suspension_wb"));
        // Passing the switch URL to the page's WebViewClient triggers the account switch.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "h5/account/switch");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, back.successes.size());
        assertEquals("", AppUtil.getToken(host));
        assertNull(ball());
        assertTrue(page.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** gameInit with the privacy agreed (the api/ingame answer awaited), then gameLogin and the screen it starts. */
    private HandV3LoginActivity openLogin() {
        // sIsShowFloat is "1" once an init answer has arrived, so later calls in a test skip
        // gameInit.
        if (!"1".equals(HandV3AppConfig.sIsShowFloat)) {
            TestSupport.Result init = new TestSupport.Result();
            SdkHandler.getInstance().gameInit(host, init);
            TestSupport.click(TestSupport.latestDialog(), "tv_agree");
            TestSupport.waitFor(() -> init.answered() && "1".equals(HandV3AppConfig.sIsShowFloat));
        }
        SdkHandler.getInstance().gameLogin(host, 0, game);
        // idle lets gameLogin post the start of the login activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        HandV3LoginActivity login = Robolectric.buildActivity(HandV3LoginActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    private static void awaitLoggingIn() {
        // The logging-in dialog shows only on the auto-login path.
        await(() -> TestSupport.latestDialog() instanceof HandV3LoggingInDialog && TestSupport.latestDialog().isShowing());
    }

    private void passwordLogin(HandV3LoginActivity login, String mobile, String password) {
        // Counts from the current size, because game accumulates successes across logins.
        int before = game.successes.size();
        typePasswordLogin(login, mobile, password);
        await(() -> game.successes.size() == before + 1);
    }

    private static void typePasswordLogin(HandV3LoginActivity login, String mobile, String password) {
        // Tapped first so the form shows the password fields and the phone_pwd_btn submit button.
        tap(login, "hand_v3_login_forget_password_tv");
        type(login, "hand_v3_login_account_et", mobile);
        type(login, "hand_v3_login_password_et", password);
        // A tap toggles the box, so it is tapped only when unchecked; a second login in the same
        // activity may find it already checked.
        if (!((CheckBox) view(login, "hand_v3_login_checkbox")).isChecked()) {
            tap(login, "hand_v3_login_checkbox");
        }
        tap(login, "hand_v3_login_phone_pwd_btn");
    }

    /**
     * Opens the drop-down, clicks the row that holds the name, and lets the selection apply.
     */
    private static void pickSaved(HandV3LoginActivity login, String name) {
        ListView list = savedList(login);
        shadowOf(list).performItemClick(shadowOf(list).findIndexOfItemContainingText(name));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void removeSaved(HandV3LoginActivity login, String name) {
        ListView list = savedList(login);
        // Each row has its own remove button; the row is found by its text.
        shadowOf(list).findItemContainingText(name).findViewById(TestSupport.id("hand_v3_select_phone_remove_bt")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the saved-accounts drop-down and returns its list. */
    private static ListView savedList(HandV3LoginActivity login) {
        tap(login, "hand_v3_select_account_rl");
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(login.getWindowManager())).getViews();
        // Searches from the newest window down, since the drop-down is added after the activity.
        // The loop has no bound: if no window holds the list, the index drops below zero and get
        // throws.
        for (int i = windows.size() - 1; ; i--) {
            ListView list = windows.get(i).findViewById(TestSupport.id("hand_v3_select_phone_lv"));
            if (list != null) {
                shadowOf(list).populateItems();
                return list;
            }
        }
    }

    private static List<String> savedNames() {
        List<String> names = new ArrayList<>();
        // Names in the order the saved list stores them.
        for (SelectPhone phone : SharedPrefUtils.getSelectBean(RuntimeEnvironment.getApplication(), HandV3Sdk.SELECTPHONE)) {
            names.add(phone.getReName());
        }
        return names;
    }

    private View ball() {
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(host.getWindowManager())).getViews()) {
            if (view instanceof SuspensionView) {
                return view;
            }
        }
        return null;
    }

    /**
     * Depth-first, children in order; returns null when no view of the type is found.
     */
    private static <T> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the network while the main clock runs, so the SDK's delayed steps (the auto-login delay) happen. */
    private static void await(BooleanSupplier condition) {
        TestSupport.waitFor(() -> {
            // Runs 200 ms of looper time on every check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    private static View view(Activity activity, String name) {
        return activity.findViewById(TestSupport.id(name));
    }

    private static void type(Activity activity, String name, String text) {
        ((EditText) view(activity, name)).setText(text);
    }

    private static void tap(Activity activity, String name) {
        // Asserting isShown first makes a tap on a hidden view fail with the view's name instead
        // of clicking silently.
        assertTrue(name + " shown", view(activity, name).isShown());
        view(activity, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
