// Stand-in for vivo push (the vivo push service, which no registry serves). Only what VivoSdk calls.
package com.vivo.push;

public interface IPushActionListener {
    /** state 0 = done. */
    void onStateChanged(int state);
}
