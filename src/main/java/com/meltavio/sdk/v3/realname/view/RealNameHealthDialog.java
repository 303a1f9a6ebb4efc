/*
 * Dialog whose behaviour is fixed in the constructor and applied in onCreate. The back key and
 * outside-touch flags, plus the remaining seconds, are stored first. On creation it sets the
 * layout and flags and shows the time left as whole minutes; OK only dismisses.
 */
package com.meltavio.sdk.v3.realname.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.meltavio.sdk.v3.utils.Utils;

/**
 * Anti-addiction notice for minors: shows the play time left today and closes with OK.
 */
public class RealNameHealthDialog extends Dialog {

    private boolean mCancelable;
    private boolean mCanceledOnTouchOutside;
    /**
     * Seconds; converted to whole minutes only when the dialog is built.
     */
    private long mRemainPlayTime;

    /**
     * @param cancelable             back key closes the dialog
     * @param canceledOnTouchOutside a touch outside closes the dialog
     * @param remainPlayTime         play time left today, in seconds
     */
    public RealNameHealthDialog(Activity activity, boolean cancelable, boolean canceledOnTouchOutside, long remainPlayTime) {
        super(activity, Utils.getIdentifier("MyDialog", "style"));
        mCancelable = cancelable;
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        mRemainPlayTime = remainPlayTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(Utils.getIdentifier("hand_v3_dialog_realname_health", "layout"));
        // Applied in onCreate from the stored flags, so the constructor arguments decide them and
        // later changes to the fields have no effect.
        setCancelable(mCancelable);
        setCanceledOnTouchOutside(mCanceledOnTouchOutside);

        TextView contentTv = findViewById(Utils.getIdentifier("hand_v3_health_content_tv", "id"));
        // Negative values count as 0, and division floors: 125 seconds shows 2, 59 shows 0.
        long minutes = Math.max(mRemainPlayTime, 0) / 60;
        // minutes is the only argument passed to the resource's format string.
        contentTv.setText(String.format(Utils.getString(Utils.getIdentifier("hand_v3_health_remain_time", "string")), minutes));

        findViewById(Utils.getIdentifier("hand_v3_health_ok_bt", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
