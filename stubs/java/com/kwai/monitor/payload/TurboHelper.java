// Stand-in for the Kuaishou TurboHelper channel reader: it reads the channel that the Kuaishou
// packaging tool writes into the APK. No such channel is packed into this APK, so getChannel
// returns null.
package com.kwai.monitor.payload;

import android.content.Context;

public class TurboHelper {

    public static String getChannel(Context context) {
        return null;
    }
}
