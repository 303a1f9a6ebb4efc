/*
 * Receives the account fields of a JSON response by mapping each key named in @SerializedName onto
 * a private field that is read back through a getter. It carries login tokens, the user identity
 * and status flags, and does no validation or conversion of its own.
 */
package com.meltavio.sdk.v3.bean.result;

import com.sx.http.gson.annotations.Expose;
import com.sx.http.gson.annotations.SerializedName;

public class ResultMiniAccountBody{

    /**
     * hasRegistered arrives as a string rather than a boolean, so callers have to compare its
     * text.
     */
    @SerializedName("hasRegistered")
    @Expose
    private String hasRegistered;

    /**
     * isStopCancel and loginWay are boxed Integers, so a key missing from the response leaves them
     * null rather than zero. Unboxing them without a null check can throw.
     */
    @SerializedName("isStopCancel")
    @Expose
    private Integer isStopCancel;
    @SerializedName("loginWay")
    @Expose
    private Integer loginWay;
    @SerializedName("refToken")
    @Expose
    private String refToken;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("token")
    @Expose
    private String token;

    @SerializedName("userid")
    @Expose
    private String userid;

    public String getHasRegistered() {
        return hasRegistered;
    }

    public void setHasRegistered(String hasRegistered) {
        this.hasRegistered = hasRegistered;
    }

    public Integer getIsStopCancel() {
        return isStopCancel;
    }

    public void setIsStopCancel(Integer isStopCancel) {
        this.isStopCancel = isStopCancel;
    }

    public Integer getLoginWay() {
        return loginWay;
    }

    public void setLoginWay(Integer loginWay) {
        this.loginWay = loginWay;
    }

    public String getRefToken() {
        return refToken;
    }

    public void setRefToken(String refToken) {
        this.refToken = refToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
