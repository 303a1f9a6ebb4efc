/*
 * A "logging in" dialog that shows the account and a switch-account button, which hands the dialog
 * to a listener. onCreate, which runs on show(), finds the text view and wires the button;
 * setAccount writes into that text view, which is why it needs show() first. The dialog never
 * closes itself, so the listener decides whether to dismiss it.
 */
package com.meltavio.sdk.v3.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.meltavio.sdk.v3.utils.Utils;

/**
 * "xxx 正在登录…" 对话框, 带 "切换账号" 按钮。不能用返回键关闭;
 * setListener / setAccount 要在 show() 之后调用。
 */
public class HandV3LoggingInDialog extends Dialog {
    private TextView mAccountTv;
    private OnSwitchAccountListener mListener;

    public HandV3LoggingInDialog(Activity activity) {
        super(activity, Utils.getIdentifier("MyDialog", "style"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(Utils.getIdentifier("hand_v3_dialog_logging_in", "layout"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mAccountTv = findViewById(Utils.getIdentifier("hand_v3_logging_in_account_tv", "id"));
        findViewById(Utils.getIdentifier("hand_v3_logging_in_switch_bt", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the dialog itself so the listener can dismiss it; the button does
                    // nothing while no listener is set.
                    mListener.onClick(HandV3LoggingInDialog.this);
                }
            }
        });
    }

    public void setListener(OnSwitchAccountListener listener) {
        mListener = listener;
    }

    public void setAccount(String account) {
        String text = Utils.getString(Utils.getIdentifier("hand_v3_logging_in_account_text", "string"));
        // The string resource is used as a format with the account as its only argument, so it
        // must hold exactly one string placeholder.
        mAccountTv.setText(String.format(text, account));
    }

    public interface OnSwitchAccountListener {
        void onClick(HandV3LoggingInDialog dialog);
    }
}
