/*
 * Holds string keys for parameter maps and two address constants, with no logic. Several keys
 * mirror JSON names elsewhere: APP_ID_PARAM and PRODUCT_NAME equal the appId and productName keys
 * of ResultOrderBody.
 */
package com.meltavio.mutisdk.library.api.sdk.util;

/**
 * Common parameter keys and addresses.
 */
public class Constant {
    public static final String APP_ID_PARAM = "appId";

    public static final String CP_ID_PARAM = "cpId";

    public static final String ROLE_ID = "roleId";
    public static final String ROLE_NAME = "roleName";
    public static final String SERVER_NAME = "serverName";
    public static final String VERSION = "version";

    public static final String NOTIFY_URL = "notifyUrl";// CP回调
    public static final String ORDER_AMOUNT = "orderAmount";
    public static final String PRODUCT_NAME = "productName"; // 支付商品名称


    public static final String PRODUCT_DESC = "productDesc"; // 支付商品信息描述
    public static final String CP_ORDER_NUMBER = "cpOrderNumber"; // 支付CP订单号
    public static final String EXT_INFO = "extInfo"; // 支付CP自定义信息
    public static final String ORDER_NUMBER = "orderNumber";

    public static final String PARTY = "party";//角色帮派
    public static final String LEVEL = "level";//角色等级
    public static final String VIP = "vip";//VIP级别
    public static final String BALANCE = "balance";//角色商城余额


    /**
     * orderIdUrl is a relative path with a leading slash that matches ChannelCommonApi's
     * payReplenishment route, whereas payUrl is a full absolute address.
     */
    public static final String orderIdUrl = "/api/vivo/payReplenishment";
    public static final String payUrl = "https://singlesdk.sdkpay.example/sdk-pay/async/sdk/5";

}
