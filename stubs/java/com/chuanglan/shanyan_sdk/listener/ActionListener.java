/*
 * Stand-in for the Shanyan (闪验, chuanglan) one-key login SDK: user actions on the auth page (type 3 = login button; code 0 = privacy box unchecked, 1 = checked).
 */
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {
    void ActionListner(int type, int code, String message);
}
