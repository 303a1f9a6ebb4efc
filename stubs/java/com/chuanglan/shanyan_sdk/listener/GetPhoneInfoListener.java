/*
 * Stand-in for the Shanyan (闪验, chuanglan) one-key login SDK: result of the number prefetch (1022 = ok).
 */
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
