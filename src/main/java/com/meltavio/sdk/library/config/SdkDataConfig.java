/*
 * Loads the properties file config/multiproperty.properties through AppUtil.readPropertites and
 * copies its keys into static or stored settings held by AppUtil, CacheHandler, ConfigController,
 * HandV3AppConfig and DebugUrl, filling in defaults for missing keys. After those values are
 * stored, init picks a channel id from one of several packaging tools, choosing by which ad
 * platform values it has just stored. The class is a lazily created singleton, and init must run
 * before any code reads these settings. If the file cannot be read, init only shows a toast and
 * stores nothing.
 */
package com.meltavio.sdk.library.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.hume.readapk.HumeSDK;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.ConfigController;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.kwai.monitor.payload.TurboHelper;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkDataConfig {
    private static final String TAG = "SdkDataConfig";
    public static final String MUTIL_CONF_FILE = "config/multiproperty.properties";
    /**
     * The field is volatile so that the double-checked locking in getInstance hands other threads
     * a fully built instance.
     */
    private static volatile SdkDataConfig instance = null;


    private SdkDataConfig(){
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static SdkDataConfig getInstance() {
        if (instance == null) {
            synchronized (SdkDataConfig.class) {
                if (instance == null) {
                    instance = new SdkDataConfig();
                }
            }
        }
        return instance;
    }


    /**
     * Numeric keys go through Integer.parseInt, so a present but non-numeric value throws
     * NumberFormatException out of init and leaves every later key unstored. The channel block at
     * the end reads values stored earlier in this method, so those setters must stay above it.
     */
    public void init(final Context context){
        Log.i(TAG,"init");
        Properties prop = AppUtil.readPropertites(context, MUTIL_CONF_FILE);
        if (prop != null) {
            LogUtil.i(TAG,"开始读取配置文件数据");
            // A missing or empty usesdk stores -1 for both settings. Otherwise the same parsed
            // number goes into both, so usesdk=3 stores 3 as the use-sdk value and as the publish
            // channel.
            if (TextUtils.isEmpty(prop.getProperty("usesdk"))) {
                AppUtil.setGameUseSdk(context, -1);
                AppUtil.setGamePublishChannel(context, -1);
            } else {
                AppUtil.setGameUseSdk(context, Integer.parseInt(prop.getProperty("usesdk")));
                AppUtil.setGamePublishChannel(context, Integer.parseInt(prop.getProperty("usesdk")));
            }
            // The appid is filled from the file only when nothing is stored yet, so an existing
            // value wins. If hmappid is absent, the current empty value is written back.
            if (TextUtils.isEmpty(AppUtil.getAppid(context))) {
                AppUtil.setAppid(context, prop.getProperty("hmappid", AppUtil.getAppid(context)));
            }
            // The appkey is overwritten whenever hmappkey is present. When the key is absent, the
            // currently stored key is written back unchanged.
            AppUtil.setAppkey(context, prop.getProperty("hmappkey", AppUtil.getAppkey(context)));

            // Channel appid and appkey pass through AppUtil.getZipString2Json when present. A
            // missing key stores an empty string and clears any earlier value.
            AppUtil.setChannelAppid(context, !TextUtils.isEmpty(prop.getProperty("appid")) ? AppUtil.getZipString2Json(prop.getProperty("appid")) : "");
            AppUtil.setChannelAppKey(context, !TextUtils.isEmpty(prop.getProperty("appkey")) ? AppUtil.getZipString2Json(prop.getProperty("appkey")) : "");

            // Debug is on only when isdebug parses to 1. A missing key counts as "0", and
            // isdebug=2 is also off.
            AppUtil.setIsDebug(context, Integer.parseInt(TextUtils.isEmpty(prop.getProperty("isdebug")) ? "0" : prop.getProperty("isdebug")) == 1);
            // Unlike dataeyead, which falls back to empty, a missing dataeyeid keeps the id
            // already stored.
            AppUtil.setDataeyeId(context, !TextUtils.isEmpty(prop.getProperty("dataeyeid")) ? prop.getProperty("dataeyeid") : AppUtil.getDataeyeId(context));
            AppUtil.setDataeyeAd(context, !TextUtils.isEmpty(prop.getProperty("dataeyead")) ? prop.getProperty("dataeyead") : "");

            AppUtil.setWxid(context, !TextUtils.isEmpty(prop.getProperty("wxid")) ? prop.getProperty("wxid") : "");
            AppUtil.setWxKey(context, !TextUtils.isEmpty(prop.getProperty("wxkey")) ? prop.getProperty("wxkey") : "");

            // Defaults differ by key: isusewsdk falls back to the string "1", hasali and
            // islandscape to 1, and kefu, voice, baseurlmode and isysdk to 0.
            AppUtil.setIsUseWxSdk(context, TextUtils.isEmpty(prop.getProperty("isusewsdk")) ? "1" : prop.getProperty("isusewsdk"));
            AppUtil.setHasAlipay(context, Integer.parseInt(TextUtils.isEmpty(prop.getProperty("hasali")) ? "1" : prop.getProperty("hasali")));//是否支持支付宝支付--默认支持
            AppUtil.setIsLandscape(context,!TextUtils.isEmpty(prop.getProperty("islandscape"))?Integer.parseInt(prop.getProperty("islandscape")):1);
            AppUtil.setDoOpenKefu(context, TextUtils.isEmpty(prop.getProperty("kefu")) ? 0 : Integer.parseInt(prop.getProperty("kefu")));//0不开启，1开启游戏内客服系统
            AppUtil.setDoOpenVoice(context, TextUtils.isEmpty(prop.getProperty("voice")) ? 0 : Integer.parseInt(prop.getProperty("voice")));//0关闭语音，1开启游戏内语音系统
            AppUtil.setBaseUrlMode(context, TextUtils.isEmpty(prop.getProperty("baseurlmode")) ? 0 : Integer.parseInt(prop.getProperty("baseurlmode")));
            AppUtil.setIsDoYsdkWxCallback(context, !TextUtils.isEmpty(prop.getProperty("isysdk"))?Integer.parseInt(prop.getProperty("isysdk")):0);
            AppUtil.setDataRecordTrackingAppid(context, TextUtils.isEmpty(prop.getProperty("trackingid")) ? "" : prop.getProperty("trackingid"));//RyTrack 用户行为分析 Tracking Io
            AppUtil.setMainActName(context, prop.getProperty("mactname", ""));
            // From here on, getProperty defaults such as "0" apply only when a key is absent. A
            // key present with an empty value is passed to parseInt as "", which throws
            // NumberFormatException.
            AppUtil.setIsDoPortrait(context, Integer.parseInt(prop.getProperty("isportrait", "0")));
            AppUtil.setIsNextDayLogin(context, Integer.parseInt(prop.getProperty("isnextdaylogin", "0")));
            AppUtil.setJrttAppid(context, prop.getProperty("jrtt_appid", ""));
            AppUtil.setJrttAppname(context, prop.getProperty("jrtt_appname", ""));
            AppUtil.setJrttAppChannel(context, prop.getProperty("jrtt_channel", ""));
            AppUtil.setJPUSH_Appkey(context, prop.getProperty("isjpush", ""));
            AppUtil.setPush_UMENG_Appsecret(context, prop.getProperty("push_secret", ""));
            // DebugUrl receives localurl, or an empty string when the key is absent.
            DebugUrl.setUrl(prop.getProperty("localurl",""));
            AppUtil.setIsOnlineGame(context, Integer.parseInt(prop.getProperty("isonline", "0")));
            AppUtil.setIsNotLoginToPay(context, Integer.parseInt(prop.getProperty("isnotlogin", "0")));//不登录是否可以支付，1为可以，其他为还是得登录
            AppUtil.setIsUseSdkLoginPage(context, Integer.parseInt(prop.getProperty("isuseloginpage", "1")));//是否使用SDK自带登录页面,默认是使用
            AppUtil.setPhoneAuthAppId(prop.getProperty("phoneAuthAppId",""));

            // These are static fields on ConfigController, so the values hold for the whole
            // process until init runs again.
            ConfigController.PACKAGE_DONOTUPDATE = Integer.parseInt(prop.getProperty("donotupdate","0"));

            // Boolean.parseBoolean gives true only for the text true in any letter case. A missing
            // key defaults to true, while any other value, including an empty one, gives false.
            ConfigController.GAME_ISONLYSINGLE_PAY_CLICK = Boolean.parseBoolean(prop.getProperty("isOaid","true"));//判断支付接口是否单击一次
            ConfigController.GAME_ISONLYSINGLE_SIGN = Integer.parseInt(prop.getProperty("isonlysinglesign","0"));//单游戏单渠道防伪签名: 1 /0  正常
            ConfigController.USE_SINGLE_SDK = Integer.parseInt(prop.getProperty("usesinglesdk","0"));

            AppUtil.setIsGameRealname(context, Integer.parseInt(prop.getProperty("isrealname","0")));//判断是否显示实名认证

            // 爱奇艺配置相关信息
            CacheHandler.getInstance().setAiqiyiAppid(prop.getProperty("aiqiyiAppid",""));
            // 快手配置相关信息
            CacheHandler.getInstance().setKuaishouAppid(prop.getProperty("kuaishouAppid",""));
            CacheHandler.getInstance().setKuaishouAppName(prop.getProperty("kuaishouAppName",""));
            CacheHandler.getInstance().setKuaishouAppChannel(prop.getProperty("kuaishouAppChannel",""));
            // 百度配置相关信息
            CacheHandler.getInstance().setBaiduAppId(prop.getProperty("baiduAppId",""));
            CacheHandler.getInstance().setBaiduAppKey(prop.getProperty("baiduAppKey",""));
            // 易天配置相关信息
            AppUtil.setYtAppKey(prop.getProperty("YTAppKey",""));
            CacheHandler.getInstance().setGismAppId(prop.getProperty("gismAppid",""));
            CacheHandler.getInstance().setGismAppName(prop.getProperty("gismAppName",""));
            CacheHandler.getInstance().setGismAppChannel(prop.getProperty("gismAppChannel",""));

            CacheHandler.getInstance().setChannelSdkClass(prop.getProperty("channelSdkClass",""));

            CacheHandler.getInstance().setMegnQu(Integer.parseInt(prop.getProperty("megnqu","0")));
            //横竖屏
            CacheHandler.getInstance().setPortrait(Integer.parseInt(prop.getProperty("isportrait","0")));

            CacheHandler.getInstance().setGdtAppSecretKey(prop.getProperty("gdt_AppSecretKey",""));
            CacheHandler.getInstance().setGdtUserActionSetID(prop.getProperty("gdt_UserActionSetID",""));
            CacheHandler.getInstance().setGdtChannelId(prop.getProperty("gdt_ChannelId",""));

            //ThinkingAnalytics数据上报的时候获取的相关信息
            CacheHandler.getInstance().setTAAppid(prop.getProperty("thinkingAnalyticsAppId",""));
            //设置TA 的模式
            CacheHandler.getInstance().setTAA_debug_mode(prop.getProperty("thinkingAnalytiMode",""));
            //设置TA上传数据
            CacheHandler.getInstance().setThinkingAnalytiupload(prop.getProperty("thinkingAnalytiupload",""));

            // These are static URL fields, left empty when mpermission or myszc is absent.
            HandV3AppConfig.mpermissionUrl = prop.getProperty("mpermission", "");
            HandV3AppConfig.myszcUrl = prop.getProperty("myszc", "");

            //头条包、广点通包或快手包需要通过各自的渠道工具解析渠道号
            if (!TextUtils.isEmpty(AppUtil.getJrttAppChannel(context))) {
                // Only one channel source is used, checked in this order: jrtt_channel, then
                // gdt_ChannelId, then kuaishouAppid, else AppUtil.readChannelId.
                String ttChannel = null;
                String channel = HumeSDK.getChannel(context);
                // The HumeSDK channel is used only when it is non-empty and not the literal
                // "bytedance_hume". Its first run of digits is taken, so "abc123def45" gives
                // "123". Otherwise ttChannel stays null, and null is stored as the channel id.
                if (!TextUtils.isEmpty(channel) && !channel.equals("bytedance_hume")) {
                    Pattern pattern = Pattern.compile("\\d+");
                    Matcher matcher = pattern.matcher(channel);
                    if (matcher.find()) {
                        ttChannel = matcher.group();
                    }
                }
                Log.e(TAG,"头条包Channel: " + ttChannel);
                AppUtil.setChannelId(context,ttChannel);
            }else if (!TextUtils.isEmpty(CacheHandler.getInstance().getGdtChannelId())){
                String gdtChannel = ChannelReaderUtil.getChannel(context);
                Log.e(TAG,"广点通包Channel: " + gdtChannel);
                AppUtil.setChannelId(context,gdtChannel);
            }else if (!TextUtils.isEmpty(CacheHandler.getInstance().getKuaishouAppid())){
                String kuaishouChannel = TurboHelper.getChannel(context);
                Log.e(TAG,"快手的Channel: " + kuaishouChannel);
                AppUtil.setChannelId(context,kuaishouChannel);
            }else {
                // This fallback runs when none of the three platform values is configured.
                AppUtil.setChannelId(context,AppUtil.readChannelId(context));
            }
            LogUtil.i(TAG,"结束读取配置文件数据");
        }else {
            // When the file cannot be read, only a toast appears and none of the settings above
            // are written, so previously stored values remain.
            Toast.makeText(context,"解析配置文件异常",Toast.LENGTH_LONG).show();
        }
    }
}
