/*
 * Has no constructor or setters, so its values are filled by outside code, and unset fields read
 * as null or 0.
 */
package com.meltavio.mutisdk.library.api.sdk.comm;

/**
 * api/check/user 返回的 data，hasRegistered 0 = 新用户
 */
public class ResultLoginBody {
    private String appid;
    private String token;
    private String userid;
    /**
     * A missing value reads as 0, which is the new-user value.
     */
    private int hasRegistered;

    public String getAppid() {
        return appid;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public int getHasRegistered() {
        return hasRegistered;
    }
}
