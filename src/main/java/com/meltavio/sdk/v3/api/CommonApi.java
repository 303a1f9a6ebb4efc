/*
 * Retrofit service interface (repackaged under com.sx.http) declaring the SDK's server calls:
 * login flows, real-name checks, phone binding, payment, notices and log uploads. Each method
 * returns an RxJava Observable, so the call runs only when subscribed. Most methods send their map
 * as form fields through @FormUrlEncoded and @FieldMap. queryOrderChangeStatus and launchLogin
 * instead send a prebuilt RequestBody. Replies are parsed into BaseResponse, BaseLogResponse or
 * BaseLogApiResponse wrappers around typed result beans, and relative paths resolve against the
 * Retrofit instance's base URL.
 */
package com.meltavio.sdk.v3.api;

import com.meltavio.sdk.v3.base.BaseLogApiResponse;
import com.meltavio.sdk.v3.bean.request.RequestAsyncActiveBody;
import com.meltavio.sdk.v3.bean.result.ResultActiveBody;
import com.meltavio.sdk.v3.bean.result.ResultBindStatusBody;
import com.meltavio.sdk.v3.bean.result.ResultGetPayParamsBody;
import com.meltavio.sdk.v3.bean.result.ResultInGameBody;
import com.meltavio.sdk.v3.bean.result.ResultIsRealNameBody;
import com.meltavio.sdk.v3.bean.result.ResultMiniAccountBody;
import com.meltavio.sdk.v3.bean.result.ResultNewPhoneLoginBody;
import com.meltavio.sdk.v3.bean.result.ResultNoticeParamsBody;
import com.meltavio.sdk.v3.bean.result.ResultOrderStatusBody;
import com.meltavio.sdk.v3.bean.result.ResultRemaStatusBody;
import com.meltavio.sdk.v3.bean.result.ResultRemainPlayTimeBody;
import com.meltavio.sdk.v3.bean.result.ResultTokenLoginBody;
import com.meltavio.sdk.v3.bean.result.ResultTouristLoginBody;
import com.meltavio.sdk.v3.bean.result.ResultWxLoginBody;
import com.meltavio.sdk.v3.library.network.beans.BaseLogResponse;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.sx.http.okhttp3.RequestBody;
import com.sx.http.okhttp3.ResponseBody;
import com.sx.http.retrofit2.http.Body;
import com.sx.http.retrofit2.http.FieldMap;
import com.sx.http.retrofit2.http.FormUrlEncoded;
import com.sx.http.retrofit2.http.GET;
import com.sx.http.retrofit2.http.POST;
import com.sx.http.retrofit2.http.Streaming;
import com.sx.http.retrofit2.http.Url;
import com.sx.rxjava.Observable;

import java.util.Map;

/**
 * @description 一些通用的 API
 */
public interface CommonApi {


    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("api/reSetPassword")
    Observable<BaseResponse<String>> setPassword(
            @FieldMap Map<String, String> params);


    // 激活登陆
    @FormUrlEncoded
    @POST("api/active")
    Observable<BaseResponse<ResultActiveBody>> active(@FieldMap Map<String, String> params);

    // 微信登陆
    @FormUrlEncoded
    @POST("api/wxlogin")
    Observable<BaseResponse<ResultWxLoginBody>> wxLogin(@FieldMap Map<String, String> params);

    // 上传用户APK版本
    @FormUrlEncoded
    @POST("api/userApkVersion")
    Observable<BaseLogResponse<String>> upUserApkVersion(@FieldMap Map<String, String> params);

    // 通知服务器支付发起
    @FormUrlEncoded
    @POST("api/payLog")
    Observable<BaseLogResponse<String>> upPayLog(@FieldMap Map<String, String> params);

    // 向SDK服务器提交角色信息
    @FormUrlEncoded
    @POST("api/collect/roleInfo")
    Observable<BaseResponse<String>> submitRoleInfo(@FieldMap Map<String, String> params);

    // 查询订单状态是否变为已支付
    @POST("api/pay/queryOrderChangeStatus")
    Observable<BaseLogApiResponse<ResultOrderStatusBody>> queryOrderChangeStatus(@Body RequestBody body);

    @GET
    @Streaming
    Observable<ResponseBody> download(@Url String url);

    // 获取验证码
    @FormUrlEncoded
    @POST("api/getMobileCode")
    Observable<BaseResponse<String>> getVerificationCode(@FieldMap Map<String, String> params);

