/*
 * Shows a dialog that cannot be cancelled by back or outside touch, where the user enters a phone
 * number and SMS code, and which can later switch to a set-password form. onClick checks the input
 * and passes it to the OnDialogClickListener given to setListener; every branch calls that
 * listener, so it must be set before any click arrives. Asking for a code starts a CountDownTimer
 * that keeps the request link disabled. dismiss sets mIsStop and cancels the timer, so a late tick
 * leaves the views alone. onSubmit gets the dialog itself, so the caller can call updateToSetPwd
 * or dismiss it.
 */
package com.meltavio.sdk.v3.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavio.sdk.v3.download.HandV3DownloadUtils;
import com.meltavio.sdk.v3.utils.Utils;

public class TouristBindPhoneDialog extends Dialog implements  View.OnClickListener {

    private  int layoutResID;
    private Context context;
    private Button mSubmitBt;
    /**
     * When true, onCreate shows the close icon; otherwise the dialog ends only through the
     * listener's caller, because it cannot be cancelled.
     */
    private boolean mIsClose = false;
    private TextView mGetVerificationCodeTv ;
    private EditText mPhoneEt ;
    private EditText mCodeEt ;
    private CountDownTimer timer ;
    /**
     * Set by dismiss; both timer callbacks check it before touching the views.
     */
    private boolean mIsStop = false ;
    private ImageView mClose ;
    private OnDialogClickListener mListener ;

    private EditText mPwdEt ;
    private EditText mConfirmPwdEt ;
    private TextView mTitleTv ;
    /**
     * Set once by updateToSetPwd; it decides which pair of fields onClick reads and is passed to
     * onSubmit as isSetPwd.
     */
    private boolean mIsSetPwd = false ;

    public TouristBindPhoneDialog(Context context,boolean isClose) {
        super(context, Utils.getIdentifier("MyDialog","style"));

        this.context = context;
        layoutResID = Utils.getIdentifier("hand_v3_tourist_bind_phone","layout");

        this.mIsClose = isClose ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER);
        this.setContentView(layoutResID);


        // The context must be an Activity; this cast and the one in runUI throw ClassCastException
        // otherwise. The window attributes are read and written back unchanged.
        WindowManager m = ((Activity)this.context).getWindowManager();
        m.getDefaultDisplay();
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        this.getWindow().setAttributes(p);
        this.setCanceledOnTouchOutside(false);
        // With both disabled, the only exits are the close icon, when shown, and the caller
        // dismissing the dialog.
        this.setCancelable(false);
        HandV3DownloadUtils.getInstance().init(context);

        mSubmitBt = findViewById(Utils.getIdentifier("hand_v3_tourist_bind_phone_submit_bt","id"));
        mSubmitBt.setOnClickListener(this);

        mPhoneEt = findViewById(Utils.getIdentifier("hand_v3_tourist_bind_phone_et","id"));
        mCodeEt = findViewById(Utils.getIdentifier("hand_v3_tourist_bind_phone_code_et","id"));

        mPwdEt = findViewById(Utils.getIdentifier("hand_v3_tourist_bind_phone_set_pwd","id"));
        mConfirmPwdEt = findViewById(Utils.getIdentifier("hand_v3_tourist_bind_phone_confirm_pwd","id"));

        mGetVerificationCodeTv = findViewById(Utils.getIdentifier("hand_v3_tourist_bind_phone_verification_code_tv","id"));

        mTitleTv = findViewById(Utils.getIdentifier("hand_v3_tourist_bind_phone_title_tv","id"));

        mGetVerificationCodeTv.setOnClickListener(this);

