/*
 * Stand-in for the Shanyan (闪验, chuanglan) one-key login SDK: result of opening the auth page (1000 = shown).
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
