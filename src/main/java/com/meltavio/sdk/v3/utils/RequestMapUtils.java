/*
 * Builds the parameter sets for the SDK's network requests: each public method fills one request
 * bean with app id, channel id, device id, SDK version, the saved login token or user id, and the
 * caller's arguments. It then flattens the bean into a string-to-string map through a Gson round
 * trip. Many methods also attach the extra "track_data" and "yitian_data" payloads, depending on
 * two runtime switches. A few methods return a JSON request body instead of a map. Device ids pass
 * through verdictDevice, which swaps listed all-zero placeholder forms for the Android ID.
 */
package com.meltavio.sdk.v3.utils;

import android.text.TextUtils;

import cn.thinkingdata.analytics.TDConfig;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.meltavio.sdk.library.app.GameApplication;
import com.meltavio.sdk.library.config.DeviceConfig;
import com.meltavio.sdk.library.data.YiTianUtils;
import com.meltavio.sdk.library.storage.CacheHandler;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.v3.bean.pay.HandPayInfo;
import com.meltavio.sdk.v3.bean.request.BaseRequest;
import com.meltavio.sdk.v3.bean.request.RequestActiveBody;
import com.meltavio.sdk.v3.bean.request.RequestBindPhoneBody;
import com.meltavio.sdk.v3.bean.request.RequestBindStatusBody;
import com.meltavio.sdk.v3.bean.request.RequestCheckOrderBody;
import com.meltavio.sdk.v3.bean.request.RequestForgetPasswrodBody;
import com.meltavio.sdk.v3.bean.request.RequestGameLognewBody;
import com.meltavio.sdk.v3.bean.request.RequestGetPayParamsBody;
import com.meltavio.sdk.v3.bean.request.RequestInGameBody;
import com.meltavio.sdk.v3.bean.request.RequestIsJustRealNameBody;
import com.meltavio.sdk.v3.bean.request.RequestLaunchloginBody;
import com.meltavio.sdk.v3.bean.request.RequestLogPayBody;
import com.meltavio.sdk.v3.bean.request.RequestLoginPasswordBody;
import com.meltavio.sdk.v3.bean.request.RequestLoginfailBody;
import com.meltavio.sdk.v3.bean.request.RequestNoticeStatusBody;
import com.meltavio.sdk.v3.bean.request.RequestPhoneAuthBody;
import com.meltavio.sdk.v3.bean.request.RequestPhoneLoginBody;
import com.meltavio.sdk.v3.bean.request.RequestRealNameBody;
import com.meltavio.sdk.v3.bean.request.RequestRemainPlayTimeBody;
import com.meltavio.sdk.v3.bean.request.RequestRoleInfoBody;
import com.meltavio.sdk.v3.bean.request.RequestTokenLoginBody;
import com.meltavio.sdk.v3.bean.request.RequestUpApkVsersionBody;
import com.meltavio.sdk.v3.bean.request.RequestUserIdLoginBody;
import com.meltavio.sdk.v3.bean.request.RequestVificationCodeBody;
import com.meltavio.sdk.v3.bean.request.RequestWxLoginBody;
import com.meltavio.sdk.v3.bean.request.TrackData;
import com.meltavio.sdk.v3.bean.request.YiTianData;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.sx.http.gson.Gson;
import com.sx.http.gson.GsonBuilder;
import com.sx.http.gson.reflect.TypeToken;
import com.sx.http.okhttp3.MediaType;
import com.sx.http.okhttp3.RequestBody;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Holds no per-request state of its own beyond the shared device-id field, so one eagerly created
 * instance serves every caller.
 */
public class RequestMapUtils {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static RequestMapUtils mInstance = new RequestMapUtils();
    private static final String TRACK_DATA = "track_data";// 上报数据
    private static final String YITIAN_DATA = "yitian_data";// 上报数据
    /**
     * Evaluated once, when the class loads, so every init request made during the process lifetime
     * sends the same time value rather than the time of the request.
     */
    private static final String SYSTEM_TIME = System.currentTimeMillis() + "";
    /**
     * Static and overwritten at the start of most builders, so it holds the id chosen by the
     * latest call. Builders read it right after assigning it, and do not depend on a value left by
     * an earlier call.
     */
    private static String NEW_DEVICEID ;
    private RequestMapUtils() {

    }

