/*
 * Plain data holder for one query result, with public fields and no logic.
 */
package com.meltavio.sdk.v3.bean.login;

/**
 * 防沉迷查询结果：second 剩余时长（秒），status 实名状态，gender，age
 */
public class HealthBody {
    public long second;
    public int status;
    public int gender;
    public int age;
}
