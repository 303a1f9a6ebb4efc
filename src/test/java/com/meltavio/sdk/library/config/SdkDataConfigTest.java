/*
 * Exercises SdkDataConfig.init with settings text supplied through a ContextWrapper whose assets
 * come from a temporary APK, and reads the outcome back through AppUtil and ConfigController. init
 * writes to process-wide statics and to app storage, so an @After step runs init again with the
 * real application to restore the shipped settings. The cases are blank and missing keys, how the
 * source of the channel id is chosen, and a parse failure partway through the file.
 */
package com.meltavio.sdk.library.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.ConfigController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** SdkDataConfig.init reading other settings files, fed through the context it is given. */
@RunWith(RobolectricTestRunner.class)
public class SdkDataConfigTest {
    /**
     * The real application. AppUtil reads and writes through it, while init receives the wrapped
     * context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A context whose assets hold only config/multiproperty.properties with this text. */
    private Context settings(String text) throws Exception {
        // The text is packed as a zip entry under assets/ with the file name init looks up, which
        // gives the AssetManager an archive it can load.
        File apk = File.createTempFile("settings", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/" + SdkDataConfig.MUTIL_CONF_FILE));
            zip.write(text.getBytes("UTF-8"));
        }
        final AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // Only getAssets is overridden; every other call, including the storage AppUtil uses, goes
        // to the real application.
        return new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    /** The statics init sets (server url, switches, caches) go back to the shipped settings. */
    @After
    public void readShippedSettings() {
        SdkDataConfig.getInstance().init(app);
    }

    @Test
    public void emptyAndMissingKeysTakeTheDefaults() throws Exception {
        // Stored values are set first, so the test can show that blank or ignored settings keep
        // them instead of clearing them.
        AppUtil.setAppid(app, "stored-appid");
        AppUtil.setDataeyeId(app, "stored-dataeye");
        // Blank usesdk, isusewsdk and dataeyeid and the absent keys are expected to give the
        // defaults: -1 for SDK and publish channel, "1" for the WeChat switch, 1 for the login
        // page, 0 for real name, and the single-pay flag true. The appid stays the stored one even
        // though hmappid is given; hmappkey is taken.
        SdkDataConfig.getInstance().init(settings("usesdk=\nhmappid=10002\nhmappkey=key2\nisusewsdk=\ndataeyeid=\n"));
        assertEquals(-1, AppUtil.getGameUseSdk(app));
        assertEquals(-1, AppUtil.getGamePublishChannel(app));
        assertEquals("stored-appid", AppUtil.getAppid(app));
        assertEquals("key2", AppUtil.getAppkey(app));
        assertEquals("stored-dataeye", AppUtil.getDataeyeId(app));
        assertEquals("1", AppUtil.getIsUseWxSdk(app));
        assertEquals(1, AppUtil.getIsUseSdkLoginPage(app));
        assertEquals(0, AppUtil.getIsGameRealname(app));
        assertTrue(ConfigController.GAME_ISONLYSINGLE_PAY_CLICK);
    }

    /** The packer readers (Toutiao, GDT, Kuaishou) find no channel in this APK; only the plain branch reads meta-data. */
    @Test
    public void channelIdComesFromTheBranchItsKeySelects() throws Exception {
        Bundle meta = new Bundle();
        meta.putString("channel", "7001");
        // The channel value "7001" is placed in the app's meta-data, which is where the plain
        // branch reads from.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // Each round first shows that the meta-data branch still gives 7001, then that the mere
        // presence of the key switches away from it and leaves an empty id. The key is passed as
        // the assertion message so that a failure names its branch.
        for (String readerKey : new String[]{"jrtt_channel", "gdt_ChannelId", "kuaishouAppid"}) {
            SdkDataConfig.getInstance().init(settings("usesdk=0\n"));
            assertEquals("7001", AppUtil.getChannelId(app));
            SdkDataConfig.getInstance().init(settings("usesdk=0\n" + readerKey + "=x\n"));
            assertEquals(readerKey, "", AppUtil.getChannelId(app));
        }
    }

    @Test
    public void nonNumericNumberStopsTheRead() throws Exception {
        // wxid comes before the non-numeric kefu value and isrealname after it. The assertions
        // expect the earlier value to be stored and the later one to stay 0.
        Context context = settings("usesdk=0\nwxid=wx-before\nkefu=yes\nisrealname=1\n");
        assertThrows(NumberFormatException.class, () -> SdkDataConfig.getInstance().init(context));
        assertEquals("wx-before", AppUtil.getWxid(app));
        assertEquals(0, AppUtil.getIsGameRealname(app));
    }
}