    public static RequestMapUtils getInstance() {
        return mInstance;
    }


    /**
     * App初始化的请求参数
     */
    public HashMap<String, String> getInitParams() {
        // Refreshes the shared device id first, because the same value fills deviceId, imei and
        // imsi below.
        NEW_DEVICEID =verdictDevice();
        RequestActiveBody body = new RequestActiveBody();
        body.setDeviceId(NEW_DEVICEID);
        body.setVersion(DeviceConfig.getSdkVersion());
        body.setAppid(AppUtil.getAppid(Utils.getContext()));
        body.setChannelId(AppUtil.getChannelId(Utils.getContext()));
        body.setBrand(DeviceUtils.getBrand());
        body.setModel(DeviceUtils.getModel());
        body.setOs(Utils.getString(Utils.getIdentifier("hand_v3_key_request_params_key_android", "string")));
        body.setWpi(String.valueOf(DeviceUtils.getScreenWidth()));
        body.setHpi(String.valueOf(DeviceUtils.getScreenHeight()));
        body.setImei(NEW_DEVICEID);
        body.setImsi(NEW_DEVICEID);
        body.setSysversion(String.valueOf(DeviceConfig.getSysversion()));
        body.setTime(SYSTEM_TIME);
        body.setAndroidId(DeviceConfig.getAndroidId(Utils.getContext()));
        body.setOaid(DeviceConfig.getUnionDeviceId());

        // The map starts null, and each switch adds a payload. With the data-record flag at 1 and
        // YiTian upload on, the result holds the body fields plus track_data (serialized
        // TrackData) plus yitian_data taken from YiTianUtils.ytData(). With only YiTian upload on,
        // yitian_data is getYiTianData() serialized to JSON. With neither switch on, it is the
        // plain body map.
        HashMap<String, String> map = null;
        //传给接口track_data数据
        if (AppUtil.getIsDoOpenDataRecord(Utils.getContext())==1){
            map = jsonToMap(body, TRACK_DATA, getTrackData());
        }
        /** 翼天上报 */
        if (YiTianUtils.isUpload()){
            if (map != null){
                map.put(YITIAN_DATA,YiTianUtils.ytData());
            }else {
                map = jsonToMap(body,YITIAN_DATA,getYiTianData());
            }
            return map;
        }
        if (map != null){
            return map;
        }

        return jsonToMap(body);
    }

    /**
     * 异步获取OAID后初始化数据
     */
    public HashMap<String, String> getAsyncInitParams(String oaid) {
        // Same fields and branching as getInitParams, except that the OAID comes from the caller
        // instead of DeviceConfig.getUnionDeviceId(). This lets the init request be built once an
        // OAID lookup has completed.
        NEW_DEVICEID =verdictDevice();
        RequestActiveBody body = new RequestActiveBody();
        body.setDeviceId(NEW_DEVICEID);
        body.setVersion(DeviceConfig.getSdkVersion());
        body.setAppid(AppUtil.getAppid(Utils.getContext()));
        body.setChannelId(AppUtil.getChannelId(Utils.getContext()));
        body.setBrand(DeviceUtils.getBrand());
        body.setModel(DeviceUtils.getModel());
        body.setOs(Utils.getString(Utils.getIdentifier("hand_v3_key_request_params_key_android", "string")));
        body.setWpi(String.valueOf(DeviceUtils.getScreenWidth()));
        body.setHpi(String.valueOf(DeviceUtils.getScreenHeight()));
        body.setImei(NEW_DEVICEID);
        body.setImsi(NEW_DEVICEID);
        body.setSysversion(String.valueOf(DeviceConfig.getSysversion()));
        body.setTime(SYSTEM_TIME);
        body.setAndroidId(DeviceConfig.getAndroidId(Utils.getContext()));
        body.setOaid(oaid);

        HashMap<String, String> map = null;
        //传给接口track_data数据
        if (AppUtil.getIsDoOpenDataRecord(Utils.getContext())==1){
            map = jsonToMap(body, TRACK_DATA, getTrackData());
        }
        /** 翼天上报 */
        if (YiTianUtils.isUpload()){
            if (map != null){
                map.put(YITIAN_DATA,YiTianUtils.ytData());
            }else {
                map = jsonToMap(body,YITIAN_DATA,getYiTianData());
            }
            return map;
        }
        if (map != null){
            return map;
        }

        return jsonToMap(body);
    }

