package com.meltavio.mutisdk.library.api.sdk.comm;

/**
 * api/check/user 返回的 data，hasRegistered 0 = 新用户
 */
public class ResultLoginBody {
    private String appid;
    private String token;
    private String userid;
    private int hasRegistered;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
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

    public int getHasRegistered() {
        return hasRegistered;
    }

    public void setHasRegistered(int hasRegistered) {
        this.hasRegistered = hasRegistered;
    }
}
