/*
 * Form body describing the player's current game role, with level, IDs and realm given as Strings;
 * noLogin is a String here, although HandPayInfo keeps it as an int.
 */
package com.meltavio.sdk.v3.bean.request;

public class RequestRoleInfoBody extends BaseRequest {
    private String appId;
    private String noLogin;
    private String token;
    private String roleId;
    /**
     * Held as text, so a level such as 10 is set as "10".
     */
    private String roleLevel;
    private String roleName;
    private String realmId;
    private String realmName;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setNoLogin(String noLogin) {
        this.noLogin = noLogin;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRealmId(String realmId) {
        this.realmId = realmId;
    }

    public void setRealmName(String realmName) {
        this.realmName = realmName;
    }
}
