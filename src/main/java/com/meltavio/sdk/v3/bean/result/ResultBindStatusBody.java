/*
 * Plain data object filled by deserialization; isBind stays 0, read as unbound, when the reply
 * leaves the key out.
 */
package com.meltavio.sdk.v3.bean.result;

/**
 * isBind 不为 0 表示已绑定手机
 */
public class ResultBindStatusBody {
    private int isBind;

    public int getIsBind() {
        return isBind;
    }

}
