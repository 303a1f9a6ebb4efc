/*
 * Form body whose two fields are both set by the constructor; the setters can replace them later.
 */
package com.meltavio.sdk.v3.bean.request;

public class RequestTokenLoginBody extends BaseRequest {
    private String appId;
    private String token;

    public RequestTokenLoginBody(String appId, String token) {
        this.appId = appId;
        this.token = token;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
