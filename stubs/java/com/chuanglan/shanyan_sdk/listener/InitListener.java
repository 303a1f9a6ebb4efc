/*
 * Stand-in for the Shanyan (闪验, chuanglan) one-key login SDK: result of init (1022 = ok).
 */
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
