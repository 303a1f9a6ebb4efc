/*
 * Carries the result of a phone-number login as parsed from a JSON response: session tokens, user
 * identity, mobile number, registration and status flags, and a list of SelectTrumpet entries
 * under userRoles. Each field is keyed by its @SerializedName value and reached through a plain
 * getter and setter pair that does no checks.
 */
package com.meltavio.sdk.v3.bean.result;

import com.meltavio.sdk.v3.login.select.SelectTrumpet;
import com.sx.http.gson.annotations.Expose;
import com.sx.http.gson.annotations.SerializedName;

import java.util.List;

public class ResultNewPhoneLoginBody {
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("hasRegistered")
    @Expose
    private String hasRegistered;

    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("refToken")
    @Expose
    private String refToken;

    @SerializedName("userid")
    @Expose
    private String userid;

    @SerializedName("loginWay")
    @Expose
    private Integer loginWay;
    /**
     * isStopCancel is a String here, while ResultMiniAccountBody declares the same key as an
     * Integer. Code that reads both results must handle each type separately.
     */
    @SerializedName("isStopCancel")
    @Expose
    private String isStopCancel;

    /**
     * Stays null when the response has no userRoles key. The getter returns the stored list
     * itself, so a caller that changes it changes this object's state.
     */
    @SerializedName("userRoles")
    @Expose
    private List<SelectTrumpet> userRoles;


    /**
     * A boxed Integer, so it is null rather than zero when the key is absent, and unboxing it
     * unchecked can throw.
     */
    @SerializedName("curAppIdRegister")
    @Expose
    private Integer curAppIdRegister;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHasRegistered() {
        return hasRegistered;
    }

    public void setHasRegistered(String hasRegistered) {
        this.hasRegistered = hasRegistered;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRefToken() {
        return refToken;
    }

    public void setRefToken(String refToken) {
        this.refToken = refToken;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public Integer getLoginWay() {
        return loginWay;
    }

    public void setLoginWay(Integer loginWay) {
        this.loginWay = loginWay;
    }

    public String getIsStopCancel() {
        return isStopCancel;
    }

    public void setIsStopCancel(String isStopCancel) {
        this.isStopCancel = isStopCancel;
    }

    public List<SelectTrumpet> getUserRoles() {
        return userRoles;
    }

    public void setUserRoles(List<SelectTrumpet> userRoles) {
        this.userRoles = userRoles;
    }

    public Integer getCurAppIdRegister() {
        return curAppIdRegister;
    }

    public void setCurAppIdRegister(Integer curAppIdRegister) {
        this.curAppIdRegister = curAppIdRegister;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
