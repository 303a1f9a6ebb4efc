/*
 * Real-name form with two fields and one submit button, shown inside the login screen. Submit
 * requires both fields and posts them. On success, a HandV3LoginActivity host continues its login
 * and any other host is simply finished. Failures only show the error message and leave the form
 * open.
 */
package com.meltavio.sdk.v3.realname;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.meltavio.sdk.v3.api.CommonApi;
import com.meltavio.sdk.v3.bean.result.ResultRemaStatusBody;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.login.HandV3LoginActivity;
import com.meltavio.sdk.v3.utils.RequestMapUtils;
import com.meltavio.sdk.v3.utils.Utils;

/**
 * 登录页里的实名认证: 姓名 + 身份证号, 提交 api/realNameAuth。
 * 成功后继续登录 (HandV3LoginActivity.loginSuccess: 回调并关闭登录页)。
 */
public class HandV3RealNameFragment extends Fragment {
    private EditText mNameEt;
    private EditText mIdCardEt;

    public HandV3RealNameFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Utils.getIdentifier("hand_v3_fragment_real_name", "layout"), container, false);
        mNameEt = view.findViewById(Utils.getIdentifier("hand_v3_real_name_name_et", "id"));
        mIdCardEt = view.findViewById(Utils.getIdentifier("hand_v3_real_name_id_card_et", "id"));
        view.findViewById(Utils.getIdentifier("hand_v3_real_name_submit_bt", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    private void submit() {
        String name = mNameEt.getText().toString().trim();
        String idCard = mIdCardEt.getText().toString().trim();
        // Only emptiness is checked; the ID number's format is left to the server.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            Toast.makeText(Utils.getContext(), "姓名和身份证号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The helper takes the ID number first and the name second.
        CommonNetworkApi.getService(CommonApi.class).realName(RequestMapUtils.getInstance().realName(idCard, name))
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<ResultRemaStatusBody>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultRemaStatusBody> response) {
                        Toast.makeText(Utils.getContext(), "实名认证成功", Toast.LENGTH_SHORT).show();
                        // instanceof is false for a null Activity, so a detached fragment falls
                        // through to the null check below and does nothing.
                        if (getActivity() instanceof HandV3LoginActivity) {
                            ((HandV3LoginActivity) getActivity()).loginSuccess();
                        } else if (getActivity() != null) {
                            // A host that is not the login screen is closed without a login
                            // callback.
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // The message is ExceptionHandle's text or the server msg that
                        // BaseObserver passed on.
                        Toast.makeText(Utils.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
