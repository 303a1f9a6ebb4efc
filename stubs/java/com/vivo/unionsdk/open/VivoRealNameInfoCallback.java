// Stand-in for the vivo union SDK (vivo store sign-in, billing and role/real-name services, which no
// registry serves). Only what VivoSdk calls.
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean isRealName, int age);

    void onGetRealNameInfoFailed();
}
