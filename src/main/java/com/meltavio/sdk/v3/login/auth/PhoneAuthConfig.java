/*
 * Builds the ShanYan one-tap login screen configuration for phone-number authorization. getConfig
 * creates the custom views (a title image, the WeChat and other-login buttons, a customer-service
 * text and a background image) and inflates a privacy-agreement overlay, then passes them with
 * fixed sizes and offsets to a ShanYanUIConfig builder. One click listener from the caller serves
 * the three interactive views, and it tells them apart by view id. The overlay and its text view
 * are kept in static fields, so setPrivacyLayoutVisible can show the overlay later, and init can
 * turn its text into two clickable links.
 */
package com.meltavio.sdk.v3.login.auth;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.meltavio.mutisdk.library.game.SdkPrivacy;
import com.meltavio.sdk.library.app.GameApplication;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.utils.Utils;

import java.util.Properties;

/**
 * 授权页面配置
 */
public class PhoneAuthConfig {

    public static ProgressBar mWebViewPb;
    private static WebView mWebView;
    private static String TAG = "====";
    /**
     * Set on each getConfig call and hidden before getConfig returns; it stays null until the
     * first call, which is why setPrivacyLayoutVisible checks it.
     */
    private static RelativeLayout privacyLayout;
    private static TextView mPrivacyTv;

