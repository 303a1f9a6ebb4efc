/*
 * WeChat-login reply with the account identity, access and refresh tokens, app id, display name,
 * avatar, registration flag and login way. hasRegistered is a string, so it must be compared with
 * string equality. userid is spelled differently from ResultTokenLoginBody's userId because each
 * must match its own JSON key.
 */
package com.meltavio.sdk.v3.bean.result;

/**
 * hasRegistered "0" = 新用户
 */
public class ResultWxLoginBody {
    private String userid;
    private String username;
    private String token;
    private String refToken;
    private String appid;
    private String nickName;
    private String wxHeadUrl;
    private String hasRegistered;
    private int loginWay;

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getRefToken() {
        return refToken;
    }

    public String getAppid() {
        return appid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getWxHeadUrl() {
        return wxHeadUrl;
    }

    public String getHasRegistered() {
        return hasRegistered;
    }

    public int getLoginWay() {
        return loginWay;
    }
}
