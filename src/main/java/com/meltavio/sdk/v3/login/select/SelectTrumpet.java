/*
 * Read-only bean for one role account; it has only getters, so its fields are set by Gson's
 * reflection. toString prints all four fields for logging.
 */
package com.meltavio.sdk.v3.login.select;

/**
 * 手机号下的一个角色账号 (登录结果 userRoles 的元素, Gson 读取)。
 */
public class SelectTrumpet {
    private String appId;
    private String userId;
    private String roleId;
    private String createTime;

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getCreateTime() {
        return createTime;
    }

    @Override
    public String toString() {
        return "SelectTrumpet{appId=" + appId + ", userId=" + userId + ", roleId=" + roleId + ", createTime=" + createTime + "}";
    }
}
