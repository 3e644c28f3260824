/*
 * Wraps LoginModel requests through submitRequest and publishes results through LiveData. Failed
 * responses go to sendError. Both login paths post to the same userMessage, so any screen
 * observing it reacts the same way whichever method succeeded. findUpdateAppVersion fills
 * updateAppEntity, and getCode only reports success with a toast.
 */
package com.biz.cddtfy.module.login;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.widget.Toast;

import com.biz.app.DTApp;
import com.biz.base.BaseViewModel;
import com.biz.cddtfy.entity.UserInfoEntity;
import com.blankj.utilcode.util.SPUtils;

public class LoginViewModel extends BaseViewModel {



	private MutableLiveData<UserInfoEntity> userMessage = new MutableLiveData<>();

	private MutableLiveData<UpdateAppEntity> updateAppEntity = new MutableLiveData<>();

	private int code;

	public void userLogin(String mobile, String password) {

		// On success the user info is stored globally in DTApp before observers are notified.
		submitRequest(LoginModel.userLogin(mobile, password), json -> {
			if (json.isOk()) {

				DTApp.setUserInfo(json.data);

				// KEY_PASSWORD_SAVE defaults to false, so credentials are kept only when that flag
				// was set. Otherwise both are overwritten with empty strings, and
				// PassLoginActivity then starts with blank fields.
				if (SPUtils.getInstance().getBoolean(PassLoginActivity.KEY_PASSWORD_SAVE, false)) {

					SPUtils.getInstance().put(PassLoginActivity.KEY_USERNAME, mobile);
					SPUtils.getInstance().put(PassLoginActivity.KEY_PASSWORD, password);

				} else {
					SPUtils.getInstance().put(PassLoginActivity.KEY_USERNAME, "");
					SPUtils.getInstance().put(PassLoginActivity.KEY_PASSWORD, "");
				}

				// postValue may be called from any thread, and observers receive the value on the
				// main thread.
				userMessage.postValue(json.data);

			} else {
				sendError(json);
			}
		});

	}

	public void findUpdateAppVersion() {

		submitRequest(LoginModel.findUpdateAppVersion(), json -> {
			if (json.isOk()) {

				updateAppEntity.postValue(json.data);

			} else {
				sendError(json);
			}
		});

	}


	public void getCode(String phone, Context context){

		submitRequest(LoginModel.getCode(phone), json -> {
			if (json.isOk()) {

				// The toast uses the context passed in by the caller.
				Toast.makeText(context,"验证码发送成功",Toast.LENGTH_SHORT).show();
			} else {
				sendError(json);
			}
		});

	}

	public MutableLiveData<UserInfoEntity> getUserMessage() {return userMessage; }


	public MutableLiveData<UpdateAppEntity> getUpdateAppEntity() {return updateAppEntity; }
	/**
	 * Code login stores the user in DTApp like userLogin, but leaves the saved username and
	 * password preferences untouched.
	 */
	public void mailLogin(String phone, String code) {

		submitRequest(LoginModel.codeLogin(phone, code), json -> {
			if (json.isOk()) {

				DTApp.setUserInfo(json.data);


				userMessage.postValue(json.data);

			} else {
				sendError(json);
			}
		});


	}
}
