/*
 * Drives the SMS-code login screen. The login button is enabled only while both the phone and code
 * fields are non-empty. A tap is refused until the agreement box is checked; otherwise it shows
 * progress and calls mailLogin on the view model. The screen then waits for the view model's
 * userMessage LiveData to open MainActivity and close itself. The code link asks the view model to
 * send an SMS and starts a 60-second countdown on that link, and the agreement screen returns
 * through request code 998.
 */
package com.biz.cddtfy.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.biz.base.activity.BaseLiveDataActivity;
import com.biz.cddtfy.R;
import com.biz.cddtfy.module.main.MainActivity;
import com.biz.cddtfy.utils.code.CountDownTimerUtils;
import com.biz.util.RxUtil;

import rx.Observable;

/**
 * 登录页面
 */
public class LoginActivity2 extends BaseLiveDataActivity<LoginViewModel> {


    TextView tv_pass_login;

    TextView tv_register;


    EditText etUserName;

    /**
     * Whatever is typed here goes to mailLogin as the verification code, which
     * LoginModel.codeLogin posts in the code field.
     */
    EditText etPassword;

    Button btnLogin;

    TextView tv_privacy_policies;

    CheckBox cb_agreement;

    TextView tv_code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The layout is set before initView because findViewById needs it. initViewModel runs
        // before initView and bindData because both use mViewModel.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        initViewModel(LoginViewModel.class, true);

        initView();
        bindData();

    }

    private void initView() {

        tv_pass_login = (TextView) findViewById(R.id.tv_pass_login);
        tv_register = (TextView) findViewById(R.id.tv_register);

        etUserName = (EditText) findViewById(R.id.etUserName);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        tv_privacy_policies = (TextView) findViewById(R.id.tv_privacy_policies);
        cb_agreement = (CheckBox) findViewById(R.id.cb_agreement);
        tv_code = (TextView) findViewById(R.id.tv_code);

        Click click = new Click();

        tv_pass_login.setOnClickListener(click);
        tv_register.setOnClickListener(click);
        tv_code.setOnClickListener(click);



        // combineLatest emits once both fields have emitted at least once. The combiner reads the
        // EditTexts directly, so a phone with an empty code yields false and keeps the button
        // disabled.
        Observable.combineLatest(

                RxUtil.textChanges(etUserName),
                RxUtil.textChanges(etPassword),

                (CharSequence c1, CharSequence c2) -> {

                    String userName = etUserName.getText().toString();
                    String userPwd = etPassword.getText().toString();
                    return !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd);

                }).subscribe(aBoolean -> btnLogin.setEnabled(aBoolean));


        RxUtil.click(btnLogin).subscribe(aVoid -> {


            String mobile = etUserName.getText().toString();
            String password = etPassword.getText().toString();

            // The agreement check comes before showProgressView, so a refused tap never shows the
            // spinner.
            if (!cb_agreement.isChecked()){
                showToast("需同意《隐私协议》");
                return;
            }

            // In this class the spinner is dismissed only by the userMessage observer in bindData.
            showProgressView();
            mViewModel.mailLogin(mobile, password);


        });


        // The request code 998 must match the check in onActivityResult for the agreement box to
        // be ticked.
        RxUtil.click(tv_privacy_policies).subscribe(aVoid ->

                startActivityForResult(new Intent(getActivity(), AgreementActivity.class),998));



    }

    private void bindData() {

        // The observer fires when mailLogin posts a successful login. finish() removes this
        // screen, so Back from MainActivity does not return here.
        mViewModel.getUserMessage().observe(this, userInfoEntity -> {

            dismissProgressView();
            startActivity(new Intent(this, MainActivity.class));
            finish();

        });

    }


    private class Click implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){

                case R.id.tv_pass_login:

                    Intent intent = new Intent(LoginActivity2.this, PassLoginActivity.class);
                    startActivity(intent);

                    break;

                case R.id.tv_register:

                    Intent intentRegister = new Intent(LoginActivity2.this, RegisterActivity.class);
                    startActivity(intentRegister);


                    break;

                // An empty phone field returns early, with no SMS request and no countdown.
                case R.id.tv_code:

                     if(TextUtils.isEmpty(etUserName.getText())){
                         return;
                     }
                    mViewModel.getCode(etUserName.getText().toString(),LoginActivity2.this);
                    // The countdown runs 60000 ms with a 1000 ms tick, about 60 updates, and each
                    // tap creates a new timer.
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tv_code, 60000, 1000);
                    mCountDownTimerUtils.start();

                    break;

            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so only a confirmed agreement ticks the box.
        if (requestCode == 998 && resultCode == -1) {
            cb_agreement.setChecked(true);
        }
    }

}
