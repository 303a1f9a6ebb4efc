/*
 * Hosts the SDK login screen and reports the result to HandV3Sdk.sCallback. On creation it either
 * shows the login fragment directly or starts a HandV3LoginPresenter, which calls back into this
 * view. For a remembered account, showDialog shows a logging-in dialog and posts a delayed
 * message. When that message arrives, LoginHandler completes the login, unless the user chose to
 * switch accounts: that sets isCancel, deletes the saved account and shows the login fragment.
 * Home presses are logged as step5, and onDestroy removes pending messages and stops the home
 * watcher.
 */
package com.meltavio.sdk.v3.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.v3.base.BaseActivity;
import com.meltavio.sdk.v3.common.HandV3Sdk;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.db.AccountDbUtils;
import com.meltavio.sdk.v3.login.auth.PhoneAuth;
import com.meltavio.sdk.v3.login.first_login.HandV3LoginFragment;
import com.meltavio.sdk.v3.login.health.HealthCenter;
import com.meltavio.sdk.v3.realname.HandV3RealNameFragment;
import com.meltavio.sdk.v3.upvsersion.UserApkVersion;
import com.meltavio.sdk.v3.utils.ActivityHook;
import com.meltavio.sdk.v3.utils.FragmentUtils;
import com.meltavio.sdk.v3.utils.HomeWatcherUtils;
import com.meltavio.sdk.v3.utils.Utils;
import com.meltavio.sdk.v3.view.HandV3LoggingInDialog;

public class HandV3LoginActivity extends BaseActivity implements HandV3Login.View {
    /**
     * Set when the user switches account in the dialog, so the pending delayed message no longer
     * completes login.
     */
    private boolean isCancel = false;
    private Handler mHandler;
    private HandV3LoggingInDialog mDialog;
    private HandV3Login.Presenter mPresenter;
    private final static int REQUEST_IMEI_RESULT_CODE = 518;
    private static final int MESSAGE_CODE = 0x266;
    /**
     * False after switching account; it is passed to the fragment for the WeChat and tourist
     * options and decides how back presses are handled.
     */
    private boolean isShowWxAndTourist = true;
    /**
     * Extras given to showDialog, later passed to the success callback.
     */
    Bundle mData;

