/*
 * Pay screen holding one HandPayInfo taken from its Intent. Each payment button sets the global
 * payWay and asks the presenter for parameters, and only the first tap is acted on. A static field
 * points at the live screen so finishPay can store a message and close it from outside. The
 * overridden finish reports exactly once on every exit path, button or back, through
 * HandV3Sdk.sCallback.
 */
package com.meltavio.sdk.v3.pay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.meltavio.sdk.v3.bean.pay.HandPayInfo;
import com.meltavio.sdk.v3.common.HandV3Sdk;
import com.meltavio.sdk.v3.common.HandV3SdkHandler;
import com.meltavio.sdk.v3.common.HandV3SdkModel;
import com.meltavio.sdk.v3.common.HandV3SdkPresenter;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.utils.Utils;

/**
 * Pay screen started by HandV3Sdk.gamePay with extra "pay_info". Shows the product and the amount;
 * a payment choice asks the server for the pay parameters (api/getPayParams) and hands them to the
 * payment service. Leaving the screen, whichever way, reports through HandV3Sdk.sCallback's pay
 * path: with an SDK order the server is asked whether it was paid.
 */
public class HandV3PayActivity extends Activity implements HandV3SdkHandler.View {

    // 当前的支付页面，支付结果出来后由 finishPay 关闭
    private static HandV3PayActivity sPayActivity;

    private HandV3SdkHandler.Presenter mPresenter;
    private HandPayInfo mPayInfo;
    private boolean isPaying = false;
    private boolean isReported = false;
    /**
     * The default message is what gets reported when the screen is closed before any payment
     * result arrives.
     */
    private String mResultMsg = "取消支付";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("hand_v3_activity_pay", "layout"));
        // Set here and cleared in onDestroy only when it still points at this screen.
        sPayActivity = this;
        // the presenter registers itself through setPresenter
        new HandV3SdkPresenter(this, new HandV3SdkModel());
        // The pay_info extra is read without a null check, so the screen must be started with it.
        mPayInfo = (HandPayInfo) getIntent().getSerializableExtra("pay_info");

        TextView nameTv = findViewById(Utils.getIdentifier("hand_v3_pay_name_tv", "id"));
        TextView moneyTv = findViewById(Utils.getIdentifier("hand_v3_pay_money_tv", "id"));
        nameTv.setText(mPayInfo.getGoodName());
        // Two decimals: a money value of 6 shows ¥6.00.
        moneyTv.setText(String.format("¥%.2f", mPayInfo.getMoney()));

        findViewById(Utils.getIdentifier("hand_v3_pay_alipay_bt", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay("1");
            }
        });
        findViewById(Utils.getIdentifier("hand_v3_pay_wechat_bt", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay("2");
            }
        });
        findViewById(Utils.getIdentifier("hand_v3_pay_close_bt", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * @param payWay 支付方式：1 支付宝，2 微信
     */
    private void pay(String payWay) {
        // one order per pay screen
        if (isPaying) {
            return;
        }
        isPaying = true;
        // The choice goes into the global config before the presenter call, so the request it
        // builds can read it.
        HandV3AppConfig.payWay = payWay;
        mPresenter.getPayParamsBody(this, mPayInfo);
    }

    /**
     * Ends the pay screen being shown; msg is what the game gets if the order is not paid.
     */
    public static void finishPay(String msg) {
        // Null when no pay screen is open, and then the message is dropped.
        if (sPayActivity != null) {
            sPayActivity.mResultMsg = msg;
            sPayActivity.finish();
        }
    }

    @Override
    public void finish() {
        // Reported once, whether the screen ends by a result, the close button or back.
        if (!isReported) {
            // The flag is set before the callback, so a second finish call, for example finishPay
            // after the close button, does not report twice.
            isReported = true;
            Log.e("==============", "pay screen finish: " + mResultMsg + " order: " + HandV3AppConfig.handPayOrder);
            // Every exit path reports through onFail with CALL_PAY_TYPE and the stored text; a
            // paid result arrives here as 支付成功.
            HandV3Sdk.sCallback.onFail(HandV3Sdk.CALL_PAY_TYPE, mResultMsg);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // A newer pay screen may already have replaced the field, so this one clears it only if it
        // is still the current one.
        if (sPayActivity == this) {
            sPayActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(HandV3SdkHandler.Presenter presenter) {
        // Called from the HandV3SdkPresenter constructor in onCreate, before any payment button
        // can be tapped.
        mPresenter = presenter;
    }
}
