/*
 * Robolectric tests of the SDK's update flow. Each test sets fields of the stub server's ingame
 * answer, runs gameInit and follows what the SDK does with it: an UpdateDialog with download
 * progress, an install intent through FileProvider, a background-download notification, or a
 * DownloadManager patch download followed by a restart. announce is the shared entry point.
 * waitLooper and waitForStarted move the main looper's clock while waiting, and
 * bindFileDownloadService wires FileDownloader's service into the test process. setUp clears state
 * kept in statics, and tearDown restores the server's ingame defaults.
 */
package com.meltavio.sdk.v3.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.view.UpdateDialog;
import com.meltavio.stubs.server.SdkServer;
import com.meltavio.testing.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** Update: api/ingame announces a version or a patch; the update dialog downloads and installs, the patch restarts. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private SdkServer server;
    private Activity activity;
    /**
     * Set by bindFileDownloadService so that tearDown unbinds only a service this test bound.
     */
    private boolean boundFileDownloader;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's roots for the process; each test has other external dirs
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, and it is read with get(null) because it is static.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        server = TestSupport.server();
        activity = TestSupport.hostActivity();
        // Stores the agreement as already given, so no test here clicks tv_agree the way
        // SdkLogin.initialized does.
        activity.getSharedPreferences("isPrivacy", Activity.MODE_PRIVATE).edit().putString("isagreement", "yes").commit();
        // The shadow's statics outlive a test; resetting them means waits on last != null see only
        // this test's enqueue.
        UnknownSizeDownloadManager.last = null;
        UnknownSizeDownloadManager.cursors.clear();
    }

    @After
    public void tearDown() {
        // Restores the defaults: no new version, not forced, the default download URL and no
        // patch. It also serves the default file again after a test refused it.
        SdkServer.Ingame g = server.ingame();
        g.lastVer = 0;
        g.forcedUpdate = 0;
        g.downUrl = server.baseUrl() + "files/game-v2.apk";
        g.incrementalUrl = null;
        g.oldVersionCode = 0;
        server.allow("files/game-v2.apk");
        if (boundFileDownloader) {
            FileDownloader.getImpl().unBindService(); // the next test binds its own service
        }
    }

    @Test
    public void forcedUpdateDownloadsWithProgressAndInstallsThroughFileProvider() throws Exception {
        // Asks for version 2 with the forced flag set to 1; the close icon is GONE, so a forced
        // update cannot be dismissed.
        UpdateDialog dialog = announce(2, 1, "game-v2.apk");
        assertEquals(View.GONE, dialog.findViewById(TestSupport.id("hand_v3_update_close_iv")).getVisibility());
        TestSupport.click(dialog, "hand_v3_update_install_bt");
        // waitForStarted returns the install intent once the download has completed.
        Intent install = waitForStarted();
        File apk = new File(activity.getExternalFilesDir("update"), "game-v2.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK is exposed as a content URI under the provider's ext root, not as a file path.
        assertEquals("content://com.meltavio.sdk.fileprovider/ext/update/game-v2.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // 32 * 1024 bytes is the size the stub serves for game-v2.apk, since this test never puts
        // a file there.
        assertEquals(32 * 1024, Files.readAllBytes(apk.toPath()).length);
        assertEquals(100, ((ProgressBar) dialog.findViewById(TestSupport.id("hand_v3_update_pb"))).getProgress());
        // The forced dialog stays open after the install has started.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void optionalUpdateCanCloseAndDownloadsThroughFileDownloader() throws Exception {
        // 50000 bytes with a non-zero last byte, so assertArrayEquals below catches a truncated or
        // zero-filled download.
        byte[] bytes = new byte[50000];
        bytes[49999] = 7;
        server.putFile("files/game-v3.apk", bytes);
        UpdateDialog dialog = announce(3, 0, "game-v3.apk");
        assertEquals(View.VISIBLE, dialog.findViewById(TestSupport.id("hand_v3_update_close_iv")).getVisibility());
        // Bound before the click, because the optional path downloads through FileDownloader and
        // its service must be reachable in-process.
        bindFileDownloadService();
        TestSupport.click(dialog, "hand_v3_update_install_bt");
        // After the first tap the download is running and the button offers 后台下载.
        assertEquals("后台下载", ((Button) dialog.findViewById(TestSupport.id("hand_v3_update_install_bt"))).getText().toString());
        TestSupport.click(dialog, "hand_v3_update_install_bt"); // 后台下载: the dialog gives way to a notification
        assertFalse(dialog.isShowing());
        // Notification id 0 is the one the background download posts.
        Notification notification = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("正在下载", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent install = waitForStarted();
        assertEquals("content://com.meltavio.sdk.fileprovider/ext/update/game-v3.apk", install.getData().toString());
        assertArrayEquals(bytes, Files.readAllBytes(new File(activity.getExternalFilesDir("update"), "game-v3.apk").toPath()));
    }

    @Test
    public void closingAfterTheBackgroundDownloadStartsItNoMore() {
        // Only the file's existence matters here, so the download can finish.
        server.putFile("files/game-v3.apk", new byte[50000]);
        UpdateDialog dialog = announce(3, 0, "game-v3.apk");
        bindFileDownloadService();
        TestSupport.click(dialog, "hand_v3_update_install_bt");
        // Takes the install intent off the queue, so the assertNull below sees only starts that
        // happen after closing.
        waitForStarted();
        TestSupport.click(dialog, "hand_v3_update_close_iv");
        assertFalse(dialog.isShowing());
        // Closing after the download has finished starts no second install.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void apkDownloadedTodayIsInstalledOnce() throws Exception {
        UpdateDialog dialog = announce(3, 0, "game-v3.apk");
        // Writes a 3-byte file where the download would land, before the click; the click then
        // installs it at once.
        Files.write(new File(activity.getExternalFilesDir("update"), "game-v3.apk").toPath(), new byte[] {1, 2, 3});
        bindFileDownloadService();
        TestSupport.click(dialog, "hand_v3_update_install_bt");
        assertEquals("content://com.meltavio.sdk.fileprovider/ext/update/game-v3.apk", shadowOf(activity).getNextStartedActivity().getData().toString());
        for (int i = 0; i < 20; i++) { // FileDownloader would take the file as its download and install it again
            // Each round runs 50 ms of looper time and sleeps 50 ms of real time, about a second
            // of each in total, so any late callback can show up.
            waitLooper(() -> true);
            Thread.sleep(50);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void refusedOrMissingDownloadReportsTheFailure() {
        // forced: HandV3DownloadUtils (Retrofit); the server refuses the file
        server.refuse("files/game-v2.apk", 500, "refused");
        UpdateDialog dialog = announce(2, 1, "game-v2.apk");
        TestSupport.click(dialog, "hand_v3_update_install_bt");
        // waitLooper is used because the toast comes from a delayed callback.
        waitLooper(() -> "下载断开！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, ((ProgressBar) dialog.findViewById(TestSupport.id("hand_v3_update_pb"))).getProgress());
        assertEquals(View.VISIBLE, dialog.findViewById(TestSupport.id("hand_v3_update_install_bt")).getVisibility()); // the dialog cannot close: try again
        // Allowing the file again and tapping once more shows the same dialog retries and reaches
        // the install.
        server.allow("files/game-v2.apk");
        TestSupport.click(dialog, "hand_v3_update_install_bt");
        waitForStarted();

        // optional: HnadCheckUpdate (FileDownloader); the file is missing, the button offers to go on
        dialog = announce(3, 0, "missing.apk");
        bindFileDownloadService();
        TestSupport.click(dialog, "hand_v3_update_install_bt");
        // The button text changes only after this toast, so the assertion below comes after the
        // wait.
        waitLooper(() -> "提示、网络断开！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("继续下载", ((Button) dialog.findViewById(TestSupport.id("hand_v3_update_install_bt"))).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sameVersionOpensNothing() {
        server.ingame().lastVer = 1; // versionCode in the manifest
        // null marks that the ingame answer has not arrived yet; the wait below ends once it has
        // been processed.
        HandV3AppConfig.sIsShowFloat = null;
        SdkHandler.getInstance().gameInit(activity, new TestSupport.Result());
        TestSupport.waitFor(() -> HandV3AppConfig.sIsShowFloat != null);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    @Test
    @Config(shadows = UnknownSizeDownloadManager.class)
    public void incrementalUpdateDownloadsAndRestartsTheGame() {
        // Registers a launcher activity so the SDK's restart has a launch intent to resolve; the
        // restart intent is compared against this component.
        Application app = RuntimeEnvironment.getApplication();
        ComponentName game = new ComponentName(app, "com.example.GameActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
        // A non-null incrementalUrl with oldVersionCode 1 turns the ingame answer into a patch;
        // the destination name comes from the path, patch.zip, without the query.
        server.ingame().incrementalUrl = server.baseUrl() + "files/patch.zip?v=2";
        server.ingame().oldVersionCode = 1;
        SdkHandler.getInstance().gameInit(activity, new TestSupport.Result());
        // The SDK enqueues the download through DownloadManager, and the shadow records the
        // request in last.
        TestSupport.waitFor(() -> UnknownSizeDownloadManager.last != null);
        ShadowDownloadManager.ShadowRequest request = UnknownSizeDownloadManager.last;
        assertEquals(server.ingame().incrementalUrl, request.getUri().toString());
        assertEquals(new File(activity.getExternalFilesDir("Download"), "patch.zip").getAbsolutePath(), request.getDestination().getPath());

        // Marks the download as finished with 2048 of 2048 bytes before the completion broadcast
        // is sent.
        request.setTotalSize(2048);
        request.setBytesSoFar(2048);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        SecurityManager previous = System.getSecurityManager();
        // The restart ends in System.exit. checkExit throws instead, so the JVM keeps running and
        // the exit status comes out as the exception message. checkPermission allows everything
        // else, so the manager can be replaced again in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The broadcast starts the completion handling, and idle runs it on the main looper
            // until the exit is reached.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            shadowOf(Looper.getMainLooper()).idle();
            // Reached only if no exit happened.
            fail("the game should restart");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so later tests run without the throwing manager.
            System.setSecurityManager(previous);
        }
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(game, restart.getComponent());
        // FLAG_ACTIVITY_CLEAR_TASK shows the game is started as a new task instead of on top of
        // the old one.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    @Config(shadows = UnknownSizeDownloadManager.class)
    public void failedIncrementalDownloadEndsItsPollingAndClosesItsQueries() throws Exception {
        // A snapshot of the live threads, so the timer thread started by this download can be told
        // apart from the others.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        server.ingame().incrementalUrl = server.baseUrl() + "files/patch.zip?v=2";
        server.ingame().oldVersionCode = 1;
        SdkHandler.getInstance().gameInit(activity, new TestSupport.Result());
        TestSupport.waitFor(() -> UnknownSizeDownloadManager.last != null);
        // java.util.Timer names its threads Timer-N; the one that is new since the snapshot is the
        // download poll.
        Thread polling = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).findFirst().get();
        UnknownSizeDownloadManager.last.setStatus(DownloadManager.STATUS_FAILED);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        // Gives the timer thread up to 1 s to end after the failure.
        polling.join(1000);
        assertFalse(polling.isAlive());
        // Every cursor the shadow handed out must have been closed.
        for (Cursor cursor : UnknownSizeDownloadManager.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    /** The real DownloadManager answers a total size of -1 (unknown) until the download starts; the shadow answers 0. */
    @Implements(DownloadManager.class)
    public static class UnknownSizeDownloadManager extends ShadowDownloadManager {
        /**
         * Shadow of the last enqueued request, which tests read and on which they set the status.
         */
        static ShadowDownloadManager.ShadowRequest last;
        /**
         * Every cursor returned by query, so tests can check that each was closed.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            Cursor cursor = super.query(query);
            cursors.add(cursor);
            return cursor;
        }

        @Implementation
        @Override
        protected long enqueue(DownloadManager.Request request) {
            last = Shadow.extract(request);
            // Set before super.enqueue, so even the first query after the enqueue reports the size
            // as unknown.
            last.setTotalSize(-1);
            return super.enqueue(request);
        }
    }

    /**
     * Sets the ingame answer to the given version, forced flag and file, runs gameInit and returns
     * the UpdateDialog once it is showing. ShadowDialog.reset clears the latest-dialog record, so
     * a second announce in the same test waits for a new dialog instead of finding this one.
     */
    private UpdateDialog announce(int lastVer, int forced, String file) {
        server.ingame().lastVer = lastVer;
        server.ingame().forcedUpdate = forced;
        server.ingame().downUrl = server.baseUrl() + "files/" + file;
        SdkHandler.getInstance().gameInit(activity, new TestSupport.Result());
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        ShadowDialog.reset();
        return dialog;
    }

    /**
     * Android runs the service FileDownloader's manifest declares in its own process; here the test binds it, in one
     * process, so the app side must stay the receiver of the service's messages (the service makes itself the receiver).
     */
    private void bindFileDownloadService() {
        boundFileDownloader = true;
        Application app = RuntimeEnvironment.getApplication();
        // Builds and creates the service so its binder can be given to the shadow application;
        // bindService for that component then receives it.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
    }

    /** FileDownloader posts its callbacks with a delay: let the looper's clock run too. */
    private static void waitLooper(BooleanSupplier condition) {
        TestSupport.waitFor(() -> {
            // Runs 50 ms of looper time on every check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private Intent waitForStarted() {
        // Peeks first so the intent is taken off the queue only once it is present.
        waitLooper(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
