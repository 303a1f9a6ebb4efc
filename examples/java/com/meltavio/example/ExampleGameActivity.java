/*
 * Builds a single column of buttons, each calling one SdkHandler or ZenneToSdk method with
 * callbacks that only write a log line, and starts gameInit from onCreate. Every lifecycle
 * override calls super first and then hands the same event to SdkHandler. Logged, Video and Ad
 * turn each callback into one line that begins with the button's label. ExampleRun waits for those
 * labels.
 */
package com.meltavio.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.zenneto.mutisdk.callback.BannerCallback;
import com.zenneto.mutisdk.callback.InitCallback;
import com.zenneto.mutisdk.callback.InterstitialCallback;
import com.zenneto.mutisdk.callback.LoadCallback;
import com.zenneto.mutisdk.callback.VideoCallback;
import com.zenneto.mutisdk.library.api.ZenneToSdk;

import java.util.HashMap;

/**
 * An example game doing the host's part and no more: HandApplication as its application (the SDK's
 * manifest), its lifecycle forwarded to SdkHandler, gameInit at start, a plain button for each other call.
 * Every answer is logged under the tag "ExampleGame".
 */
public class ExampleGameActivity extends Activity {
    /**
     * ExampleRun reads the log under this tag, so renaming it changes what the run waits for.
     */
    public static final String TAG = "ExampleGame";

    /**
     * Both SDK entry points come from getInstance once, when the activity object is built. Every
     * button and callback goes through these two fields.
     */
    private final SdkHandler sdk = SdkHandler.getInstance();
    private final ZenneToSdk ads = ZenneToSdk.getInstance();
    private LinearLayout buttons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The buttons are the single child of a ScrollView, which becomes the content view.
        // ExampleRun.press walks exactly this nesting (content, ScrollView, LinearLayout) to find
        // a button by its label.
        buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(buttons);
        setContentView(scroll);

        // Each lambda runs only on a click. The label is also the prefix Logged writes, so a
        // successful login logs a line starting "login onSuccess".
        button("login", v -> sdk.gameLogin(this, 0, new Logged("login")));
        button("role info", v -> sdk.submitRoleInfo(role()));
        // The order id appends the current time in milliseconds, so every press sends a new one.
        // The arguments follow the order of MultiSdkInterface.gamePay's parameters.
        button("pay", v -> sdk.gamePay(this, "gem60", "60颗宝石", 6.0, "game-order-" + System.currentTimeMillis(),
                "1", "一区", 1, 0, new Logged("pay")));
        // a real game asks the player for these two
        button("real name", v -> sdk.setUserIdCardListener(this, "110101199003071235", "张三", new Logged("real name")));
        button("bind status", v -> sdk.bindingLoginType(this, 2, new Logged("bind status")));
        button("online service", v -> sdk.getOnlineService(this));
        // Ad init uses the plug-in's own InitCallback instead of Logged, so its lines read "ad
        // init onInitSucceed" or "ad init onInitFailed <message>".
        button("ad init", v -> ads.onZenneToInit(this, new InitCallback() {
            public void onInitSucceed() { log("ad init onInitSucceed"); }
            public void onInitFailed(String message) { log("ad init onInitFailed " + message); }
        }));
        // The load callback starts the video itself. The first onVideoLoadSucceed shows it under
        // "double-gold", and later loads are only logged.
        button("reward video", v -> ads.onHandLoadRewardedAd(this, "player-1", new LoadCallback() {
            private boolean shown; // the plug-in loads the next ad after each one and calls back here again

            public void onVideoLoadSucceed() {
                log("reward video onVideoLoadSucceed");
                // The flag lives in the LoadCallback made by this press, so each press shows at
                // most one video.
                if (!shown) {
                    shown = true;
                    // ExampleGameActivity.this is needed because inside the anonymous class a
                    // plain this is the LoadCallback.
                    ads.onHandRewardVideo(ExampleGameActivity.this, "double-gold", new Video());
                }
            }
            public void onVideoFailed(String msg) { log("reward video onVideoFailed " + msg); }
        }));
        // One Ad class serves both kinds of ad. The kind string only prefixes the log lines, as in
        // "banner onAdShow".
        button("banner", v -> ads.onHandBanner(this, new Ad("banner")));
        button("interstitial", v -> ads.onHandInterstitial(this, new Ad("interstitial")));
        button("switch account", v -> sdk.changeAcount(this, new Logged("switch account")));
        // The exit callback logs through super before it calls finish, so the success line is
        // written before teardown starts.
        button("exit", v -> sdk.showExitDialog(this, new Logged("exit") {
            @Override
            public void onSuccess(Bundle bundle) {
                super.onSuccess(bundle);
                finish();
            }
        }));

