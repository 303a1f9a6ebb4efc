// Stand-in for the JPush (极光推送) SDK, which no registry serves. init only keeps the application
// context and setDebugMode only keeps the flag; nothing is registered and no push arrives.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    private static Context sContext;
    private static boolean sDebugMode;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        Log.i(TAG, "init (stand-in, no push service)");
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }
}