        if(mIsClose){
            // Looked up only when mIsClose is true; otherwise mClose stays null and the close
            // branch of onClick cannot fire.
            mClose = findViewById(Utils.getIdentifier("hand_v3_tourist_bind_phone_close_iv","id"));
            mClose.setVisibility(View.VISIBLE);
            mClose.setOnClickListener(this);
        }

    }

    @Override
    public void dismiss() {
        // Set before the dialog closes and the timer is cancelled, so a callback already queued
        // sees it and skips its view updates.
        mIsStop = true ;
        super.dismiss();

        if(timer != null){
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {


        // Ids are resolved by resource name on every click; any view that is neither the close
        // icon nor the code link falls to the submit branch.
        if(v.getId() == Utils.getIdentifier("hand_v3_tourist_bind_phone_close_iv","id")){
            mListener.onCancel(this);
        }else if(v.getId() == Utils.getIdentifier("hand_v3_tourist_bind_phone_verification_code_tv","id")){
            String phone = mPhoneEt.getText().toString().trim();
            if(TextUtils.isEmpty(phone)){
                runUI("手机号码不能为空");
                return ;
            }

            mListener.onGetVerificationCode(phone);
            showCountDown();
        }else{

            String phone = null;
            String code = null ;
            // In set-password mode the password and its confirmation travel in the phone and code
            // variables, so onSubmit receives them under those parameter names with isSetPwd true.
            if(mIsSetPwd){
                phone = mPwdEt.getText().toString().trim();
                code = mConfirmPwdEt.getText().toString().trim();

                // The match check runs before checkNull, so two empty password fields pass here
                // and are rejected as empty below.
                if(!phone.equals(code)){
                    runUI("两次输入不一致");
                    return ;
                }

            }else{
                phone = mPhoneEt.getText().toString().trim();
                code = mCodeEt.getText().toString().trim();
            }

            if(checkNull(phone,code)){
                runUI("输入不能为空");
                return ;
            }


            mListener.onSubmit(phone,code,mIsSetPwd,this);
        }
    }

    private boolean checkNull(String phone,String code){

        // TextUtils.isEmpty also counts null as empty.
        return TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) ;
    }

    public void updateToSetPwd(){
        mPhoneEt.setVisibility(View.GONE);
        ((LinearLayout)mCodeEt.getParent()).setVisibility(View.GONE);
        mPwdEt.setVisibility(View.VISIBLE);
        mConfirmPwdEt.setVisibility(View.VISIBLE);
        mTitleTv.setText("设置密码");

        mIsSetPwd = true ;
    }

    private void showCountDown(){

        // Stays disabled until onFinish runs with mIsStop false, so only one timer is normally
        // live and the timer field holds it for dismiss to cancel.
        mGetVerificationCodeTv.setEnabled(false);
        String time = Utils.getString(Utils.getIdentifier("hand_v3_login_vification_code_count_down","string"));
        int countDown = Utils.getInt(Utils.getIdentifier("hand_v3_sms_count_down","integer"));
        mGetVerificationCodeTv.setText(time+countDown);
        // The integer resource is in seconds, e.g. 60 gives 60000 ms with a tick every 1000 ms;
        // onTick divides by 1000, so 45500 ms left shows 45 next to the text.
        timer = new CountDownTimer(countDown*1000 ,1000 ){
            @Override
            public void onTick(long millisUntilFinished) {
                if(!mIsStop){
                    String codeTips = (millisUntilFinished/1000+time);
                    mGetVerificationCodeTv.setText(codeTips);
                }
            }
            @Override
            public void onFinish() {
                if(!mIsStop){
                    mGetVerificationCodeTv.setEnabled(true);
                    mGetVerificationCodeTv.setText(Utils.getString(Utils.getIdentifier("hand_v3_login_get_vification_code_tv_text","string")));
                }
            }
        }.start();
    }

    public void setListener(OnDialogClickListener listener){
        this.mListener = listener ;
    }


    /**
     * Posts the toast through the Activity's UI thread, so it can be called from any thread.
     */
    private void runUI(final String text){
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
            }
        });
    }
    public interface OnDialogClickListener{

        void onSubmit(String phone,String code,boolean isSetPwd,TouristBindPhoneDialog dialog);
        void onGetVerificationCode(String phone);
        void onCancel(TouristBindPhoneDialog dialog);
    }
}
