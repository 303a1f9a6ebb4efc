/*
 * Play-time query reply with age, gender, real-name flag and seconds left; unlike
 * ResultRemaStatusBody it also carries isRealName, and every missing field reads as 0.
 */
package com.meltavio.sdk.v3.bean.result;

/**
 * isRealName 1 = 已实名，remainPlayTime 为剩余游戏时长（秒）
 */
public class ResultRemainPlayTimeBody {
    private int age;
    private int gender;
    private int isRealName;
    private long remainPlayTime;

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public int getIsRealName() {
        return isRealName;
    }

    public long getRemainPlayTime() {
        return remainPlayTime;
    }
}
