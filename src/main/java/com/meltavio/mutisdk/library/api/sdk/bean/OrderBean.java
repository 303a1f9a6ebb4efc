/*
 * Immutable carrier for one order's fields, with every value a String, the amount included.
 * VivoSign.createPayInfo reads each getter once into the parameters it signs.
 */
package com.meltavio.mutisdk.library.api.sdk.bean;

/**
 * vivo 支付订单信息（orderAmount 单位：分）
 */
public class OrderBean {
    private String cpOrderNumber;
    private String storeId;
    private String notifyUrl;
    /**
     * Goes into the signed parameters as text, so its exact form counts. "600" and "600.00"
     * produce different signatures.
     */
    private String orderAmount;
    private String orderTitle;
    private String orderDesc;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String serverName;
    private String extInfo;

    /**
     * Takes eleven arguments of one type, so the compiler cannot catch two that are swapped. Null
     * or empty values are left out of the signature.
     */
    public OrderBean(String cpOrderNumber, String storeId, String notifyUrl, String orderAmount, String orderTitle,
                     String orderDesc, String roleId, String roleLevel, String roleName, String serverName, String extInfo) {
        this.cpOrderNumber = cpOrderNumber;
        this.storeId = storeId;
        this.notifyUrl = notifyUrl;
        this.orderAmount = orderAmount;
        this.orderTitle = orderTitle;
        this.orderDesc = orderDesc;
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.serverName = serverName;
        this.extInfo = extInfo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerName() {
        return serverName;
    }

    public String getExtInfo() {
        return extInfo;
    }
}
