/*
 * Plain bean for one stored account, filled and read field by field through getters and setters;
 * every field is a String, including login_type.
 */
package com.meltavio.sdk.v3.bean.db;

/**
 * 本地账号表的一行 (AccountDbUtils)。
 * login_type: "3" 游客, "4" 微信, "6" 手机; wx_app_id: "appId&&secret"。
 */
public class AccountInfo {
    /**
     * Fields stay null until their setter is called; nothing in this class checks or defaults
     * them.
     */
    private String user_id;
    private String wx_app_id;
    private String ref_token;
    private String mobile;
    private String code;
    private String appid;
    private String token;
    /**
     * Has a setter but no getter, so the name can be stored but not read back through this class.
     */
    private String user_name;
    /**
     * Held as text, so the values in the class comment are Strings such as "3", not numbers.
     */
    private String login_type;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getWx_app_id() {
        return wx_app_id;
    }

    public void setWx_app_id(String wx_app_id) {
        this.wx_app_id = wx_app_id;
    }

    public String getRef_token() {
        return ref_token;
    }

    public void setRef_token(String ref_token) {
        this.ref_token = ref_token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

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

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }
}
