/*
 * Plain bean for one remembered account: name, token, login time and type. Its no-argument
 * constructor and setters let Gson rebuild it from the saved list.
 */
package com.meltavio.sdk.v3.login.select;

/**
 * 最近登录过的账号 (以 Gson 列表保存在 SharedPreferences)。
 * loginType: 102 手机, 103 微信。
 */
public class SelectPhone {
    private String reName;
    private String reToken;
    /**
     * Held as a String; this class puts no format or ordering on it.
     */
    private String loginTime;
    private int loginType;

    public SelectPhone() {
    }

    public String getReName() {
        return reName;
    }

    public void setReName(String reName) {
        this.reName = reName;
    }

    public String getReToken() {
        return reToken;
    }

    public void setReToken(String reToken) {
        this.reToken = reToken;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
