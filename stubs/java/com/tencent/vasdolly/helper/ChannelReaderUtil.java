// Stand-in for Tencent VasDolly's ChannelReaderUtil: it reads the channel that VasDolly writes into
// the APK signing block. No such channel is packed into this APK, so getChannel returns null.
package com.tencent.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {

    public static String getChannel(Context context) {
        return null;
    }
}
