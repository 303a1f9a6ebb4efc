/*
 * Drives the vivo channel end to end. vivoGame prepares a host activity, runs init with the
 * channel set to 5 and waits for the answer; login and pay wrap SdkHandler calls so each test
 * waits on a Result before checking it. VivoUnionSDK takes scripted answers (setAccount,
 * setPayResult, setRealNameInfo, addMissedOrder) and records what the channel handed it (appId,
 * lastPayInfo, lastRoleInfo, completedOrders). SdkServer records forms and orders and can refuse a
 * request. Both keep static state across tests, so each test resets what it changes.
 */
package com.meltavio.mutisdk.library.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Looper;

import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.sdk.library.application.ApplicationInitUtil;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.stubs.server.SdkServer;
import com.meltavio.testing.TestSupport;
import com.meltavio.testing.TestSupport.Result;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The vivo channel (usesdk=5) through SdkHandler, with the vivo union stand-in and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VivoSdkTest {
    private SdkServer server;

    /**
     * The game's init in a usesdk=5 build. The shipped settings say usesdk=0 and sdkCreate reads them
     * (ApplicationInitUtil) right before it picks the channel, so the test runs that init itself, switches
     * the channel to vivo, and lets sdkCreate take its "not the main process" branch, which skips the re-read.
     */
    private Activity vivoGame() {
        server = TestSupport.server();
        Activity activity = TestSupport.hostActivity();
        ApplicationInitUtil.getInstance().startInit(activity);
        AppUtil.setGameUseSdk(activity, 5);
        // An empty process list is what lets sdkCreate take the not-the-main-process branch
        // described above.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(new ArrayList<>());
        // Records the privacy agreement first; without it gameInit stops at the privacy dialog, as
        // HandApplicationTest shows.
        activity.getSharedPreferences("isPrivacy", Context.MODE_PRIVATE).edit().putString("isagreement", "yes").commit();
        VivoUnionSDK.initSdk(activity, null, false); // forget an earlier test's vivo init
        Result init = new Result();
        SdkHandler.getInstance().gameInit(activity, init);
        TestSupport.waitFor(init::answered);
        // Init must answer without any failure, or the later calls would run on a channel that
        // never came up.
        assertEquals(0, init.failures.size());
        return activity;
    }

    private static Result call(Runnable sdkCall, Result result) {
        // Runs the SDK call and then waits until the result is answered, so callers read successes
        // or failures right away.
        sdkCall.run();
        TestSupport.waitFor(result::answered);
        return result;
    }

    private static Bundle login(Activity activity, String openId) {
        // The "name-" and "token-" prefixes show where each value ends up: the token goes to
        // api/check/user, and the name comes back as username.
        VivoUnionSDK.setAccount("name-" + openId, openId, "token-" + openId);
        Result login = new Result();
        // Returns the first success bundle; a failed login leaves successes empty, and the get
        // throws.
        return call(() -> SdkHandler.getInstance().gameLogin(activity, 0, login), login).successes.get(0);
    }

    private static Result pay(Activity activity, double money) {
        Result pay = new Result();
        // Always the same product, order and zone, so tests vary only the amount and the scripted
        // pay result.
        return call(() -> SdkHandler.getInstance().gamePay(activity, "gem60", "钻石", money, "cp-order", "s1", "一区", 0, 0, pay), pay);
    }

    @Test
    public void initWithAppidThenLoginGivesTheServersAccountAndRealNameAndCancelGives101() {
        Activity activity = vivoGame();
        // The appid from the build settings reaches the vivo SDK during init.
        assertEquals("105000001", VivoUnionSDK.appId());

        Bundle user = login(activity, "open-login");
        assertEquals("token-open-login", server.lastForm("api/check/user").get("authtoken"));
        assertEquals("name-open-login", user.getString("username"));
        // appid and userid come from the server's answer, not from vivo, and the returned token is
        // the one the SDK saved.
        assertEquals("10001", user.getString("appid"));
        assertFalse(user.getString("userid").isEmpty());
        assertEquals(AppUtil_OuterAccess.getToken(activity), user.getString("token"));
        VivoUnionSDK.setRealNameInfo(true, 20);
        Result realName = new Result();
        call(() -> SdkHandler.getInstance().goToUserIdCardInputDialog(activity, new HashMap<>(), realName), realName);
        // A verified vivo account of age 20 comes back as age 20 and isRealName 1; unverified
        // gives isRealName 0.
        assertEquals(20, realName.successes.get(0).getInt("age"));
        assertEquals(1, realName.successes.get(0).getInt("isRealName"));
        VivoUnionSDK.setRealNameInfo(false, 0);
        Result notVerified = new Result();
        call(() -> SdkHandler.getInstance().goToUserIdCardInputDialog(activity, new HashMap<>(), notVerified), notVerified);
        assertEquals(0, notVerified.successes.get(0).getInt("isRealName"));

        // No account means the vivo login was cancelled, which reaches the game as failure code
        // 101.
        VivoUnionSDK.setAccount(null, null, null);
        Result cancel = new Result();
        call(() -> SdkHandler.getInstance().gameLogin(activity, 0, cancel), cancel);
        assertEquals(101, cancel.failureCode);
    }

    @Test
    public void paidOrderCarriesTheSignedOrderAndRoleAndIsReportedComplete() throws Exception {
        Activity activity = vivoGame();
        login(activity, "open-pay");
        HashMap<String, Object> role = new HashMap<>();
        role.put("roleid", "77");
        role.put("rolelevel", "12");
        role.put("rolename", "剑士");
        role.put("zonename", "二区");
        // Role keys map onto vivo's role info: roleid, rolelevel, rolename, and zonename as the
        // service area name.
        SdkHandler.getInstance().submitRoleInfo(role);
        assertEquals("77", VivoUnionSDK.lastRoleInfo().getRoleId());
        assertEquals("12", VivoUnionSDK.lastRoleInfo().getRoleLevel());
        assertEquals("剑士", VivoUnionSDK.lastRoleInfo().getRoleName());
        assertEquals("二区", VivoUnionSDK.lastRoleInfo().getServiceAreaName());

        // A pay result of 0 counts as paid; the completed-order count before paying is the
        // baseline for the last check.
        VivoUnionSDK.setPayResult(0);
        int completed = VivoUnionSDK.completedOrders().size();
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a device language that writes 6,50
        try {
            assertEquals(1, pay(activity, 6.5).successes.size());
        } finally {
            Locale.setDefault(locale);
        }
        // The amount sent to the server keeps a dot and two decimals whatever the locale: 6.5
        // becomes "6.50", never "6,50".
        assertEquals("6.50", server.lastForm("api/pay/order").get("money"));

        Map<String, String> p = VivoUnionSDK.lastPayInfo().getParams();
        // The vivo order number is the server's order id, so the payment can be matched back to
        // it.
        assertEquals(server.lastOrder().id, p.get("cpOrderNumber"));
        // The vivo amount is in hundredths: 6.50 × 100 = 650.
        assertEquals("650", p.get("orderAmount"));
        assertEquals("105000001", p.get("appId"));
        assertEquals("open-pay", p.get("openId"));
        assertEquals("77", p.get("roleId"));
        assertEquals("二区", p.get("serverName"));
        // vivo's rule: sorted non-empty k=v&... then md5(appkey), all md5'd
        StringBuilder signed = new StringBuilder();
        // TreeMap sorts by key; the signature field and empty values are left out, so {a=1, b=,
        // c=2} gives "a=1&c=2&".
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (!e.getKey().equals("signature") && e.getValue() != null && !e.getValue().isEmpty()) {
                signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        // The joined string, with the md5 of the app key appended, is hashed again and must equal
        // the signature the channel sent.
        assertEquals(md5(signed + md5("demo0vivo0app0key0000000000000000")), p.get("signature"));
        // A paid order is reported complete to vivo exactly once.
        assertEquals(completed + 1, VivoUnionSDK.completedOrders().size());
    }

    @Test
    public void cancelledFailedAndRefusedPaysTellTheGame() {
        Activity activity = vivoGame();
        login(activity, "open-payfail");
        VivoUnionSDK.setPayResult(-1);
        // Pay result -1 reaches the game as "取消支付", and 3 as "支付失败".
        assertEquals("取消支付", pay(activity, 1).failures.get(0));
        VivoUnionSDK.setPayResult(3);
        assertEquals("支付失败", pay(activity, 1).failures.get(0));

        // Kept to prove that a refused order never opens a new vivo payment.
        VivoPayInfo lastOpened = VivoUnionSDK.lastPayInfo();
        server.refuse("api/pay/order", 0, "商品已下架");
        try {
            // Refusing api/pay/order with code 0 makes the pay fail with "下单失败"; the finally block
            // allows it again for later tests.
            assertEquals("下单失败", pay(activity, 1).failures.get(0));
        } finally {
            server.allow("api/pay/order");
        }
        // The same pay info object as before shows that vivo's pay was not called after the
        // refusal.
        assertSame(lastOpened, VivoUnionSDK.lastPayInfo());
    }

    @Test
    public void exitConfirmTellsTheGameAndCancelDoesNot() {
        Activity activity = vivoGame();
        Result exit = new Result();
        SdkHandler.getInstance().showExitDialog(activity, exit);
        // Running the main looper lets the dialog appear before its button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the exit dialog must leave the game unanswered.
        assertFalse(exit.answered());

        // The same Result can be reused because cancelling left it unanswered; confirming must
        // answer it exactly once.
        call(() -> {
            SdkHandler.getInstance().showExitDialog(activity, exit);
            shadowOf(Looper.getMainLooper()).idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }, exit);
        assertEquals(1, exit.successes.size());
    }

    @Test
    public void missedOrderFoundAtLoginIsReplenished() {
        Activity activity = vivoGame();
        login(activity, "open-missed");
        VivoUnionSDK.setPayResult(-1);
        pay(activity, 3); // the order stays unpaid on the server
        // The unpaid order's id is what the missed-order entry refers to.
        String changeId = server.lastOrder().id;

        VivoUnionSDK.addMissedOrder(changeId, "vivo-missed-1");
        // Logging in again is what makes the channel look for missed orders and replenish them.
        login(activity, "open-missed");
        TestSupport.waitFor(() -> VivoUnionSDK.completedOrders().contains("vivo-missed-1"));
        // The replenished order takes status 4 on the server and carries vivo's transaction
        // number.
        assertEquals(4, server.order(changeId).status);
        assertEquals("vivo-missed-1", server.order(changeId).transNo);
        assertEquals("查询到异常掉单，补单成功！", ShadowToast.getTextOfLatestToast());
    }

    /** A build whose SDK5.properties has no vivo appid (the host activity serves it as its assets). */
    public static class NoVivoParamsActivity extends Activity {
        /**
         * Null until the test sets it, so activity creation in setup() uses the normal assets.
         */
        AssetManager assets;

        @Override
        public AssetManager getAssets() {
            // Falls back to the normal assets whenever no replacement has been set.
            return assets != null ? assets : super.getAssets();
        }
    }

    @Test
    public void noVivoInitWithoutAppid() throws Exception {
        TestSupport.server();
        File apk = File.createTempFile("novivo", ".apk");
        // Writes a one-entry zip laid out like an APK, whose SDK5.properties has appid and appkey
        // without values.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/config/SDK5.properties"));
            zip.write("appid=\nappkey=\n".getBytes(StandardCharsets.UTF_8));
        }
        NoVivoParamsActivity activity = Robolectric.buildActivity(NoVivoParamsActivity.class).setup().get();
        activity.assets = new AssetManager();
        // Points the replacement AssetManager at the zip, so reading config/SDK5.properties finds
        // the entry without values.
        activity.assets.addAssetPath(apk.getPath());
        // Clears any appid left by an earlier test, so the null check below reflects this init
        // only.
        VivoUnionSDK.initSdk(activity, null, false);

        // VivoSdk is built directly, so the channel's own parameter check runs without SdkHandler.
        new VivoSdk(activity).gameInit(new Result());
        // Without an appid the vivo SDK is never initialised, and the user is told that parameters
        // are missing.
        assertNull(VivoUnionSDK.appId());
        assertEquals("缺少vivo必须参数", ShadowToast.getTextOfLatestToast());
    }

    private static String md5(String text) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // A positive BigInteger drops leading zero bytes, so %032x pads the hex back to 32 digits.
        return String.format("%032x", new BigInteger(1, d));
    }
}
