// Stand-in for the vivo union SDK (vivo store sign-in, billing and role/real-name services, which no
// registry serves). Only what VivoSdk calls.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String userName, String openId, String authToken);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
