/*
 * Reports SDK lifecycle, login, real-name and recharge events to ThinkingData analytics through
 * one lazily created shared object. Each reporting method first checks that CacheHandler holds a
 * non-empty TA app id and does nothing otherwise. It then looks up the ThinkingData instance for
 * that id, using the context captured when this object was built. AutoCollect sets device and
 * channel super properties and turns on automatic tracking. sdk_login and sdk_Registere add
 * sdk_user_id as a super property, so events sent after them carry it. Exceptions while building
 * or sending an event are caught and printed, so a bad argument drops that event without reaching
 * the caller.
 */
package com.meltavio.sdk.v3.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsUtils {
    /**
     * The single shared instance, created on the first getInstance call and never replaced
     * afterwards.
     */
    private static ThinkingAnalyticsUtils mInstance;
    /**
     * Captured once when the singleton is built. Every sharedInstance lookup below uses this
     * context, not the Activity passed to AutoCollect.
     */
    private Context context = Utils.getContext();

    /**
     * The outer null test skips the lock once the object exists. The second test inside the class
     * lock stops two threads that both saw null from each building an object.
     */
    public static ThinkingAnalyticsUtils getInstance() {
        if (mInstance == null){
            synchronized (ThinkingAnalyticsUtils.class){
                if (mInstance == null){
                    mInstance = new ThinkingAnalyticsUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 自动收集
     *
     * @param activity 用于获取设备id和渠道id
     */
    public void AutoCollect(Activity activity) {
        // With no TA app id configured, no super properties, auto tracking or log setting is
        // applied.
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
            JSONObject properties = new JSONObject();
            // If either put fails, the catch only logs, and whatever was already added is still
            // set as super properties below.
            try {
                properties.put("sdk_device_id", DeviceConfig.getAndroidId(activity));
                properties.put("sdk_channel_id", AppUtil.getAppid(activity));
            } catch (JSONException e) {
                Log.e("=====", e.getMessage());
                e.printStackTrace();
            }

            //静态公共属性
            ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).setSuperProperties(properties);

            // The list is passed to enableAutoTrack, so removing an entry stops that event type
            // for this app id. After that, the log switch is parsed with Boolean.parseBoolean:
            // only a debug-mode value of "true", in any letter case, turns logging on, and null or
            // any other text turns it off.
            List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);

            //根据需求收集如下事件
            ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().TAAppid).enableAutoTrack(eventTypeList);

            //按调试模式配置打开 Log
            ThinkingAnalyticsSDK.enableTrackLog(Boolean.parseBoolean(CacheHandler.getInstance().getTAA_debug_mode()));
        }
    }

    /**
     * 激活上报
     *
     * @param sdk_state 状态
     */
    public void sdk_active(String sdk_state) {
        // sdk_state is sent as given. On Android's JSONObject, a null value makes put remove the
        // key instead of throwing, so the event still goes out without it.
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
            try {
                JSONObject eventProperties = new JSONObject();
                eventProperties.put("sdk_state", sdk_state);
                ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_active", eventProperties);
            } catch (Exception e) {
                Log.e("=====", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Same payload as sdk_active but tracked as sdk_ingame, and failures are only printed, not
     * logged under the ===== tag.
     */
    public void sdk_ingame(String sdk_state) {
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
            try {
                JSONObject eventProperties = new JSONObject();
                eventProperties.put("sdk_state", sdk_state);
                ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_ingame", eventProperties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取登录数据上报
     *
     * @param sdk_user_id userid
     */
    public void sdk_login(String sdk_user_id) {
        // Printed before the app id check, so it appears even when reporting is off.
        Log.e("=====", "数数上报登录");
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
            try {
                JSONObject eventProperties = new JSONObject();
                // The login type comes from the game publish channel, not from the caller.
                eventProperties.put("sdk_login_type", AppUtil.getGamePublishChannel(context));
                JSONObject superProperties = new JSONObject();
                // Concatenation turns a null id into the text "null" instead of leaving the key
                // out. The super property is set before the event, so sdk_login itself and every
                // later event carry this user id.
                superProperties.put("sdk_user_id", "" + sdk_user_id);
                ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).setSuperProperties(superProperties);
                Log.e("=====", "login_" + eventProperties.toString());
                ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_login", eventProperties);
            } catch (Exception e) {
                Log.e("=====", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * sdk 接口登出的上报
     */
    public void sdk_login_out() {
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
            try {
                // No properties are built here; the library logout call is guarded only by the app
                // id check.
                ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).logout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *@param loginState
     * 是否成功
     *
     */
    public void sdk_login_verify(String loginState, String sdk_user_id) {
        // Trace line printed on every call, whether or not an app id is configured.
        Log.e("=====", "sdk_login_verify");
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
            try {
                JSONObject eventProperties = new JSONObject();
                eventProperties.put("sdk_login_type", AppUtil.getGamePublishChannel(context));
                eventProperties.put("sdk_state", loginState);
                // The equals check is case sensitive, so only "success" keeps the id and every
                // other state sends "0". A null loginState throws, and the catch swallows the
                // event.
                if (loginState.equals("success"))
                    eventProperties.put("sdk_user_id", "" + sdk_user_id);
                else
                    eventProperties.put("sdk_user_id", "0");
                // The logged JSON is the exact payload tracked next. For example, a "fail" state
                // gives sdk_state "fail" and sdk_user_id "0" alongside the channel's login type.
                Log.e("=====", "sdk_login_verify" + eventProperties.toString());
                ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_login_verify", eventProperties);
            } catch (Exception e) {
                Log.e("=====", "sdk_login_verify_Exception_" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * @param loginState
     * 是否成功
     * @param sdk_user_id
     * 用户id
     *@param hasRegistered
     * 为"0"时为新用户，额外上报 sdk_appid
     */
    public void sdk_Registere(String loginState, String sdk_user_id, String hasRegistered) {
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
            try {
                JSONObject eventProperties = new JSONObject();
                eventProperties.put("sdk_login_type", AppUtil.getGamePublishChannel(context));
                eventProperties.put("sdk_state", loginState);
                JSONObject superProperties = new JSONObject();
                superProperties.put("sdk_user_id", "" + sdk_user_id);
                // The super property is set before loginState and hasRegistered are tested. If
                // either is null, the exception drops the event, but sdk_user_id stays attached to
                // later events.
                ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).setSuperProperties(superProperties);
                if (loginState.equals("success"))
                    eventProperties.put("sdk_user_id", "" + sdk_user_id);
                else
                    eventProperties.put("sdk_user_id", "0");
                // Only the exact string "0" adds sdk_appid. For example, hasRegistered "1" sends
                // the event without it.
                if (hasRegistered.equals("0"))
                    eventProperties.put("sdk_appid", AppUtil.getAppid(context));
                // Sent under the same event name as sdk_login_verify, so the two differ only by
                // the optional sdk_appid property and the super property update made above.
                ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_login_verify", eventProperties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 实名验证事件
     *
     * @param sdk_state 成功或失败
     * @param sdk_id_number 身份证号码
     * @param msg 失败原因
     */
    public void sdk_real_name(String sdk_state, String sdk_id_number, String msg) {
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
            try {
                JSONObject eventProperties = new JSONObject();
                eventProperties.put("sdk_state", sdk_state);
                // Only the exact, case-sensitive state "fail" adds sdk_msg. A null sdk_state
                // passes the first put, which just omits the key, but throws here, so nothing is
                // sent.
                if (sdk_state.equals("fail"))
                    eventProperties.put("sdk_msg", msg);
                // Concatenation turns a null id number into the text "null" rather than leaving
                // the key out.
                eventProperties.put("sdk_id_number", "" + sdk_id_number);
                ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_real_name", eventProperties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     *
     *@describe:创建订单数据上报
     */
    public void sdk_recharge_order(String state, String msg, String changeId, String userId,double money,String productId,String orderId){
        // The four recharge methods build identical payloads and differ only in the event name
        // passed to track. userId is written under both userId and sdk_user_id.
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
            try {
                JSONObject eventProperties = new JSONObject();
                eventProperties.put("state",state);
                eventProperties.put("msg",  msg);
                // Only changeId is concatenated, so a null changeId is sent as "null", while a
                // null msg, userId, productId or orderId simply omits that key.
                eventProperties.put("changeId", "" + changeId);
                eventProperties.put("userId", userId);
                eventProperties.put("sdk_user_id",userId);
                // org.json rejects NaN and infinite doubles with JSONException, which drops the
                // whole event. A normal amount such as 6.0 is stored as a number.
                eventProperties.put("money", money);
                eventProperties.put("productId", productId);
                eventProperties.put("orderId", orderId);
                ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_recharge_order", eventProperties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same property layout as sdk_recharge_order, tracked as sdk_start_recharge.
     */
    public void sdk_start_recharge(String state, String msg, String changeId, String userId,double money,String productId,String orderId){
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
            try {
                JSONObject eventProperties = new JSONObject();
                eventProperties.put("state",state);
                eventProperties.put("msg",  msg);
                eventProperties.put("changeId", "" + changeId);
                eventProperties.put("userId", userId);
                eventProperties.put("sdk_user_id",userId);
                eventProperties.put("money", money);
                eventProperties.put("productId", productId);
                eventProperties.put("orderId", orderId);
                ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_start_recharge", eventProperties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same property layout as sdk_recharge_order, tracked as sdk_recharge_result.
     */
    public void sdk_recharge_result(String state, String msg, String changeId, String userId,double money,String productId,String orderId){
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
            try {
                JSONObject eventProperties = new JSONObject();
                eventProperties.put("state",state);
                eventProperties.put("msg",  msg);
                eventProperties.put("changeId", "" + changeId);
                eventProperties.put("userId", userId);
                eventProperties.put("sdk_user_id",userId);
                eventProperties.put("money", money);
                eventProperties.put("productId", productId);
                eventProperties.put("orderId", orderId);
                ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_recharge_result", eventProperties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same property layout as sdk_recharge_order, tracked as sdk_recharge_query.
     */
    public void sdk_recharge_query(String state, String msg, String changeId, String userId,double money,String productId,String orderId){
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
            try {
                JSONObject eventProperties = new JSONObject();
                eventProperties.put("state",state);
                eventProperties.put("msg",  msg);
                eventProperties.put("changeId", "" + changeId);
                eventProperties.put("userId", userId);
                eventProperties.put("sdk_user_id",userId);
                eventProperties.put("money", money);
                eventProperties.put("productId", productId);
                eventProperties.put("orderId", orderId);
                ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_recharge_query", eventProperties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * No value here is concatenated, so any null argument just leaves its key out of the payload.
     */
    public void sdk_record_home(String msg, String changeId, String orderId, String sdk_user_id){
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
            try {
                JSONObject eventProperties = new JSONObject();
                eventProperties.put("msg",  msg);
                eventProperties.put("changeId",changeId);
                eventProperties.put("orderId",orderId);
                eventProperties.put("sdk_user_id",sdk_user_id);
                ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_record_home", eventProperties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tracked with no event properties, so only super properties set earlier accompany it.
     */
    public void sdk_real_name_show(){
        if(!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())){
            try{
                ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_real_name_show");
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void sdk_real_name_click(){
        if(!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())){
            try{
                // Reported under the event name sdk_real_name_confirm, which differs from this
                // method's name.
                ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_real_name_confirm");
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void sdk_real_name_confirm_show(){
        if(!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())){
            try{
                ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_real_name_confirm_show");
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void sdk_real_name_confirm_click(String  sdk_button_Type){
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())) {
            try {
                JSONObject properties = new JSONObject();
                // The key is sent with the mixed-case spelling sdk_button_Type exactly as written,
                // and a null button type omits it.
                properties.put("sdk_button_Type",sdk_button_Type);
                ThinkingAnalyticsSDK.sharedInstance(context, CacheHandler.getInstance().getTAAppid()).track("sdk_real_name_confirm_click",properties);
            } catch (Exception e) {
            e.printStackTrace();
        }
        }
    }
}
