/*
 * Declares three form-encoded POST endpoints that send their parameter map as form fields and
 * return an Observable of BaseResponse. The responses carry a login-check body, an order body, or
 * a plain string.
 */
package com.meltavio.mutisdk.library.api.sdk.comm;

import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.sx.http.retrofit2.http.FieldMap;
import com.sx.http.retrofit2.http.FormUrlEncoded;
import com.sx.http.retrofit2.http.POST;
import com.sx.rxjava.Observable;

import java.util.Map;

public interface ChannelCommonApi {

    @FormUrlEncoded
    @POST("api/check/user")
    Observable<BaseResponse<ResultLoginBody>> checkUser(@FieldMap Map<String, String> parameters);


    @FormUrlEncoded
    @POST("api/pay/order")
    Observable<BaseResponse<ResultOrderBody>> payOrder(@FieldMap Map<String, String> parameters);
    /**
     * This path equals Constant.orderIdUrl apart from that constant's leading slash.
     */
    @FormUrlEncoded
    @POST("api/vivo/payReplenishment")
    Observable<BaseResponse<String>> payReplenishment(@FieldMap Map<String, String> parameters);

}