    /**
     * 角色信息提交
     */
    public HashMap<String, String> submitRoleInfo(HashMap<String, Object> roleinfo) {
        // Expects the keys roleid, rolelevel, rolename, zoneid and zonename in the caller's map. A
        // missing key becomes the text "null" through String.valueOf, not an absent field.
        RequestRoleInfoBody body = new RequestRoleInfoBody();
        body.setAppId(AppUtil.getAppid(Utils.getContext()));
        body.setNoLogin("0");
        body.setToken(HandV3AppConfig.sToken);
        body.setRoleId(String.valueOf(roleinfo.get("roleid")));
        body.setRoleLevel(String.valueOf(roleinfo.get("rolelevel")));
        body.setRoleName(String.valueOf(roleinfo.get("rolename")));
        body.setRealmId(String.valueOf(roleinfo.get("zoneid")));
        body.setRealmName(String.valueOf(roleinfo.get("zonename")));
        // Empties the caller's own map after its values are copied, so the caller cannot reuse
        // that map's contents after this call.
        roleinfo.clear();
        return jsonToMap(body);
    }

    /**
     * 微信登录请求参数
     */
    public HashMap<String, String> wxLoginParams(String wx_appid, String wx_secret, String code, String refresh_token) {
        // The WeChat app id, secret, code and refresh token are passed through unchanged. The
        // track and YiTian payloads are then added by the same rules as the init request.
        NEW_DEVICEID =verdictDevice();
        RequestWxLoginBody body = new RequestWxLoginBody();
        body.setAppid(AppUtil.getAppid(Utils.getContext()));
        body.setChannelId(AppUtil.getChannelId(Utils.getContext()));
        body.setDeviceId(NEW_DEVICEID);
        body.setSversion(DeviceConfig.getSdkVersion());
        body.setWxAppId(wx_appid);
        body.setWxAppSecret(wx_secret);
        body.setCode(code);
        body.setRefToken(refresh_token);

        HashMap<String, String> map = null;
        //传给接口track_data数据
        if (AppUtil.getIsDoOpenDataRecord(Utils.getContext())==1){
            map = jsonToMap(body, TRACK_DATA, getTrackData());
        }
        /** 翼天上报 */
        if (YiTianUtils.isUpload()){
            if (map != null){
                map.put(YITIAN_DATA,YiTianUtils.ytData());
            }else {
                map = jsonToMap(body,YITIAN_DATA,getYiTianData());
            }
            return map;
        }
        if (map != null){
            return map;
        }
        return jsonToMap(body);
    }

