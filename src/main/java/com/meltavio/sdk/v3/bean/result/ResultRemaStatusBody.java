/*
 * Real-name verification reply with age, gender and remaining play time; the time is a long and
 * reads 0 when absent.
 */
package com.meltavio.sdk.v3.bean.result;

/**
 * 实名认证结果，remainPlayTime 为剩余游戏时长（秒）
 */
public class ResultRemaStatusBody {
    private int age;
    private int gender;
    private long remainPlayTime;

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public long getRemainPlayTime() {
        return remainPlayTime;
    }
}
