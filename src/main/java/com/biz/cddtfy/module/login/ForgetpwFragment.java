/*
 * Forgot-password form that checks its input on the UI side and hands the network work to
 * ForgetpwViewModel. The code button asks for an SMS code and starts a countdown on itself. Submit
 * shows a progress view. A value on resetResult dismisses that view, toasts and closes the screen.
 */
package com.biz.cddtfy.module.login;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.biz.base.fragment.BaseLiveDataFragment;
import com.biz.cddtfy.R;
import com.biz.cddtfy.utils.code.CountDownTimerUtils;
import com.biz.util.RxUtil;

/**
 * 忘记密码：手机号 + 短信验证码 + 新密码
 */
public class ForgetpwFragment extends BaseLiveDataFragment<ForgetpwViewModel> {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model is created on attach, so mViewModel already exists when onViewCreated
        // wires the buttons and the observer.
        initViewModel(ForgetpwViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgetpw, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("忘记密码");
        EditText etPhone = view.findViewById(R.id.et_phone);
        EditText etCode = view.findViewById(R.id.et_code);
        EditText etPassword = view.findViewById(R.id.et_password);
        TextView tvCode = view.findViewById(R.id.tv_code);
        Button btnSubmit = view.findViewById(R.id.btn_submit);

        RxUtil.click(tvCode).subscribe(o -> {
            // Only emptiness is checked; any non-empty text is sent as the phone number.
            if (TextUtils.isEmpty(etPhone.getText())) {
                showToast("请输入手机号");
                return;
            }
            mViewModel.getCode(etPhone.getText().toString(), getActivity());
            // The countdown starts as soon as the request is submitted, without waiting for its
            // reply.
            new CountDownTimerUtils(tvCode, 60000, 1000).start();
        });

        RxUtil.click(btnSubmit).subscribe(o -> {
            if (TextUtils.isEmpty(etPhone.getText()) || TextUtils.isEmpty(etCode.getText())
                    || TextUtils.isEmpty(etPassword.getText())) {
                showToast("请将信息补充完整");
                return;
            }
            showProgressView();
            mViewModel.resetPassword(etPhone.getText().toString(), etCode.getText().toString(),
                    etPassword.getText().toString());
        });

        // Observed with the fragment as owner. Only a successful reset posts a value here.
        mViewModel.resetResult.observe(this, ok -> {
            dismissProgressView();
            showToast("密码重置成功，请重新登录");
            finish();
        });
    }
}
