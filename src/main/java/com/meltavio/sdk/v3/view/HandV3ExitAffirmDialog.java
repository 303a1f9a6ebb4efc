/*
 * Shows a centered exit confirmation dialog over a background dimmed to half. Outside touches are
 * ignored, but setCancelable is never called, so the back key can still cancel the dialog without
 * any callback. After the dialog is created, setListener maps confirm to onSuccess and back to
 * onFail.
 */
package com.meltavio.sdk.v3.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meltavio.sdk.v3.result.ICallBack;
import com.meltavio.sdk.v3.utils.Utils;

public class HandV3ExitAffirmDialog extends Dialog {

    private Context context;
    private int layoutResID;

    public HandV3ExitAffirmDialog(Context context) {
        super(context, Utils.getIdentifier("MyDialog", "style"));
        this.context = context;

        layoutResID = Utils.getIdentifier("hand_v3_dialog_privacy_exit_layout","layout");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();

        window.setGravity(Gravity.CENTER);
        setContentView(layoutResID);
        //获得窗口句柄
        WindowManager m = ((Activity)context).getWindowManager();
        m.getDefaultDisplay();
        //重新获得窗口布局参数
        WindowManager.LayoutParams p = getWindow().getAttributes();
        setCanceledOnTouchOutside(false);
        // FLAG_DIM_BEHIND with a dimAmount of 0.5 darkens the content behind the dialog by half.
        // The change takes effect only once p is written back below.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        p.dimAmount = 0.5f;

        getWindow().setAttributes(p);

    }

    /**
     * Must run after onCreate. Before that, findViewById returns null and setOnClickListener
     * throws.
     */
    public void setListener(final ICallBack<String> callBack){

        findViewById(Utils.getIdentifier("hand_v3_exit_confirm_bt", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, in both branches.
                dismiss();
                callBack.onSuccess(0,"");

            }
        });

        findViewById(Utils.getIdentifier("hand_v3_exit_back_bt", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                callBack.onFail(0,"");

            }
        });
    }
}
