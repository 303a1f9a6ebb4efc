/*
 * A dialog that shows the customer-service QQ and phone and reports its closing through
 * OnBackListener. The constructor keeps the two values; onCreate builds the view from resources
 * found by name and puts each label in front of its value. Only the close button dismisses it, and
 * the listener is called after the dismissal.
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
 * 客服对话框: 显示客服 QQ 和电话, 关闭按钮关闭对话框并回调 OnBackListener。
 * 不能用返回键关闭, 以保证调用方总能收到关闭回调。
 */
public class HandV3CustomerServiceDialog extends Dialog {
    private final String mQQ;
    private final String mPhone;
    private OnBackListener mOnBackListener;

    public HandV3CustomerServiceDialog(Activity activity, String qq, String phone) {
        // The MyDialog style is found by name; if it is missing the id is 0 and the default dialog
        // theme applies.
        super(activity, Utils.getIdentifier("MyDialog", "style"));
        mQQ = qq;
        mPhone = phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView, so the window is already centred when the content is
        // attached.
        getWindow().setGravity(Gravity.CENTER);
        setContentView(Utils.getIdentifier("hand_v3_dialog_customer_service", "layout"));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView qqTv = findViewById(Utils.getIdentifier("hand_v3_customer_service_qq_tv", "id"));
        TextView phoneTv = findViewById(Utils.getIdentifier("hand_v3_customer_service_phone_tv", "id"));
        // Each line is the label resource followed directly by the value, with no separator added
        // here.
        qqTv.setText(Utils.getString(Utils.getIdentifier("hand_v3_customer_service_qq", "string")) + mQQ);
        phoneTv.setText(Utils.getString(Utils.getIdentifier("hand_v3_customer_service_phone", "string")) + mPhone);
        findViewById(Utils.getIdentifier("hand_v3_customer_service_close_bt", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the listener sees the dialog already
                // closed.
                dismiss();
                // Without a listener the button only closes the dialog.
                if (mOnBackListener != null) {
                    mOnBackListener.onBackListener();
                }
            }
        });
    }

    public void setOnBackListener(OnBackListener listener) {
        mOnBackListener = listener;
    }

    public interface OnBackListener {
        void onBackListener();
    }
}