    /**
     * Shows the overlay built by the most recent getConfig call and does nothing before the first
     * call.
     */
    public static void setPrivacyLayoutVisible() {
        if(privacyLayout != null) {
            privacyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call inflates a new overlay and replaces the static references, so
     * setPrivacyLayoutVisible only reaches the overlay of the latest config. The listener receives
     * clicks from the WeChat button, the other-login button and the customer-service text, and
     * each carries its own resource id.
     */
    public static ShanYanUIConfig getConfig(Context context, final View.OnClickListener listener) {



        Drawable loginBtnImg = context.getResources().getDrawable(Utils.getIdentifier("hand_v3_phone_auth_bt_bg", "drawable"));

        Drawable authBackgroundImg = context.getResources().getDrawable(Utils.getIdentifier("hand_v3_login_bg", "drawable"));


        // Images for the checked and unchecked states of the operator agreement checkbox in the
        // SDK's privacy row.
        Drawable checkedImg = context.getResources().getDrawable(Utils.getIdentifier("checkbox_pressed", "drawable"));
        Drawable uncheckedImg = context.getResources().getDrawable(Utils.getIdentifier("checkbox_normal", "drawable"));


        //手机带图标,文字登陆面板显示
        ImageView titleIv = new ImageView(context);
        titleIv.setImageResource(Utils.getIdentifier("hand_v3_home_login_bg", "drawable"));
        RelativeLayout.LayoutParams titleIvParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        // The title image gets a fixed size of 390 x 60 dp, which overwrites the MATCH_PARENT
        // values given to the constructor.
        titleIvParams.width = dp2px(390);
        titleIvParams.height = dp2px(60);
        titleIvParams.setMargins( dp2px(0), 0,dp2px(0), 0);
        titleIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        titleIv.setLayoutParams(titleIvParams);


        //登录方式切换
        LinearLayout otherLoginLl = new LinearLayout(context);
        RelativeLayout.LayoutParams otherLoginLlParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        otherLoginLlParams.height = dp2px(40);
        // The row sits 140 dp below the top with 80 dp on each side, and its buttons are centered
        // horizontally.
        otherLoginLlParams.setMargins(dp2px(80), dp2px(140), dp2px(80), 0);
        otherLoginLl.setLayoutParams(otherLoginLlParams);
        otherLoginLl.setGravity(Gravity.CENTER_HORIZONTAL);

        //微信登陆
        Button weChatBtn = createButton(Utils.getIdentifier("phone_auth_wechat_btn_id","id"));
        weChatBtn.setBackgroundResource( Utils.getIdentifier("hand_v3_wechat_small_bt_bg", "drawable"));
        otherLoginLl.addView(weChatBtn);
        // Uses the same listener as phoneBtn, so the caller distinguishes the two by the ids
        // passed to createButton.
        weChatBtn.setOnClickListener(listener);

        RelativeLayout.LayoutParams otherLoginLlParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        otherLoginLlParams1.height = dp2px(40);
        otherLoginLlParams1.setMargins(dp2px(80), dp2px(140), dp2px(80), 0);
        // Replaces the params set just above with an identical set, so the row keeps the same 40
        // dp height and margins.
        otherLoginLl.setLayoutParams(otherLoginLlParams1);
        otherLoginLl.setGravity(Gravity.CENTER_HORIZONTAL);
        //其他登陆方式
        Button phoneBtn = createButton(Utils.getIdentifier("phone_auth_other_login_tv_id","id"));
        phoneBtn.setBackgroundResource( Utils.getIdentifier("hand_v3_phone_small_bt_bg", "drawable"));
        otherLoginLl.addView(phoneBtn);
        phoneBtn.setOnClickListener(listener);

        //联系客服
        TextView customerService = new TextView(context);
        customerService.setText("联系客服");
        // This view is also registered with the builder below through a ShanYanCustomInterface
        // that forwards to this same listener.
        customerService.setOnClickListener(listener);
        customerService.setId(Utils.getIdentifier("phone_auth_customer_service_tv_id" , "id"));
        customerService.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        customerService.setTextColor(Utils.getColor(Utils.getIdentifier("hand_v3_phone_auth_other_tv_color" ,"color")));
        RelativeLayout.LayoutParams customerServiceLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Pins the text to the bottom-right corner, 20 dp from the right edge and 40 dp from the
        // bottom.
        customerServiceLayoutParams.setMargins(0, 0, dp2px(20), dp2px(40));
        customerServiceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        customerServiceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        customerService.setLayoutParams(customerServiceLayoutParams);

        //自定义协议面板UI
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with no parent because the builder takes it through addCustomPrivacyAlertView.
        privacyLayout = (RelativeLayout) layoutInflater.inflate(Utils.getIdentifier("hand_v3_dialog_agree_privacy", "layout"), null);
        RelativeLayout.LayoutParams privacyLayoutLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        privacyLayout.setLayoutParams(privacyLayoutLayoutParams);
        String privacyContent = Utils.getString(Utils.getIdentifier("hand_v3_privacy_agree_content", "string"));
        mPrivacyTv = privacyLayout.findViewById(Utils.getIdentifier("tv_agree_privacy_description", "id"));
        // Sets the plain text first; init then replaces it with a spanned copy of the same string,
        // so init must run after mPrivacyTv is assigned.
        mPrivacyTv.setText(privacyContent);
        init(context, privacyContent);

        // Each overlay button only sets the SDK checkbox and hides the overlay; neither one calls
        // the caller's listener.
        privacyLayout.findViewById(Utils.getIdentifier("tv_disagree", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneKeyLoginManager.getInstance().setCheckBoxValue(false);//隐藏协议弹窗的时候把自带的运营商协议checkbox改成未选中状态。
                privacyLayout.setVisibility(View.GONE);
            }
        });
        privacyLayout.findViewById(Utils.getIdentifier("tv_agree", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏协议弹窗的时候把自带的运营商协议checkbox改成选中状态。
                OneKeyLoginManager.getInstance().setCheckBoxValue(true);
                privacyLayout.setVisibility(View.GONE);
            }
        });


        //背景图
        ImageView restsBg = new ImageView(context);
        restsBg.setImageResource(Utils.getIdentifier("hand_v3_rests_bg", "drawable"));
        RelativeLayout.LayoutParams restsBgParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The background image starts 125 dp below the top, which is 15 dp above the 140 dp offset
        // of the login-method row.
        restsBgParams.setMargins( 0, dp2px(125),0, 0);
        restsBg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        restsBg.setLayoutParams(restsBgParams);

        //窗口大小
        int w = 365;
        // These sizes go to setDialogTheme: 365 x 272 by default, or 330 x 272 when
        // AppUtil.getIsDoPortrait returns exactly 1.
        int h = 272;
        if(AppUtil.getIsDoPortrait(context) == 1) {
            w = 330;
        }

        // The agreement links in the SDK privacy row come from the mpermission and myszc keys of
        // this properties file. The overlay links in init open HandV3AppConfig.mpermissionUrl and
        // myszcUrl instead. If a key is absent, getProperty returns null, and that null is passed
        // to the builder.
        Properties properties = SdkPrivacy.readPropertites(Utils.getContext(), "config/multiproperty.properties");
        String mpermissionUrl = properties.getProperty("mpermission");
        String myszcUrl = properties.getProperty("myszc");

        // The login button text is empty because loginBtnImg supplies its look. The agreement
        // checkbox starts unchecked. The privacy text joins the two app agreements and the
        // operator agreement with the separator strings given at the end.
        ShanYanUIConfig uiConfig = new ShanYanUIConfig.Builder()
                .addCustomPrivacyAlertView(privacyLayout)
                //窗口
                .setDialogTheme(true, w, h, 0, 0, false)
                .setAuthBGImgPath(authBackgroundImg)
                //导航
                .setNavText("")
                .setNavReturnImgHidden(true)
                .setNavReturnBtnWidth(15)
                .setNavReturnBtnHeight(15)
                //将自定义视图加入授权页
                .addCustomView(titleIv, false, true, null)
                .addCustomView(otherLoginLl, false, false, null)
                .addCustomView(restsBg, false, false, null)
                .addCustomView(customerService, false, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        // Forwards the SDK's click to the caller's listener with the clicked view,
                        // as a direct click would.
                        listener.onClick(view);
                    }
                })

                .setLogoHidden(true)

                .setNumFieldOffsetY(8)
                .setNumberBold(true)
                .setNumberSize(21)
                .setSloganOffsetY(48)
                .setSloganTextSize(10)
                .setLogBtnOffsetY(70)
                .setSloganHidden(false)
                .setLogBtnWidth(290)
                .setLogBtnHeight(38)
                .setLogBtnText("")

                .setLogBtnImgPath(loginBtnImg)

                //隐私栏
                .setCheckedImgPath(checkedImg)
                .setUncheckedImgPath(uncheckedImg)
                .setCheckBoxWH(15, 15)
                .setPrivacyOffsetX(20)
                .setPrivacyState(false) //运营商协议勾选状态
                .setCheckBoxHidden(false)
                .setPrivacyOffsetBottomY(5)
                .setPrivacyNameUnderline(true) //运营商协议是否有下划线
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyTextSize(9)
                .setOperatorPrivacyAtLast(true)
                .setPrivacySmhHidden(true)
                .setAppPrivacyColor(Color.parseColor("#919095"),Color.parseColor("#628ECD"))
                .setAppPrivacyOne("用户协议", mpermissionUrl)// 此处设置跳转的H5页面链接地址--隐私协议一，设置后可在授权页点击跳转。
                .setAppPrivacyTwo("隐私政策", myszcUrl)// 此处设置跳转的H5页面链接地址--隐私协议二，设置后可在授权页点击跳转。
                .setPrivacyText("同意","、","和","、","并授权闪验获取本机号码")
                .build();

        // Hides the WeChat button when sOpenWechar is 0 or when AppUtil.getWxid returns null or an
        // empty string. This runs after build, but it changes the same button object that was
        // handed to the builder inside otherLoginLl, so the row then shows only the other-login
        // button.
        if (HandV3AppConfig.sOpenWechar == 0 || TextUtils.isEmpty(AppUtil.getWxid(context))){
            Log.e("okhttp", "PhoneAuthConfig: 隐藏微信按钮");
            weChatBtn.setVisibility(View.GONE);
        }
        // The overlay starts hidden, and setPrivacyLayoutVisible makes it visible again.
        privacyLayout.setVisibility(View.GONE);
        return uiConfig;
    }

    /**
     * Builds a square 40 x 40 dp button with 16 dp left and right margins, so two buttons in the
     * row take 2 x (40 + 16 + 16) = 144 dp. It uses LinearLayout params because its parent is
     * otherLoginLl. It takes the application context, not the caller's context.
     */
    private static Button createButton(int id) {
        Button button = new Button(GameApplication.getContext());
        button.setId(id);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.width = dp2px(40);
        params.height = dp2px(40);
        params.leftMargin = dp2px(16);
        params.rightMargin = dp2px(16);
        button.setLayoutParams(params);

        return button;
    }

    public static int dp2px(float dpValue) {
        final float scale = GameApplication.getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 before the int cast truncates. At density 2.0,
        // 40 dp gives 80.5, which becomes 80 px. At density 1.5, 15 dp gives 22.5 + 0.5 = 23 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Makes two agreement names in the overlay text clickable, using HandV3AppConfig URLs. It
     * expects privacyContent to contain at least two 《 characters, and each link covers exactly
     * six characters starting at its 《; for example, 《用户协议》 is exactly six characters long.
     */
    private static void init(final Context context, String privacyContent) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(privacyContent);

        //分别设置链接
        int start = privacyContent.indexOf("《");
        //通过setSpan设置点击事件
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //跳转网页
                Intent intent = new Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(HandV3AppConfig.mpermissionUrl ));
                // Needed so that startActivity works when the captured context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Looks up the colorPrivacy color by name through AppUtil_OuterAccess each time
                // the span is drawn, using the application context rather than the context
                // captured for onClick.
                ds.setColor(Utils.getContext().getResources().getColor(AppUtil_OuterAccess.getIdByName("colorPrivacy", "color", Utils.getContext().getPackageName(), Utils.getContext()))); //设置颜色
                ds.setUnderlineText(false);    //去除默认的下划线
            }
        }, start, (start + 6), 0);
        // Searches from one character past the first 《, so the second link starts at the next 《 in
        // the text.
        int secondStart = privacyContent.indexOf("《", start+1);
        //通过setSpan设置点击事件
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //跳转网页
                Intent intent = new Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(HandV3AppConfig.myszcUrl ));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Utils.getContext().getResources().getColor(AppUtil_OuterAccess.getIdByName("colorPrivacy", "color", Utils.getContext().getPackageName(), Utils.getContext()))); //设置颜色
                ds.setUnderlineText(false);    //去除默认的下划线
            }
        }, secondStart, (secondStart + 6), 0);

        //需要这一句才能点击
        mPrivacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        //给TextView设置内容
        mPrivacyTv.setText(ssb, TextView.BufferType.SPANNABLE);
    }
}
