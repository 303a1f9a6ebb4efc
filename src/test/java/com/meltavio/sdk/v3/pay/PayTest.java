/*
 * Drives the game pay flow from end to end. gamePay on SdkHandler starts a pay activity, and the
 * test builds that screen from the recorded intent, taps a channel or close button, and waits on a
 * TestSupport.Result for the game's answer. Orders and their paid state live in the shared
 * SdkServer. One test marks its order paid, one leaves it unpaid, and one makes the server refuse
 * pay params. Each test logs in with its own phone number.
 */
package com.meltavio.sdk.v3.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.sdk.v3.common.SdkLogin;
import com.meltavio.stubs.server.SdkServer;
import com.meltavio.testing.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void orderMarkedPaidReachesGameAsSuccessAndIsRecorded() {
        Activity host = SdkLogin.loggedIn("13800006001");
        SdkServer server = TestSupport.server();
        TestSupport.Result pay = new TestSupport.Result();
        // Tapping a channel button makes the SDK create the order on the server, and newOrder then
        // polls for it.
        payScreen(host, pay, "cp-order-1").findViewById(TestSupport.id("hand_v3_pay_alipay_bt")).performClick();
        SdkServer.Order order = newOrder(server, "cp-order-1");
        // 6.0 is the amount payScreen passes to gamePay, and the server order carries it as text.
        assertEquals("6.0", order.money);
        server.markPaid(order.id);
        // waitFor runs the main looper, so the SDK can see the paid state and answer the callback.
        TestSupport.waitFor(pay::answered);
        assertEquals(1, pay.successes.size());
        // After success the SDK posts a pay log and a user action, and the test waits for both,
        // with actionType 13 on the latest userAction form.
        TestSupport.waitFor(() -> server.requests().contains("api/payLog")
                && "13".equals(server.lastForm("api/userAction").get("actionType")));
    }

    @Test
    public void unpaidOrderFails() {
        Activity host = SdkLogin.loggedIn("13800006002");
        TestSupport.Result pay = new TestSupport.Result();
        payScreen(host, pay, "cp-order-2").findViewById(TestSupport.id("hand_v3_pay_wechat_bt")).performClick();
        TestSupport.waitFor(pay::answered);
        // No markPaid call is made, so the order stays unpaid and the first failure message is the
        // SDK's failed-payment text.
        assertEquals("充值失败", pay.failures.get(0));
    }

    @Test
    public void leavingWithoutChoosingOrRefusedParamsFail() {
        Activity host = SdkLogin.loggedIn("13800006003");
        TestSupport.Result left = new TestSupport.Result();
        Activity screen = payScreen(host, left, "cp-order-3");
        screen.findViewById(TestSupport.id("hand_v3_pay_close_bt")).performClick();
        // No waitFor precedes these checks, so the close button must finish the screen and answer
        // the game during the click itself.
        assertTrue(screen.isFinishing());
        assertEquals("取消支付", left.failures.get(0));

        SdkServer server = TestSupport.server();
        // Refusing getPayParams with code 0 and a message makes the SDK hand that server message
        // to the game as the failure. The finally block reopens the endpoint so later tests on the
        // shared server get pay params again.
        server.refuse("api/getPayParams", 0, "支付通道维护中");
        try {
            TestSupport.Result refused = new TestSupport.Result();
            screen = payScreen(host, refused, "cp-order-4");
            screen.findViewById(TestSupport.id("hand_v3_pay_alipay_bt")).performClick();
            TestSupport.waitFor(refused::answered);
            assertEquals("支付通道维护中", refused.failures.get(0));
            assertTrue(screen.isFinishing());
        } finally {
            server.allow("api/getPayParams");
        }
    }

    /**
     * Calls gamePay with fixed goods and server values and waits until the host has started an
     * activity. It then builds and sets up HandV3PayActivity from that same intent so the pay
     * extras reach the screen. getNextStartedActivity consumes the intent, so each call sees only
     * its own start.
     */
    private static Activity payScreen(Activity host, TestSupport.Result pay, String cpOrder) {
        SdkHandler.getInstance().gamePay(host, "g1", "60钻石", 6.0, cpOrder, "s1", "一区", 1, 0, pay);
        TestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(HandV3PayActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** The order the server made for the game's order id, polled without running the main looper. */
    private static SdkServer.Order newOrder(SdkServer server, String cpOrder) {
        // Polls for up to 15 seconds in 20 ms steps. Only the latest order is checked, and its
        // object field must equal cpOrder. Otherwise an AssertionError ends the test.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            SdkServer.Order last = server.lastOrder();
            if (last != null && cpOrder.equals(last.object)) {
                return last;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no order for " + cpOrder);
    }
}
