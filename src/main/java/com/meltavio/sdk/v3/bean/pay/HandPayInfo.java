/*
 * Serializable payment parameters built by the game and handed to the payment page, so the whole
 * object can travel inside an Intent extra.
 */
package com.meltavio.sdk.v3.bean.pay;

import java.io.Serializable;

/**
 * 游戏支付参数，以 "pay_info" 传给支付页面
 */
public class HandPayInfo implements Serializable {
    /**
     * goodId and sname have setters only; they are still stored and serialized with the object.
     */
    private String goodId;
    private String goodName;
    /**
     * A double, so an amount such as 0.1 is stored as a binary floating-point value, not as exact
     * cents.
     */
    private double money;
    private String object;
    private String serverId;
    private String sname;
    /**
     * payType and noLogin are ints that default to 0 until set.
     */
    private int payType;
    private int noLogin;

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getNoLogin() {
        return noLogin;
    }

    public void setNoLogin(int noLogin) {
        this.noLogin = noLogin;
    }
}