        // gameInit runs on every onCreate, after the buttons exist. The switch-account listener is
        // registered only when gameInit reports success, so a failed init leaves it unset.
        sdk.gameInit(this, new Logged("gameInit") {
            @Override
            public void onSuccess(Bundle bundle) {
                super.onSuccess(bundle);
                // the account page's "switch account" comes back here
                sdk.setSwitchAccountListener(ExampleGameActivity.this, new Logged("switch account listener"));
            }
        });
    }

    /**
     * Appends to the column, so the order of the calls in onCreate is the order on screen.
     */
    private void button(String label, View.OnClickListener onClick) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(onClick);
        buttons.addView(button);
    }

    /**
     * Builds a fresh map on every press, with all values as strings, the level included ("12").
     */
    private HashMap<String, Object> role() {
        HashMap<String, Object> role = new HashMap<>();
        role.put("roleid", "role-1");
        role.put("rolename", "剑客");
        role.put("rolelevel", "12");
        role.put("zoneid", "1");
        role.put("zonename", "一区");
        return role;
    }

    /**
     * Each lifecycle hook forwards after super with this activity. Dropping one hides that event
     * from the SDK.
     */
    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroy(this);
    }

    /**
     * Results and new intents are passed on unchanged whatever the requestCode, so any filtering
     * is left to SdkHandler.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(this, intent);
    }

    /**
     * Static, so the static nested callback classes, which hold no activity reference, can log
     * too.
     */
    static void log(String line) {
        Log.i(TAG, line);
    }

    /**
     * Writes "<call> onSuccess <bundle>" or "<call> onFailture <code> <msg>". Subclasses override
     * onSuccess and call super to keep the line.
     */
    static class Logged implements SdkResultCallBack {
        private final String call;

        Logged(String call) {
            this.call = call;
        }

        @Override
        public void onSuccess(Bundle bundle) {
            log(call + " onSuccess " + bundle);
        }

        @Override
        public void onFailture(int code, String msg) {
            log(call + " onFailture " + code + " " + msg);
        }
    }

    static class Video implements VideoCallback {
        public void onVideoSucceedShow() { log("reward video onVideoSucceedShow"); }
        public void onVideoClick() { log("reward video onVideoClick"); }
        public void onVideoError(String message) { log("reward video onVideoError " + message); }
        public void onVideoUnfinished() { log("reward video onVideoUnfinished"); }
        /**
         * Only this line tells the game to give the reward, and ExampleRun waits for its prefix.
         */
        public void onVideoComplete() { log("reward video onVideoComplete: give the reward"); }
    }

    /**
     * Both ad interfaces are met by the same four methods, so one instance fits either call.
     */
    static class Ad implements BannerCallback, InterstitialCallback {
        private final String kind;

        Ad(String kind) {
            this.kind = kind;
        }

        public void onAdShow() { log(kind + " onAdShow"); }
        public void onAdFailed(String msg) { log(kind + " onAdFailed " + msg); }
        public void onAdClick() { log(kind + " onAdClick"); }
        public void onAdClose() { log(kind + " onAdClose"); }
    }
}
