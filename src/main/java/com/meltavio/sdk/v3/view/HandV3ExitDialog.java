/*
 * Shows a centered exit dialog with confirm and cancel buttons. Outside touches are ignored, but
 * the back key can still cancel it without any callback. Once the dialog is created, setListener
 * maps confirm to onSuccess(0, "") and cancel to onFail(0, ""), dismissing first in both cases.
 */
package com.meltavio.sdk.v3.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.meltavio.sdk.v3.result.ICallBack;
import com.meltavio.sdk.v3.utils.Utils;

public class HandV3ExitDialog extends Dialog {

    private Context context;
    private int layoutResID;

    public HandV3ExitDialog(Context context) {
        super(context, Utils.getIdentifier("MyDialog", "style"));
        this.context = context;

        layoutResID = Utils.getIdentifier("hand_v3_dialog_exit_layout","layout");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.CENTER);
        setContentView(layoutResID);
        //获得窗口句柄
        WindowManager m = ((Activity)context).getWindowManager();
        m.getDefaultDisplay();
        //重新获得窗口布局参数
        WindowManager.LayoutParams p = getWindow().getAttributes();
        getWindow().setAttributes(p);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Must be called after onCreate has set the layout, or findViewById returns null.
     */
    public void setListener(final ICallBack<String> callBack){

        findViewById(Utils.getIdentifier("hand_v3_exit_confirm_bt", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                callBack.onSuccess(0,"");

            }
        });

        findViewById(Utils.getIdentifier("hand_v3_exit_cancel_bt", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                callBack.onFail(0,"");

            }
        });
    }
}