    /**
     * 手机登录请求参数
     */
    public HashMap<String, String> phoneLoginParams(String mobile, String code,int login_type) {
        // login_type is stored as an int on the bean and reaches the map as its string form
        // through jsonToMap.
        NEW_DEVICEID =verdictDevice();
        RequestPhoneLoginBody body = new RequestPhoneLoginBody();
        body.setAppId(AppUtil.getAppid(Utils.getContext()));
        body.setChannelId(AppUtil.getChannelId(Utils.getContext()));
        body.setDeviceId(NEW_DEVICEID);
        body.setSversion(DeviceConfig.getSdkVersion());
        body.setIntegrateWx(AppUtil.getIsUseWxSdk(Utils.getContext()));
        body.setMobile(mobile);
        body.setCode(code);
        body.setLoginType(login_type);

        HashMap<String, String> map = null;
        //传给接口track_data数据
        if (AppUtil.getIsDoOpenDataRecord(Utils.getContext())==1){
            map = jsonToMap(body, TRACK_DATA, getTrackData());
        }
        /** 翼天上报 */
        if (YiTianUtils.isUpload()){
            if (map != null){
                map.put(YITIAN_DATA,YiTianUtils.ytData());
            }else {
                map = jsonToMap(body,YITIAN_DATA,getYiTianData());
            }
            return map;
        }
        if (map != null){
            return map;
        }
        return jsonToMap(body);
    }
    /**
     * 登录状态校验请求参数
     */
    public HashMap<String, String> userIdLogin(int login_type,int check_type,String auth_code) {
        NEW_DEVICEID =verdictDevice();
        RequestUserIdLoginBody body = new RequestUserIdLoginBody();
        // Takes the app id, mobile number and user id from the static HandV3AppConfig fields
        // rather than AppUtil. These must already be set by an earlier login, or the values sent
        // are whatever those fields hold.
        body.setAppId(HandV3AppConfig.sAppId);
        body.setChannelId(AppUtil.getChannelId(Utils.getContext()));
        body.setDeviceId(NEW_DEVICEID);
        body.setSversion(DeviceConfig.getSdkVersion());
        body.setIntegrateWx(AppUtil.getIsUseWxSdk(Utils.getContext()));
        body.setLoginType(login_type);
        body.setMobile(HandV3AppConfig.sMobile);
        body.setUserId(HandV3AppConfig.sUserId);
        body.setCheckType(check_type);
        body.setCode(auth_code);

        HashMap<String, String> map = null;
        //传给接口track_data数据
        if (AppUtil.getIsDoOpenDataRecord(Utils.getContext())==1){
            map = jsonToMap(body, TRACK_DATA, getTrackData());
        }
        /** 翼天上报 */
        if (YiTianUtils.isUpload()){
            if (map != null){
                map.put(YITIAN_DATA,YiTianUtils.ytData());
            }else {
                map = jsonToMap(body,YITIAN_DATA,getYiTianData());
            }
            return map;
        }
        if (map != null){
            return map;
        }
        return jsonToMap(body);
    }

    /**
     * token登录请求参数
     */
    public HashMap<String, String> tokenLoginParams(String appId,String token) {
        // Sends only the given app id and token: no device id, SDK version or extra payloads are
        // added.
        return jsonToMap(new RequestTokenLoginBody(appId,token));
    }
    /**
     * 游戏时长限制接口
     */
    public HashMap<String, String> remainPlayTime(long remainPlayTime,int reqType) {
        NEW_DEVICEID =verdictDevice();
        RequestRemainPlayTimeBody body = new RequestRemainPlayTimeBody();
        // Reads app and channel ids through GameApplication's context, unlike the other builders,
        // which use Utils.getContext().
        body.setAppId(AppUtil.getAppid(GameApplication.getContext()));
        body.setChannelId(AppUtil.getChannelId(GameApplication.getContext()));
        body.setDeviceId(NEW_DEVICEID);
        body.setRemainPlayTime(remainPlayTime);
        body.setSdkVersion(DeviceConfig.getSdkVersion());
        body.setToken(HandV3AppConfig.sToken);
        body.setReqType(reqType);

        // The time-limit request never carries track or YiTian data, whatever the switches say.
        return jsonToMap(body);
    }

    /**
     * Phone_auth登录请求参数
     */
    public HashMap<String, String> phoneAuthLoginParams(String token) {
        NEW_DEVICEID =verdictDevice();
        RequestPhoneAuthBody body = new RequestPhoneAuthBody(token);
        body.setAppId(AppUtil.getAppid(Utils.getContext()));
        body.setChannelId(AppUtil.getChannelId(Utils.getContext()));
        body.setDeviceId(NEW_DEVICEID);
        body.setSversion(DeviceConfig.getSdkVersion());
        body.setIntegrateWx(AppUtil.getIsUseWxSdk(Utils.getContext()));
        // The refreshed device id is sent twice, as deviceId and as new_deviceId.
        body.setNew_deviceId(NEW_DEVICEID);

        HashMap<String, String> map = null;
        //传给接口track_data数据
        if (AppUtil.getIsDoOpenDataRecord(Utils.getContext())==1){
            map = jsonToMap(body, TRACK_DATA, getTrackData());
        }
        /** 翼天上报 */
        if (YiTianUtils.isUpload()){
            if (map != null){
                map.put(YITIAN_DATA,YiTianUtils.ytData());
            }else {
                map = jsonToMap(body,YITIAN_DATA,getYiTianData());
            }
            return map;
        }
        if (map != null){
            return map;
        }
        return jsonToMap(body);
    }
    /**
     * 获取验证码请求参数
     */
    public HashMap<String, String> getVificationParams(String mobile, String codetype) {
        // Carries the current login token, so a code request made before login sends whatever
        // HandV3AppConfig.sToken holds at that moment.
        RequestVificationCodeBody body = new RequestVificationCodeBody();
        body.setAppId(AppUtil.getAppid(Utils.getContext()));
        body.setChannelId(AppUtil.getChannelId(Utils.getContext()));
        body.setSversion(DeviceConfig.getSdkVersion());
        body.setMobile(mobile);
        body.setCodeType(codetype);
        body.setToken(HandV3AppConfig.sToken);
        return jsonToMap(body);
    }
    /**
     * 手机绑定
     */
    public HashMap<String, String> getBindPhone(String mobile,String code){
        RequestBindPhoneBody body = new RequestBindPhoneBody();
        body.setAppId(AppUtil.getAppid(Utils.getContext()));
        body.setSversion(DeviceConfig.getSdkVersion());
        body.setMobile(mobile);
        body.setCode(code);
        body.setToken(HandV3AppConfig.sToken);
        return jsonToMap(body);
    }

