/*
 * Stand-in for the Shanyan (闪验, chuanglan) one-key login SDK: result of the login button (1000 + {"token":...}) or of going back (1011).
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
