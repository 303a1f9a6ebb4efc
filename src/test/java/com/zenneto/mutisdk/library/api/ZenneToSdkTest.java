/*
 * Exercises the ZenneTo ad plug-in through the ZenneToSdk singleton, using the vivo ad classes and
 * the shared SdkServer. adGame inits the plug-in and waits until a new ad play config request has
 * been served and AdConstant holds the chosen counting flag. loadAndShow then loads a rewarded ad
 * and shows it. Heard records every callback as a string so tests can compare event order. Count
 * snapshots taken before an action let the assertions see only what that test added. Load errors
 * are set on the vivo classes and reset in finally blocks so later loads succeed.
 */
package com.zenneto.mutisdk.library.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.meltavio.sdk.library.config.SdkDataConfig;
import com.meltavio.stubs.server.SdkServer;
import com.meltavio.testing.TestSupport;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.zenneto.mutisdk.callback.BannerCallback;
import com.zenneto.mutisdk.callback.InitCallback;
import com.zenneto.mutisdk.callback.InterstitialCallback;
import com.zenneto.mutisdk.callback.LoadCallback;
import com.zenneto.mutisdk.callback.VideoCallback;
import com.zenneto.mutisdk.pushad.AdConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The ZenneTo ad plug-in through ZenneToSdk, with the vivo ad stand-ins and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ZenneToSdkTest {
    /**
     * Request path of the ad config call, counted to detect a new fetch.
     */
    private static final String CONFIG = "api/advertisingPlayConfig";
    /**
     * Set by adGame and read by the tests and by added.
     */
    private SdkServer server;

    /** What the game's callbacks hear, in order. */
    static class Heard implements LoadCallback, VideoCallback, BannerCallback, InterstitialCallback {
        /**
         * Synchronized so the test thread can read the list while callbacks add to it.
         */
        final List<String> list = Collections.synchronizedList(new ArrayList<>());
        public void onVideoLoadSucceed() { list.add("loaded"); }
        public void onVideoFailed(String msg) { list.add("failed:" + msg); }
        public void onVideoSucceedShow() { list.add("show"); }
        public void onVideoClick() { list.add("click"); }
        public void onVideoError(String message) { list.add("error"); }
        public void onVideoUnfinished() { list.add("unfinished"); }
        public void onVideoComplete() { list.add("complete"); }
        public void onAdShow() { list.add("adShow"); }
        public void onAdFailed(String msg) { list.add("adFailed:" + msg); }
        public void onAdClick() { list.add("adClick"); }
        public void onAdClose() { list.add("adClose"); }
    }

    /** The game (its settings read, as gameInit does) inits the ad plug-in; waits for the counting switch. */
    private Activity adGame(boolean counting) {
        server = TestSupport.server();
        Activity activity = TestSupport.hostActivity();
        SdkDataConfig.getInstance().init(activity.getApplicationContext());
        // Set before init so the config that init fetches carries the chosen counting value.
        server.setAdCounting(counting);
        // Counts the config requests made so far, so the wait below needs a new one rather than
        // one left from an earlier test.
        long configs = server.requests().stream().filter(CONFIG::equals).count();
        List<String> init = new ArrayList<>();
        ZenneToSdk.getInstance().onZenneToInit(activity, new InitCallback() {
            public void onInitSucceed() { init.add("succeed"); }
            public void onInitFailed(String message) { init.add("failed"); }
        });
        // No wait precedes this check, so init must report success during the call itself.
        assertEquals(Arrays.asList("succeed"), init);
        // getIsuplog matches the counting switch, 1 when on and 0 when off, once the new config
        // has been applied.
        TestSupport.waitFor(() -> server.requests().stream().filter(CONFIG::equals).count() > configs
                && AdConstant.getInstance().getIsuplog() == (counting ? 1 : 0));
        return activity;
    }

    private Heard loadAndShow(Activity activity, String userId) {
        Heard load = new Heard();
        ZenneToSdk.getInstance().onHandLoadRewardedAd(activity, userId, load);
        // Waits until the load callback has reported a loaded ad before showing it.
        TestSupport.waitFor(() -> load.list.contains("loaded"));
        Heard video = new Heard();
        // The scene name is later sent as advScene, and the single idle runs the show and
        // completion callbacks.
        ZenneToSdk.getInstance().onHandRewardVideo(activity, "revive", video);
        shadowOf(Looper.getMainLooper()).idle();
        return video;
    }

    /**
     * Server count for the action minus the snapshot count, where a missing action counts as zero.
     * For example, 5 now and 3 before gives 2.
     */
    private int added(Map<Integer, Integer> before, int action) {
        return server.adCount(action) - before.getOrDefault(action, 0);
    }

    @Test
    public void shownRewardVideoReportsShowAndCompleteAndPostsCounts() {
        Activity activity = adGame(true);
        Map<Integer, Integer> before = server.adCounts();
        Heard video = loadAndShow(activity, "u-show");
        assertEquals(Arrays.asList("show", "complete"), video.list);
        // A shown and completed video raises actions 1, 3 and 4 by exactly one each and leaves
        // action 2 unchanged. The latest advAction form carries the user id and the scene.
        TestSupport.waitFor(() -> added(before, 1) == 1 && added(before, 3) == 1 && added(before, 4) == 1);
        assertEquals(0, added(before, 2));
        assertEquals("u-show", server.lastForm("sdk-log/data/advAction").get("userId"));
        assertEquals("revive", server.lastForm("sdk-log/data/advAction").get("advScene"));
    }

    @Test
    public void noCountsWhenCountingIsOff() throws Exception {
        Activity activity = adGame(false);
        Map<Integer, Integer> before = server.adCounts();
        assertEquals(Arrays.asList("show", "complete"), loadAndShow(activity, "u-off").list);
        // The counts could arrive from another thread, so the test sleeps half a second before
        // checking that none were added.
        Thread.sleep(500);
        assertEquals(before, server.adCounts());
    }

    @Test
    public void failedLoadReportsItsMessageAndShowingWithoutAnAdLoadsAgain() {
        Activity activity = adGame(true);
        // The next rewarded load fails with this code and message. The finally block resets it so
        // other tests load normally.
        UnifiedVivoRewardVideoAd.setLoadError(40218, "no ad fill");
        Heard load = new Heard();
        try {
            ZenneToSdk.getInstance().onHandLoadRewardedAd(activity, "u-fail", load);
            TestSupport.waitFor(() -> !load.list.isEmpty());
        } finally {
            UnifiedVivoRewardVideoAd.setLoadError(0, null);
        }
        // The failure entry must carry the vivo message and also serves as the assertion message.
        assertTrue(load.list.get(0), load.list.get(0).startsWith("failed:") && load.list.get(0).contains("no ad fill"));

        Map<Integer, Integer> before = server.adCounts();
        Heard early = new Heard();
        // Showing with no loaded ad answers only error and records action 2 once. It also starts a
        // new load, which the next show uses.
        ZenneToSdk.getInstance().onHandRewardVideo(activity, "revive", early);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("error"), early.list);
        TestSupport.waitFor(() -> added(before, 2) == 1);

        Heard again = new Heard(); // the failed show loaded a new ad
        ZenneToSdk.getInstance().onHandRewardVideo(activity, "revive", again);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("show", "complete"), again.list);
    }

    @Test
    public void bannerAndInterstitialReportThroughTheirCallbacks() {
        Activity activity = adGame(true);
        Heard banner = new Heard();
        ZenneToSdk.getInstance().onHandBanner(activity, banner);
        TestSupport.waitFor(() -> banner.list.contains("adShow"));
        // The banner is the last child of the content view, inside a frame whose first child holds
        // the ad. Within the ad, the first child is clicked as the ad and the second closes it.
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup frame = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ViewGroup ad = (ViewGroup) frame.getChildAt(0);
        ad.getChildAt(0).performClick();
        ad.getChildAt(1).performClick();
        assertEquals(Arrays.asList("adShow", "adClick", "adClose"), banner.list);
        // Closing removes the ad from its frame, leaving the frame empty.
        assertEquals(0, frame.getChildCount());

        Heard interstitial = new Heard();
        ZenneToSdk.getInstance().onHandInterstitial(activity, interstitial);
        TestSupport.waitFor(() -> interstitial.list.contains("adShow"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is clicked as the ad and its positive button closes it. The idle then
        // delivers the close callback.
        shadowOf(dialog).getView().performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("adShow", "adClick", "adClose"), interstitial.list);

        UnifiedVivoBannerAd.setLoadError(1, "banner none");
        UnifiedVivoInterstitialAd.setLoadError(1, "interstitial none");
        Heard failed = new Heard();
        try {
            // Both requests share one Heard, so waiting for two entries covers both failures. The
            // assertion expects the banner failure first.
            ZenneToSdk.getInstance().onHandBanner(activity, failed);
            ZenneToSdk.getInstance().onHandInterstitial(activity, failed);
            TestSupport.waitFor(() -> failed.list.size() == 2);
        } finally {
            UnifiedVivoBannerAd.setLoadError(0, null);
            UnifiedVivoInterstitialAd.setLoadError(0, null);
        }
        assertTrue(failed.list.toString(), failed.list.get(0).contains("banner none") && failed.list.get(1).contains("interstitial none"));
    }
}
