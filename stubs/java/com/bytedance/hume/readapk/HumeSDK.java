// Stand-in for the Bytedance (Toutiao) HumeSDK channel reader: it reads the channel that the
// Toutiao packaging tool writes into the APK. No such channel is packed into this APK, so
// getChannel returns null.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getChannel(Context context) {
        return null;
    }
}
