/*
 * Real-name check reply; realNameAuth arrives as a string, while age reads 0 when omitted.
 */
package com.meltavio.sdk.v3.bean.result;

/**
 * realNameAuth "1"/"0"
 */
public class ResultIsRealNameBody {
    private String realNameAuth;
    private int age;

    public String getRealNameAuth() {
        return realNameAuth;
    }

    public int getAge() {
        return age;
    }
}
