/*
 * Gives the result of an SDK call: a Bundle on success, or an int code and a message on failure.
 */
package com.meltavio.mutisdk.library.game;

import android.os.Bundle;

/**
 * 返回给游戏的结果回调
 */
public interface SdkResultCallBack {

    void onSuccess(Bundle bundle);

    void onFailture(int code, String msg);
}