    private HomeWatcherUtils mHomeWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate.
        ActivityHook.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("activity_hand_v3_login", "layout"));
        init();
        //监听home键
        mHomeWatcher = new HomeWatcherUtils(this);
        //设置监听
        mHomeWatcher.setOnHomePressedListener(new HomeWatcherUtils.OnHomePressedListener() {

            @Override
            public void onHomePressed() {
                Log.e("==============", "HandV3LoginActivity: 按了HOME键");
                UserApkVersion.gameLogNew("step5","HOME键回到桌面");
            }

            @Override
            public void onHomeLongPressed() {
                Log.e("==============", "HandV3LoginActivity: 长按HOME键");
                UserApkVersion.gameLogNew("step5","HOME键回到桌面");
            }
        });
        mHomeWatcher.startWatch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("==============", "HandV3LoginActivity: onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("==============", "HandV3LoginActivity: onStop");
    }

    private void init() {
        mHandler = new LoginHandler();
        Intent intent = getIntent();
        // SHOW_LOGIN_PhoneAuth is the default when the extra is missing; any other value skips the
        // presenter and shows the login fragment directly.
        int showLoginType = intent.getIntExtra(Utils.getString(Utils.getIdentifier("hand_v3_handler_start_fragment_key_show", "string")), HandV3Sdk.SHOW_LOGIN_PhoneAuth);
        MultiLogUtil.e("==============", "是否一键端:" + showLoginType);
        if (showLoginType != HandV3Sdk.SHOW_LOGIN_PhoneAuth) {
            startLoginFragment();
        } else {
            // The presenter gets a new model and is started; its results arrive through the View
            // methods below.
            new HandV3LoginPresenter(this, new HandV3LoginModel()).start();
        }

    }

    private class LoginHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only messages tagged with MESSAGE_CODE in arg1 are handled; showDialog posts them.
            if (msg.arg1 == MESSAGE_CODE) {
                if (!isCancel) {
                    // mDialog was set by showDialog before the message was posted.
                    mDialog.dismiss();
                    loginSuccess();
                }
            }
        }
    }

    private void startRealNameFragment() {
        HandV3RealNameFragment realNameFragment = new HandV3RealNameFragment();
        // The real-name fragment receives this activity's launch extras unchanged.
        realNameFragment.setArguments(getIntent().getExtras());
        FragmentUtils.addFragmentToActivity(getSupportFragmentManager(), realNameFragment, Utils.getIdentifier("hand_v3_login_fl", "id"));
    }

    private void startLoginFragment() {
        HandV3LoginFragment handV3LoginFragment = new HandV3LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(Utils.getString(Utils.getIdentifier("hand_v3_handler_start_fragment_key_show_wx_tourist", "string")),
                isShowWxAndTourist);
        handV3LoginFragment.setArguments(bundle);
        FragmentUtils.addFragmentToActivity(getSupportFragmentManager(), handV3LoginFragment, Utils.getIdentifier("hand_v3_login_fl", "id"));
    }

    public void showAccountFragment() {
        HandV3LoginFragment handV3LoginFragment = new HandV3LoginFragment();
        Bundle bundle = new Bundle();
        // Same fragment as startLoginFragment, but with the account key set instead of the
        // WeChat/tourist flag.
        bundle.putInt(Utils.getString(Utils.getIdentifier("hand_v3_handler_start_fragment_key_show_account", "string")), 201);
        handV3LoginFragment.setArguments(bundle);
        FragmentUtils.addFragmentToActivity(getSupportFragmentManager(), handV3LoginFragment, Utils.getIdentifier("hand_v3_login_fl", "id"));
    }

    @Override
    public void showDialog(String username, Bundle extra) {
        mData = extra;
        mDialog = new HandV3LoggingInDialog(this);
        mDialog.show();
        mDialog.setListener(new HandV3LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(HandV3LoggingInDialog dialog) {
                Log.e("==============", "自动登陆 onClick: 切换账号");
                mDialog.dismiss();
                // Deletes the saved row whose user_name matches the current config user name.
                AccountDbUtils.deleteAccount("user_name=?", new String[]{HandV3AppConfig.sUserName});
                showLoginFragment(false);
                // The click and the delayed message both run on the main thread, so this flag is
                // set before the message can be handled.
                isCancel = true;
                HealthCenter.getInstance().timerCancel();

                HandV3AppConfig.sIsChangeAccount = true;
                HandV3AppConfig.sThirdHeadUrl=null;
                HandV3AppConfig.sThirdName=null;

            }
        });
        // Reset for each dialog so an earlier switch does not cancel a new auto-login.
        isCancel = false;
        mDialog.setAccount(username);
        Message msg = Message.obtain();
        msg.arg1 = MESSAGE_CODE;
        // The delay comes from the integer resource hand_v3_delayed_login_duration.
        mHandler.sendMessageDelayed(msg, Utils.getInt(Utils.getIdentifier("hand_v3_delayed_login_duration", "integer")));

    }

    @Override
    public void showFirstLoginFragment() {
        startLoginFragment();
    }

    public void showLoginFragment(boolean isShowWxAndTourist) {
        // Stored so the fragment arguments and later back presses use it.
        this.isShowWxAndTourist = isShowWxAndTourist;
        showFirstLoginFragment();
    }

    @Override
    public void loginSuccess() {
        // Reports result code 1 with the extras saved by showDialog, then closes the activity.
        HandV3Sdk.sCallback.onSuccess(1, mData);
        finish();
    }

    @Override
    public void onBackPressed() {
        //不使用SDK页面,直接回调取消登录
        if (AppUtil.getIsUseSdkLoginPage(getApplicationContext()) == 0) {
            // When the SDK login page is off (flag 0), back cancels login through the callback and
            // closes.
            HandV3Sdk.sCallback.onFail(1, "取消登录");
            finish();
            return;
        }
        // While WeChat and tourist are shown, back does nothing; otherwise one-click auth is
        // reopened and the activity goes back.
        if (!isShowWxAndTourist) {
            PhoneAuth.getInstance().openLoginAuth(this);
            super.onBackPressed();
        }
    }

    private void getPermissions() {
        // Only runs above API 23, so Marshmallow itself is skipped.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            int checkRead = ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (checkRead != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_IMEI_RESULT_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only logs when the result belongs to another request code, is empty or is denied; a
        // grant does nothing.
        if (REQUEST_IMEI_RESULT_CODE != requestCode
                || grantResults.length <= 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Log.e("==============", "onRequestPermissionsResult: " + requestCode);
        }
    }

    @Override
    public void setPresenter(HandV3Login.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("==============", "HandV3LoginActivity: onDestroy");
        if (mHandler != null) {
            // Removing all queued messages keeps a pending delayed login from firing after the
            // activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
        }
    }

}
