/*
 * Stand-in for the Shanyan (闪验, chuanglan) one-key login SDK: a plain sign-in stand-in.
 * init answers 1022 (ready). The number prefetch fails (1023) as on a device without mobile data,
 * unless a test or run has given a number with setPhoneNumber (the stand-in's own hook). With a
 * number, the prefetch answers 1022 and openLoginAuth shows a plain full-screen Dialog (no new
 * activity) over the current activity: the config's custom views, a privacy CheckBox and a login
 * button. Open answers 1000; login answers 1000 with {"token":"onekey-<number>"} (the token the
 * server stand-in accepts for that number); back answers 1011.
 */
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {
    private static OneKeyLoginManager sInstance;
    private static String sPhoneNumber;

    private Activity mCurrentActivity;
    private Application mWatched;
    private ActionListener mActionListener;
    private ShanYanUIConfig mConfig;
    private ShanYanUIConfig mLandscapeConfig;
    private Dialog mAuthDialog;
    private CheckBox mPrivacyCheckBox;

    public static synchronized OneKeyLoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new OneKeyLoginManager();
        }
        return sInstance;
    }

    /**
     * The stand-in's own hook (not part of the real SDK): the phone number this "device" has,
     * null or "" = no mobile data (prefetch fails).
     */
    public static void setPhoneNumber(String phoneNumber) {
        sPhoneNumber = phoneNumber;
    }

    public void init(Context context, String appId, InitListener listener) {
        watchActivities((Application) context.getApplicationContext());
        listener.getInitStatus(1022, "初始化成功 (stand-in)");
    }

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    public void getPhoneInfo(GetPhoneInfoListener listener) {
        // The answer is given synchronously, before getPhoneInfo returns, from the number set with
        // setPhoneNumber; the real SDK answers only after contacting the carrier.
        if (TextUtils.isEmpty(sPhoneNumber)) {
            listener.getPhoneInfoStatus(1023, "未开启移动数据, 无法取号 (stand-in)");
        } else {
            listener.getPhoneInfoStatus(1022, "预取号成功 (stand-in)");
        }
    }

    public void setAuthThemeConfig(ShanYanUIConfig config, ShanYanUIConfig landscapeConfig) {
        mConfig = config;
        mLandscapeConfig = landscapeConfig;
    }

    public void openLoginAuth(final boolean isFinish, OpenLoginAuthListener openListener, final OneKeyLoginListener loginListener) {
        final String number = sPhoneNumber;
        final Activity activity = mCurrentActivity;
        if (TextUtils.isEmpty(number) || activity == null || mConfig == null) {
            openListener.getOpenLoginAuthStatus(1023, "拉起授权页失败: 未取到号码 (stand-in)");
            return;
        }
        finishAuthActivity();
        // Unlike the real SDK, the page's CheckBox always starts unchecked here; setPrivacyState
        // and setCheckBoxHidden from the config are not applied.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        RelativeLayout root = new RelativeLayout(activity);

        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView navTv = new TextView(activity);
        navTv.setText(mConfig.getNavText());
        page.addView(navTv);
        TextView numberTv = new TextView(activity);
        numberTv.setText(mask(number));
        page.addView(numberTv);
        Button loginBt = new Button(activity);
        loginBt.setText(TextUtils.isEmpty(mConfig.getLogBtnText()) ? "一键登录" : mConfig.getLogBtnText());
        page.addView(loginBt);
        final CheckBox checkBox = new CheckBox(activity);
        checkBox.setText("同意服务条款并授权获取本机号码");
        page.addView(checkBox);
        root.addView(page, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        for (final ShanYanUIConfig.CustomView customView : mConfig.getCustomViews()) {
            detach(customView.view);
            if (customView.listener != null) {
                // A custom view's isFinish is not applied here: a click only reaches the listener
                // and never closes the page, whereas the real SDK closes the auth page when
                // isFinish is true.
                customView.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customView.listener.onClick(activity, v);
                    }
                });
            }
            root.addView(customView.view);
        }
        View alertView = mConfig.getCustomPrivacyAlertView();
        if (alertView != null) {
            detach(alertView);
            // The custom privacy alert view is added to the page at once and stays visible;
            // nothing here shows it only after the login button is pressed with the box unchecked.
            root.addView(alertView);
        }

        loginBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = checkBox.isChecked();
                if (mActionListener != null) {
                    mActionListener.ActionListner(3, checked ? 1 : 0, checked ? "协议已勾选" : "协议未勾选");
                }
                if (!checked) {
                    return;
                }
                if (isFinish) {
                    finishAuthActivity();
                }
                loginListener.getOneKeyLoginStatus(1000, "{\"token\":\"onekey-" + number + "\"}");
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (mAuthDialog == dialog) {
                    mAuthDialog = null;
                }
                loginListener.getOneKeyLoginStatus(1011, "用户取消登录 (stand-in)");
            }
        });
        dialog.setContentView(root);
        mAuthDialog = dialog;
        mPrivacyCheckBox = checkBox;
        dialog.show();
        openListener.getOpenLoginAuthStatus(1000, "授权页拉起成功 (stand-in)");
    }

    public void finishAuthActivity() {
        if (mAuthDialog != null) {
            mAuthDialog.dismiss();
            mAuthDialog = null;
        }
    }

    /**
     * The privacy CheckBox of the page opened last.
     */
    public CheckBox getPrivacyCheckBox() {
        return mPrivacyCheckBox;
    }

    public void setCheckBoxValue(boolean checked) {
        if (mPrivacyCheckBox != null) {
            mPrivacyCheckBox.setChecked(checked);
        }
    }

    private static String mask(String number) {
        if (number.length() < 7) {
            return number;
        }
        return number.substring(0, 3) + "****" + number.substring(number.length() - 4);
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * The page is a Dialog, so it needs the activity on screen: remember the latest one (of the
     * application init was last given: under Robolectric each test has its own).
     */
    private void watchActivities(Application application) {
        if (mWatched == application) {
            return;
        }
        mWatched = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mCurrentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mCurrentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (mCurrentActivity == activity) {
                    mCurrentActivity = null;
                }
            }
        });
    }
}
