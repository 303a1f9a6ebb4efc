/*
 * Holds one process-wide login flag, false until setIsFinishLogin(true) is called.
 */
package com.meltavio.sdk.library.control;

/**
 * 记录是否已完成登录(支付前判断用)。
 */
public class LoginBeforePayUtil {
    private static boolean isFinishLogin = false;

    public static void setIsFinishLogin(boolean finished) {
        isFinishLogin = finished;
    }

}