    /**
     * 用户实名注册
     */
    public HashMap<String, String> realName(String cardId,String realName) {
        // The SDK version goes into the sysVersion field here.
        NEW_DEVICEID =verdictDevice();
        RequestRealNameBody body = new RequestRealNameBody();
        body.setAppId(AppUtil.getAppid(Utils.getContext()));
        body.setChannelId(AppUtil.getChannelId(Utils.getContext()));
        body.setSysVersion(DeviceConfig.getSdkVersion());
        body.setIdCard(cardId);
        body.setName(realName);
        body.setToken(HandV3AppConfig.sToken);
        body.setDeviceId(NEW_DEVICEID);

        HashMap<String, String> map = null;
        //传给接口track_data数据
        if (AppUtil.getIsDoOpenDataRecord(Utils.getContext())==1){
            map = jsonToMap(body, TRACK_DATA, getTrackData());
        }
        /** 翼天上报 */
        if (YiTianUtils.isUpload()){
            if (map != null){
                map.put(YITIAN_DATA,YiTianUtils.ytData());
            }else {
                map = jsonToMap(body,YITIAN_DATA,getYiTianData());
            }
            return map;
        }
        if (map != null){
            return map;
        }
        return jsonToMap(body);
    }

    /**
     * 用户获取支付参数
     */
    public HashMap<String, String> getPayParams(HandPayInfo payInfo) {
        // Merges app and device identity with the order details from HandPayInfo. Numeric order
        // values such as money and payType are turned into strings before they are set.
        NEW_DEVICEID =verdictDevice();
        RequestGetPayParamsBody body = new RequestGetPayParamsBody();
        body.setAppId(AppUtil.getAppid(Utils.getContext()));
        body.setDeviceId(NEW_DEVICEID);
        body.setToken(HandV3AppConfig.sToken);
        body.setChannelId(AppUtil.getChannelId(Utils.getContext()));
        body.setSversion(DeviceConfig.getSdkVersion());

        body.setSid(payInfo.getServerId());
        body.setMoney(String.valueOf(payInfo.getMoney()));
        body.setNoLogin(String.valueOf(payInfo.getNoLogin()));
        body.setProName(payInfo.getGoodName());
        body.setPayType(String.valueOf(payInfo.getPayType()));
        body.setObject(payInfo.getObject());
        // The sign is the Md5 of the app key, an underscore and the app id. For an app key K and
        // app id A, the input is "K_A". It does not cover the order fields, so it is the same for
        // every order from one app.
        body.setSign(AppUtil_OuterAccess.Md5(AppUtil_OuterAccess.getHmAppKey(Utils.getContext())+"_"+AppUtil_OuterAccess.getHmAppid(Utils.getContext())));
        HashMap<String, String> map = null;
        //传给接口track_data数据
        if (AppUtil.getIsDoOpenDataRecord(Utils.getContext())==1){
            map = jsonToMap(body, TRACK_DATA, getTrackData());
        }

        /** 翼天上报 */
        if (YiTianUtils.isUpload()){
            if (map != null){
                map.put(YITIAN_DATA,YiTianUtils.ytData());
            }else {
                map = jsonToMap(body,YITIAN_DATA,getYiTianData());
            }
            return map;
        }
        if (map != null){
            return map;
        }
        return jsonToMap(body);
    }

