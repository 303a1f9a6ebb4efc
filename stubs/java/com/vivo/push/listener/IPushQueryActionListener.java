// Stand-in for vivo push (the vivo push service, which no registry serves). Only what VivoSdk calls.
package com.vivo.push.listener;

public interface IPushQueryActionListener {
    void onSuccess(String result);

    void onFail(Integer errorCode);
}
