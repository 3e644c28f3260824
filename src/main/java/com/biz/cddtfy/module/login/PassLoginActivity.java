/*
 * Runs the password login screen. It prefills the username and password saved in SPUtils and
 * enables the login button only when both are non-empty. A tap is refused until the agreement box
 * is checked; otherwise it calls userLogin on the view model. Observing userMessage opens
 * MainActivity and closes this screen. On start it also requests storage and phone-state
 * permissions and ignores the results. The code-login link just finishes this activity.
 */
package com.biz.cddtfy.module.login;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.biz.base.activity.BaseLiveDataActivity;
import com.biz.base.fragment.IntentBuilder;
import com.biz.cddtfy.R;
import com.biz.cddtfy.module.main.MainActivity;
import com.biz.util.RxUtil;
import com.blankj.utilcode.util.SPUtils;
import com.tbruyelle.rxpermissions.Permission;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 密码登录页面
 */
public class PassLoginActivity extends BaseLiveDataActivity<LoginViewModel> {

	/**
	 * The three keys are shared with LoginViewModel.userLogin, which writes the username and
	 * password after a successful login.
	 */
	public static final String KEY_USERNAME = "USERNAME";

	public static final String KEY_PASSWORD = "PASSWORD";

	/**
	 * LoginViewModel keeps the credentials only when this boolean preference is true, and it
	 * defaults to false.
	 */
	public static final String KEY_PASSWORD_SAVE = "SAVE_PASSWORD";

	private TextView tv_register;

	private TextView tv_maillogin;

	private EditText etUserName;

	private EditText etPassword;

	private CheckBox cb_agreement;

	private Button btnLogin;

	private AppCompatImageView ivShowPasswrd;

	private TextView tvVersion;

	private TextView tvPrivacyPolicies;

	private TextView tv_forget;

	private boolean isPasswordShown = true;

	private CompositeSubscription mSubscription;

	/**
	 * Each permission is requested individually through requestEach.
	 */
	private static String[] PERMISSIONS = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE

	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passlogin);
		initViewModel(LoginViewModel.class);
		setTitle("密码登录");

		// The permission request is asynchronous, so initView and bindData run without waiting for
		// it.
		requestPermission();
		initView();
		bindData();


	}

	private void initView() {

		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_maillogin = (TextView) findViewById(R.id.tv_maillogin);
		etUserName = (EditText) findViewById(R.id.edit_username);
		etPassword = (EditText) findViewById(R.id.edit_pwd);
		cb_agreement = (CheckBox) findViewById(R.id.cb_agreement);
		btnLogin = (Button) findViewById(R.id.btn_login);
		ivShowPasswrd = (AppCompatImageView) findViewById(R.id.showPassword);
		tvVersion = (TextView) findViewById(R.id.tv_version);
		tvPrivacyPolicies = (TextView) findViewById(R.id.tv_privacy_policies);
		tv_forget = (TextView) findViewById(R.id.tv_forget);

		// SPUtils.getString returns an empty string for an absent key, so a first launch shows
		// blank fields.
		etUserName.setText(SPUtils.getInstance().getString(KEY_USERNAME));
		etPassword.setText(SPUtils.getInstance().getString(KEY_PASSWORD));


		Click click = new Click();

		tv_register.setOnClickListener(click);
		tv_forget.setOnClickListener(click);



		// When both fields are prefilled, the button becomes enabled as soon as both streams emit.
		Observable.combineLatest(

				RxUtil.textChanges(etUserName),
				RxUtil.textChanges(etPassword),

				(CharSequence c1, CharSequence c2) -> {

					String userName = etUserName.getText().toString();
					String userPwd = etPassword.getText().toString();
					return !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd);

				}).subscribe(aBoolean -> btnLogin.setEnabled(aBoolean));


		RxUtil.click(btnLogin).subscribe(aVoid -> {


			String username = etUserName.getText().toString();
			String password = etPassword.getText().toString();

			// The agreement check comes before the spinner, so a refused tap never shows progress.
			if (!cb_agreement.isChecked()){
				showToast("需同意《隐私协议》");
				return;
			}

			showProgressView();
			mViewModel.userLogin(username, password);


		});


		// The request code 998 pairs with the check in onActivityResult.
		RxUtil.click(tvPrivacyPolicies).subscribe(aVoid ->

				startActivityForResult(new Intent(getActivity(), AgreementActivity.class),998));


		tv_maillogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Finishing returns to the activity underneath, such as LoginActivity2, which
				// opens this screen.
				finish();


			}
		});

	}

	private void bindData() {

		mViewModel.getUserMessage().observe(this, userInfoEntity -> {

			dismissProgressView();

			// finish() removes this screen, so Back from MainActivity does not return to it.
			startActivity(new Intent(getActivity(), MainActivity.class));
			finish();

		});

	}

	private void requestPermission() {


		// API 22 and above go through RxPermissions. Every result and error is ignored. On
		// completion, or straight away on older versions, a 2000 ms delayed no-op is subscribed
		// and held in mSubscription.
		if (Build.VERSION.SDK_INT > 21) {

			getRxPermission().requestEach(PERMISSIONS)
					.subscribe(new Action1<Permission>() {
						@Override
						public void call(Permission permission) {


						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
						}
					}, new Action0() {
						@Override
						public void call() {

							// A new CompositeSubscription replaces any earlier one.
							mSubscription = new CompositeSubscription();
							mSubscription.add(Observable.just(1).delay(2000, TimeUnit.MILLISECONDS)
									.subscribe(new Action1<Integer>() {
										@Override
										public void call(Integer aLong) {

										}
									}));
						}
					});

		} else {

			mSubscription = new CompositeSubscription();
			mSubscription.add(Observable.just(1).delay(2000, TimeUnit.MILLISECONDS)
					.subscribe(new Action1<Integer>() {
						@Override
						public void call(Integer aLong) {

						}
					}));

		}


	}

	class Click implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()){

				case R.id.tv_register:

					Intent intent = new Intent(PassLoginActivity.this,RegisterActivity.class);
					startActivity(intent);

					break;

				case R.id.tv_forget:

					// The forgot-password link opens ForgetpwFragment through
					// IntentBuilder.startParentActivity.
					IntentBuilder.Builder().startParentActivity(getActivity(),ForgetpwFragment.class);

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