    /**
     *游戏开始
     */
    public HashMap<String, String> inGame() {
        NEW_DEVICEID =verdictDevice();
        RequestInGameBody body = new RequestInGameBody();
        body.setAppid(AppUtil.getAppid(Utils.getContext()));
        body.setDeviceId(NEW_DEVICEID);
        body.setChannelId(AppUtil.getChannelId(Utils.getContext()));
        body.setSversion(DeviceConfig.getSdkVersion());

        // pver is the installed app's version code as text, so a build with version code 12 sends
        // "12".
        body.setPver(String.valueOf(AppUtil.getVersionCode(Utils.getContext())));
        HashMap<String, String> map = null;
        //传给接口track_data数据
        if (AppUtil.getIsDoOpenDataRecord(Utils.getContext())==1){
            map = jsonToMap(body, TRACK_DATA, getTrackData());
        }
        /** 翼天上报 */
        if (YiTianUtils.isUpload()){
            if (map != null){
                map.put(YITIAN_DATA,YiTianUtils.ytData());
            }else {
                map = jsonToMap(body,YITIAN_DATA,getYiTianData());
            }
            return map;
        }
        if (map != null){
            return map;
        }
        return jsonToMap(body);
    }
    /**
     * 是否实名制认证
     */
    public HashMap<String, String> isRealName(String userId) {
        // Takes the user id from the caller rather than the saved HandV3AppConfig.sUserId.
        RequestIsJustRealNameBody body = new RequestIsJustRealNameBody();
        body.setAppId(AppUtil.getAppid(Utils.getContext()));
        body.setChannelId(AppUtil.getChannelId(Utils.getContext()));
        body.setSysVersion(DeviceConfig.getSdkVersion());
        body.setUserId(userId);
        return jsonToMap(body);
    }

    /**
     * 查询用户绑定状态
     */
    public HashMap<String, String> queryBindStatus() {
        RequestBindStatusBody body = new RequestBindStatusBody();
        body.setAppId(AppUtil.getAppid(Utils.getContext()));
        body.setSversion(DeviceConfig.getSdkVersion());
        body.setToken(HandV3AppConfig.sToken);
        body.setChannelId(AppUtil.getChannelId(Utils.getContext()));
        return jsonToMap(body);
    }
    /**
     * 重置密码
     */
    public HashMap<String, String> setPasswrod(String mobile,String password,String code) {
        // Needs no token, since it identifies the account by mobile number and verification code.
        RequestForgetPasswrodBody body = new RequestForgetPasswrodBody();
        body.setAppId(AppUtil.getAppid(Utils.getContext()));
        body.setChannelId(AppUtil.getChannelId(Utils.getContext()));
        body.setSversion(DeviceConfig.getSdkVersion());
        body.setMobile(mobile);
        body.setNewPassword(password);
        body.setCode(code);
        return jsonToMap(body);
    }
    /**
     * 设置登录密码接口
     */
    public HashMap<String, String> setLoginPasswrod(String password) {
        // Sets a password for the currently saved user, so sToken and sUserId must already be
        // filled by a login.
        NEW_DEVICEID =verdictDevice();
        RequestLoginPasswordBody body = new RequestLoginPasswordBody();
        body.setAppId(AppUtil.getAppid(Utils.getContext()));
        body.setChannelId(AppUtil.getChannelId(Utils.getContext()));
        body.setSversion(DeviceConfig.getSdkVersion());
        body.setDeviceId(NEW_DEVICEID);
        body.setToken(HandV3AppConfig.sToken);
        body.setUserId(HandV3AppConfig.sUserId);
        body.setPassword(password);
        return jsonToMap(body);
    }
    /**
     * 上报APK版本接口
     */
    public HashMap<String, String> userapkversionMap() {
        NEW_DEVICEID =verdictDevice();
        RequestUpApkVsersionBody body = new RequestUpApkVsersionBody();
        body.setAppId(AppUtil.getAppid(Utils.getContext()));
        // Reports the version code, not the version name, as apkVersion.
        body.setApkVersion(String.valueOf(AppUtil.getVersionCode(Utils.getContext())));
        body.setChannelId(AppUtil.getChannelId(Utils.getContext()));
        body.setDeviceId(NEW_DEVICEID);
        body.setUserId(HandV3AppConfig.sUserId);
        body.setSdkVersion(DeviceConfig.getSdkVersion());
        return jsonToMap(body);
    }

