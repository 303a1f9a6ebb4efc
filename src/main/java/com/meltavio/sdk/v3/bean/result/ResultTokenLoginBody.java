/*
 * Token-login reply carrying the user's id, account and display names, WeChat avatar address,
 * phone-binding flag and login way; unlike ResultWxLoginBody it returns no token fields.
 */
package com.meltavio.sdk.v3.bean.result;

public class ResultTokenLoginBody {
    private String userId;
    private String username;
    private String nickName;
    private String wxHeadUrl;
    private int isBindMobile;
    private int loginWay;

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getNickName() {
        return nickName;
    }

    public String getWxHeadUrl() {
        return wxHeadUrl;
    }

    public int getIsBindMobile() {
        return isBindMobile;
    }

    public int getLoginWay() {
        return loginWay;
    }
}
