/*
 * Holds the order returned by ChannelCommonApi.payOrder, filled from JSON through Gson
 * annotations, with one plain getter and setter per field. Each of the eight fields carries
 * @Expose, so all of them are still read when Gson excludes fields that lack it. A field missing
 * from the JSON keeps its Java default: 0 for payType and money, null for the strings. Each
 * SerializedName matches its field name, so renaming a field alone does not change the JSON key.
 */
package com.meltavio.mutisdk.library.api.sdk.comm;

import com.sx.http.gson.annotations.Expose;
import com.sx.http.gson.annotations.SerializedName;

/**
 * @desc ResultOrder内容，返回的订单对象
 */
public class ResultOrderBody {

    @Expose
    @SerializedName("payType")
    private int payType;
    @Expose
    @SerializedName("money")
    private double money;// 订单金额
    @Expose
    @SerializedName("accessKey")
    private String accessKey;

    @Expose
    @SerializedName("changeId")
    private String changeId;

    @Expose
    @SerializedName("appId")
    private String appId;

    @Expose
    @SerializedName("transNo")
    private String transNo;
    @Expose
    @SerializedName("productName")
    private String productName;// 订单商品名称
    /**
     * The JSON key here is productDes, while Constant.PRODUCT_DESC is productDesc, so the two
     * names cannot be swapped for each other.
     */
    @Expose
    @SerializedName("productDes")
    private String productDes;// 订单商品描述

    /**
     * The accessors copy values in and out with no checks, so a null or zero read from JSON is
     * returned as is.
     */
    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getChangeId() {
        return changeId;
    }

    public void setChangeId(String changeId) {
        this.changeId = changeId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDes() {
        return productDes;
    }

    public void setProductDes(String productDes) {
        this.productDes = productDes;
    }
}