    // 绑定手机号码
    @FormUrlEncoded
    @POST("api/sdk/bindMobile")
    Observable<BaseResponse<String>> bindMobile(@FieldMap Map<String, String> params);

    // 获取绑定信息
    @FormUrlEncoded
    @POST("api/sdk/queryBindStatus")
    Observable<BaseResponse<ResultBindStatusBody>> queryBindStatus(@FieldMap Map<String, String> params);

    /**
     * 手机号快速登录接口
     */
    @FormUrlEncoded
    @POST("api/v1/mobileLogin/oneClick/login")
    Observable<BaseResponse<ResultNewPhoneLoginBody>> phoneAuth(@FieldMap Map<String, String> params);

    /**
     * 手机号验证码登录
     */
    @FormUrlEncoded
    @POST("api/v1/mobileLogin/login")
    Observable<BaseResponse<ResultNewPhoneLoginBody>> phoneLogin(@FieldMap Map<String, String> params);

    /**
     * 用户登录
     */
    @FormUrlEncoded
    @POST("api/v1/mobileLogin/userIdLogin")
    Observable<BaseResponse<ResultMiniAccountBody>> userIdLogin(@FieldMap Map<String, String> params);

    /**
     * 设置登录密码接口
     */
    @FormUrlEncoded
    @POST("api/v1/mobileLogin/setPassword")
    Observable<BaseResponse<String>> setLoginPassword(@FieldMap Map<String, String> params);

    /**
     * Description: 游客登录
     */
    @FormUrlEncoded
    @POST("api/v2/touristLogin")
    Observable<BaseResponse<ResultTouristLoginBody>> touristLogin(@FieldMap Map<String, String> params);

    /**
     * Description: 游客实名认证
     */
    @FormUrlEncoded
    @POST("api/tourist/realNameAuth")
    Observable<BaseResponse<Object>> touristRealName(@FieldMap Map<String, String> params);


    /**
     * 查询是否需要实名认证
     */
    @FormUrlEncoded
    @POST("api/judgeRealNameAuth")
    Observable<BaseResponse<ResultIsRealNameBody>> isJustRealName(@FieldMap Map<String, String> params);

    /**
     * 实名认证
     */
    @FormUrlEncoded
    @POST("api/realNameAuth")
    Observable<BaseResponse<ResultRemaStatusBody>> realName(@FieldMap Map<String, String> params);

    /**
     * 剩余时长计算接口
     */
    @FormUrlEncoded
    @POST("api/report/remainPlayTime")
    Observable<BaseResponse<ResultRemainPlayTimeBody>> reportRemainPlayTime(@FieldMap Map<String, String> params);

    /**
     * 发送当前未关闭游戏id
     */
    @FormUrlEncoded
    @POST("api/ingame")
    Observable<BaseResponse<ResultInGameBody>> inGame(@FieldMap Map<String, String> params);

    /**
     * 登录失败接口
     */
    @FormUrlEncoded
    @POST("api/thirdparty/loginfail")
    Observable<BaseLogResponse<String>> loginFail(@FieldMap Map<String, String> params);

    // 游戏日志上报
    @FormUrlEncoded
    @POST("api/gameLogNew")
    Observable<BaseLogResponse<String>> gameLogNew(@FieldMap Map<String, String> params);

    /**
     * token登录
     */
    @FormUrlEncoded
    @POST("api/token/login")
    Observable<BaseResponse<ResultTokenLoginBody>> tokenLogin(@FieldMap Map<String, String> params);

    /**
     * 获取公告弹窗内容
     */
    @FormUrlEncoded
    @POST("api/Notice/getNotices")
    Observable<BaseResponse<ResultNoticeParamsBody>> getNotices(@FieldMap Map<String, String> params);

    /**
     * 提交启动页
     */
    @POST("api/launchlogin")
    Observable<BaseLogResponse<String>> launchLogin(@Body RequestBody body);

    /**
     * 获取支付参数
     */
    @FormUrlEncoded
    @POST("api/getPayParams")
    Observable<BaseResponse<ResultGetPayParamsBody>> getPayParams(@FieldMap Map<String, String> body);

    /**
     * 支付返利
     */
    @FormUrlEncoded
    @POST("api/query/rechargeActive")
    Observable<BaseResponse> rechargeActive(@FieldMap Map<String, String> body);

    /**
     * （异步）激活登陆
     */
    @FormUrlEncoded
    @POST("api/async/active")
    Observable<BaseResponse<RequestAsyncActiveBody>> asyncActive(
            @FieldMap Map<String, String> params);

}