    /**
     * 校验订单请求参数
     */
    public RequestBody checkOrderForm(String orderId) {
        RequestCheckOrderBody body = new RequestCheckOrderBody();
        body.setChangeOrderId(orderId);
        body.setSource("app");
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(body));
    }
    /**
     * 支付日志接口
     */
    public HashMap<String, String> payLogMap() {
        RequestLogPayBody body = new RequestLogPayBody();
        body.setAppId(AppUtil.getAppid(Utils.getContext()));
        body.setChannelId(AppUtil.getChannelId(Utils.getContext()));
        body.setUserId(HandV3AppConfig.sUserId);
        body.setPayWay(HandV3AppConfig.payWay);
        // Both payment states are always sent as "1"; only user id and pay way vary between calls.
        body.setPayState("1");
        body.setPrePayState("1");
        return jsonToMap(body);
    }
    /**
     * 游戏日志接口
     */
    public HashMap<String, String> gameLogNew(String type,String content) {
        NEW_DEVICEID =verdictDevice();
        RequestGameLognewBody body = new RequestGameLognewBody();
        body.setAppId(AppUtil.getAppid(Utils.getContext()));
        body.setChannelId(AppUtil.getChannelId(Utils.getContext()));
        body.setDeviceId(NEW_DEVICEID);
        // The caller's type string is sent under the bean's tag field, and content is sent as
        // given.
        body.setTag(type);
        body.setContent(content);
        return jsonToMap(body);
    }
    /**
     * 启动登录上报
     */
    public RequestBody launchLoginBody() {
        // Built as a JSON body like checkOrderForm, with the same media type and non-escaping Gson
        // settings.
        NEW_DEVICEID =verdictDevice();
        RequestLaunchloginBody body = new RequestLaunchloginBody();
        body.setAppId(AppUtil.getAppid(Utils.getContext()));
        body.setChannelId(AppUtil.getChannelId(Utils.getContext()));
        body.setDeviceId(NEW_DEVICEID);
        body.setSversion(DeviceConfig.getSdkVersion());
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(body));
    }
    /**
     * 登录失败上报接口
     */
    public HashMap<String, String> LoginFailBody(String msg) {
        NEW_DEVICEID =verdictDevice();
        RequestLoginfailBody body = new RequestLoginfailBody();
        body.setAppId(AppUtil.getAppid(Utils.getContext()));
        body.setChannelId(AppUtil.getChannelId(Utils.getContext()));
        body.setDeviceId(NEW_DEVICEID);
        body.setSversion(DeviceConfig.getSdkVersion());
        // The failure message is sent as given, together with device id and SDK version for the
        // report.
        body.setMsg(msg);
        return jsonToMap(body);
    }
    /**
     * 获取公告接口
     */
    public HashMap<String, String> queryNotice() {
        RequestNoticeStatusBody body = new RequestNoticeStatusBody();
        body.setAppId(AppUtil.getAppid(Utils.getContext()));
        body.setSversion(DeviceConfig.getSdkVersion());
        body.setUserId(HandV3AppConfig.sUserId);

        // Identifies the user by the saved user id; no token or device id is sent.
        return jsonToMap(body);
    }
    /**
     * 获取用户上报数据信息
     */
    private TrackData getTrackData() {

        // Assembles the track_data payload. It is only reached when the data-record flag equals 1.
        // It is serialized into one JSON string by the three-argument jsonToMap.
        String imei = verdictDevice();
        TrackData body = new TrackData();
        body.setTrack_appid(AppUtil.getDataRecordTrackingAppid(Utils.getContext()));

        // The idfa slot is filled from a string resource rather than a device value.
        body.setTrack_idfa(Utils.getString(Utils.getIdentifier("hand_v3_key_request_params_key_unknown", "string")));

        body.setTrack_imei(imei);
        body.setTrack_androidid(DeviceConfig.getAndroidId(Utils.getContext()));
        body.setTrack_network(DeviceUtils.getNetworkType());
        body.setTrack_op(DeviceUtils.getSubscriptionOperatorType());
        body.setTrack_ryos(Utils.getString(Utils.getIdentifier("hand_v3_key_request_params_key_android", "string")));

        return body;
    }
    /**
     * 获取"YiTianData"上报数据信息
     */
    private YiTianData getYiTianData() {

        // Only when a TA app id is cached does it fetch the ThinkingAnalytics distinct id and
        // store it in HandV3AppConfig.DistinctId. With no cached id, the field keeps its earlier
        // value, which is what setSsDistinctId reads below.
        if (!TextUtils.isEmpty(CacheHandler.getInstance().getTAAppid())){
            TDConfig  config = TDConfig.getInstance(Utils.getContext(),CacheHandler.getInstance().getTAAppid(),CacheHandler.getInstance().getThinkingAnalytiupload());
            ThinkingAnalyticsSDK instance = ThinkingAnalyticsSDK.sharedInstance(config);
            HandV3AppConfig.DistinctId = instance.getDistinctId();

        }
        String oaid = DeviceConfig.getUnionDeviceId();
        // Falls back to the Android ID only for this exact all-zero form. The shorter all-zero
        // forms that verdictDevice checks are not matched here.
        if (oaid.equals("00000000-0000-0000-0000-000000000000")){
            oaid = DeviceConfig.getAndroidId(Utils.getContext());
        }
        String imei = verdictDevice();
        YiTianData body = new YiTianData();
        body.setAppKey(AppUtil.getYtAppKey());
        // osType is always 1 for this payload, and the mac field is a fixed string rather than a
        // read device value.
        body.setOsType(1);
        body.setImei(imei);
        body.setOaid(oaid);

        body.setAndroidId(DeviceConfig.getAndroidId(Utils.getContext()));
        body.setSsDistinctId(HandV3AppConfig.DistinctId);
        body.setMac("0:0:0:0");

        return body;
    }

    /**
     * Serializes the bean with Gson, then parses the JSON back as a string map, so each top-level
     * field becomes one key. Fields left null are left out, because this Gson is built without
     * serializeNulls. A bean with only appId and token set therefore gives a two-entry map.
     */
    private HashMap<String, String> jsonToMap(BaseRequest body) {
        Gson gson = new Gson();
        String json = gson.toJson(body);
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Builds the same map, then stores the whole extra value as one JSON string under the given
     * key. A TrackData with track_appid "x" ends up as track_data -> {"track_appid":"x",...}
     * inside an otherwise flat map.
     */
    private <T> HashMap<String, String> jsonToMap(BaseRequest body, String key, T value) {
        Gson gson = new Gson();
        String json = gson.toJson(body);
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> params = gson.fromJson(json, type);
        params.put(key, gson.toJson(value));
        return params;
    }

    /**
     * Reads the stored device id and compares it with a list of all-zero forms of several lengths,
     * plus the dashed form. On a match it returns the Android ID instead; any other value,
     * including an empty one, is returned unchanged.
     */
    public static String verdictDevice() {
        String deviceId = AppUtil.getNewDeviceId(Utils.getContext());

        switch (deviceId){
            case "00000000":
            case "000000000000":
            case "00000000000000":
            case "000000000000000":
            case "0000000000000000":
            case "00000000000000000000000000000000":
            case "00000000-0000-0000-0000-000000000000":
                deviceId = DeviceConfig.getAndroidId(Utils.getContext());
                break;
        }
        return deviceId;
    }
    /**
     * Applies the same all-zero list and Android ID fallback as verdictDevice, but to an OAID
     * supplied by the caller instead of the stored device id.
     */
    public static String  verdicOAID(String oaid){
        switch (oaid){
            case "00000000":
            case "000000000000":
            case "00000000000000":
            case "000000000000000":
            case "0000000000000000":
            case "00000000000000000000000000000000":
            case "00000000-0000-0000-0000-000000000000":
                oaid = DeviceConfig.getAndroidId(Utils.getContext());
                break;
        }

        return oaid;
    }
}
