/*
 * Builds the password-reset form from resources found by name and handles three clicks: get code,
 * submit and back. Get code checks the phone, requests an SMS code of the reset type and starts a
 * button countdown. Submit checks all three fields and posts phone, password and code. A
 * successful reset, or the back button, removes this fragment from its parent FragmentManager. The
 * countdown timer is kept in a field so onDestroyView can stop it before the views it writes to
 * are gone.
 */
package com.meltavio.sdk.v3.login.forget;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.meltavio.sdk.v3.api.CommonApi;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.utils.RequestMapUtils;
import com.meltavio.sdk.v3.utils.Utils;

/**
 * 找回密码: 手机号 + 验证码 (api/getMobileCode) + 新密码 (api/reSetPassword)。
 * 返回或重置成功后把自己从所在的 FragmentManager 移除。
 */
public class ForgetPasswordFragment extends Fragment implements View.OnClickListener {
    /** 找回密码用的验证码类型 (登录用 "4") */
    private static final String CODE_TYPE_RESET = "2";

    private EditText mPhoneEt;
    private EditText mCodeEt;
    private EditText mPasswordEt;
    private TextView mGetCodeTv;
    /**
     * Set only by showCountDown and cleared in onDestroyView; the timer's callbacks write into
     * mGetCodeTv.
     */
    private CountDownTimer mTimer;

    public ForgetPasswordFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and ids are looked up by name through Utils.getIdentifier, so renaming a resource
        // only breaks at run time.
        View view = inflater.inflate(Utils.getIdentifier("hand_v3_fragment_forget_password", "layout"), container, false);
        mPhoneEt = view.findViewById(Utils.getIdentifier("hand_v3_forget_phone_et", "id"));
        mCodeEt = view.findViewById(Utils.getIdentifier("hand_v3_forget_code_et", "id"));
        mPasswordEt = view.findViewById(Utils.getIdentifier("hand_v3_forget_pwd_et", "id"));
        mGetCodeTv = view.findViewById(Utils.getIdentifier("hand_v3_forget_get_code_tv", "id"));
        mGetCodeTv.setOnClickListener(this);
        view.findViewById(Utils.getIdentifier("hand_v3_forget_submit_bt", "id")).setOnClickListener(this);
        view.findViewById(Utils.getIdentifier("hand_v3_forget_back_iv", "id")).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The get-code view is matched through its stored reference; the other two ids are looked
        // up again on every click.
        if (v.getId() == mGetCodeTv.getId()) {
            getCode();
        } else if (v.getId() == Utils.getIdentifier("hand_v3_forget_submit_bt", "id")) {
            resetPassword();
        } else if (v.getId() == Utils.getIdentifier("hand_v3_forget_back_iv", "id")) {
            close();
        }
    }

    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            toast(Utils.getString(Utils.getIdentifier("hand_v3_login_phone_not_null", "string")));
            return false;
        }
        // Only the length is checked, so any 11 characters pass, digits or not.
        if (phone.length() != 11) {
            toast("当前手机号码不对噢");
            return false;
        }
        return true;
    }

    private void getCode() {
        String phone = mPhoneEt.getText().toString().trim();
        if (!checkPhone(phone)) {
            return;
        }
        // The request runs through applySchedulers, so the observer's callbacks arrive on whatever
        // thread that helper chooses.
        CommonNetworkApi.getService(CommonApi.class)
                .getVerificationCode(RequestMapUtils.getInstance().getVificationParams(phone, CODE_TYPE_RESET))
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        toast("验证码已发送");
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        toast(e.getMessage());
                    }
                }));
        // The countdown starts as soon as the request is issued, without waiting for the server's
        // answer, and it runs on failure too.
        showCountDown();
    }

    private void showCountDown() {
        mGetCodeTv.setEnabled(false);
        final String time = Utils.getString(Utils.getIdentifier("hand_v3_login_vification_code_count_down", "string"));
        // The length of the countdown comes from an integer resource, in seconds.
        int countDown = Utils.getInt(Utils.getIdentifier("hand_v3_sms_count_down", "integer"));
        mGetCodeTv.setText(countDown + time);
        // For example, 60 gives a 60 000 ms timer that ticks once a second.
        mTimer = new CountDownTimer(countDown * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the time left: 59 400 ms left shows 59.
                mGetCodeTv.setText((millisUntilFinished / 1000) + time);
            }

            @Override
            public void onFinish() {
                // Re-enables the button only when the full countdown has run; nothing else turns
                // it back on.
                mGetCodeTv.setEnabled(true);
                mGetCodeTv.setText(Utils.getString(Utils.getIdentifier("hand_v3_login_get_vification_code_tv_text", "string")));
            }
        }.start();
    }

    private void resetPassword() {
        String phone = mPhoneEt.getText().toString().trim();
        String code = mCodeEt.getText().toString().trim();
        String password = mPasswordEt.getText().toString().trim();
        // Checks run in order (phone, code, password), so only the first problem is shown as a
        // toast.
        if (!checkPhone(phone)) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            toast("验证码不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toast("密码不能为空");
            return;
        }
        // The argument order is phone, password, code, matching the setPasswrod helper.
        CommonNetworkApi.getService(CommonApi.class)
                .setPassword(RequestMapUtils.getInstance().setPasswrod(phone, password, code))
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> response) {
                        toast("密码重置成功，请使用新密码登录");
                        // The toast uses the application context, so it still shows after close
                        // removes the fragment.
                        close();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        toast(e.getMessage());
                    }
                }));
    }

    private void close() {
        // Guards against a remove when the fragment is no longer attached, for example a late
        // network callback after the user already went back.
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    private void toast(String msg) {
        // Uses Utils.getContext() rather than getActivity(), so it works when the fragment is
        // detached.
        Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops onTick from calling setText on a view that has been destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
