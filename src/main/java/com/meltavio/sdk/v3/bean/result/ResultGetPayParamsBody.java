/*
 * Holds the payment parameters returned for one order; the JSON converter fills the fields by
 * name, so each field name must match the reply's key.
 */
package com.meltavio.sdk.v3.bean.result;

/**
 * api/getPayParams 返回的 data：changeId = SDK 订单号，payType = 支付方式，
 * orderInfo = 交给支付服务的订单串，payUrl = 网页支付地址
 */
public class ResultGetPayParamsBody {
    private String changeId;
    private int payType;
    private String orderInfo;
    private String payUrl;

    public String getChangeId() {
        return changeId;
    }

    public int getPayType() {
        return payType;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}
