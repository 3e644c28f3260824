/*
 * Builds the login-related REST requests as Observables through RestRequest, each parsed into a
 * ResponseJson of the matching entity type. Both login calls add a map step that stores the
 * returned user data in SPUtils under TOKEN when the response is ok, before any subscriber sees
 * it. The SMS code call is a GET with the phone in the query string. The update check is a POST
 * tagged with appType android.
 */
package com.biz.cddtfy.module.login;

import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.CodeEntity;
import com.biz.cddtfy.entity.UserInfoEntity;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.RestRequest;
import com.biz.util.GsonUtil;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;

import rx.Observable;
import rx.functions.Func1;

public class LoginModel {


	/**
	 * Posts the username and password fields. The map step returns the response unchanged and only
	 * adds the storage side effect.
	 */
	public static Observable<ResponseJson<UserInfoEntity>> userLogin(String mobile, String password) {

		return RestRequest.<ResponseJson<UserInfoEntity>>builder()
				.url(R.string.api_login)
				.restMethod(RestMethodEnum.POST)
				.addBody("username", mobile)
				.addBody("password", password)
				.setToJsonType(new TypeToken<ResponseJson<UserInfoEntity>>(){

				}.getType())
				.requestJson().map(new Func1<ResponseJson<UserInfoEntity>, ResponseJson<UserInfoEntity>>() {
					@Override
					public ResponseJson<UserInfoEntity> call(ResponseJson<UserInfoEntity> json) {

						if (json.isOk()) {
							// The whole data object is serialized as JSON under TOKEN. A failed
							// response leaves any earlier stored value untouched.
							SPUtils.getInstance().put("TOKEN", GsonUtil.toJson(json.data));
						}
						return json;

					}
				});

	}

	/**
	 * Same flow as userLogin, but it posts tel and code to the code_login endpoint.
	 */
	public static Observable<ResponseJson<UserInfoEntity>> codeLogin(String mobile, String code) {

		return RestRequest.<ResponseJson<UserInfoEntity>>builder()
				.url(R.string.code_login)
				.restMethod(RestMethodEnum.POST)
				.addBody("tel", mobile)
				.addBody("code", code)
				.setToJsonType(new TypeToken<ResponseJson<UserInfoEntity>>(){

				}.getType())
				.requestJson().map(new Func1<ResponseJson<UserInfoEntity>, ResponseJson<UserInfoEntity>>() {
					@Override
					public ResponseJson<UserInfoEntity> call(ResponseJson<UserInfoEntity> json) {

						if (json.isOk()) {
							SPUtils.getInstance().put("TOKEN", GsonUtil.toJson(json.data));
						}
						return json;

					}
				});

	}

	public static Observable<ResponseJson<CodeEntity>> getCode(String mobile) {

		// The phone is appended to the query as-is, and the request sends no body.
		String url = "/api/send/sms/sendLoginCode?phone="+mobile;


		return RestRequest.<ResponseJson<CodeEntity>>builder()
				.url(url)
				.restMethod(RestMethodEnum.GET)
				.setToJsonType(new TypeToken<ResponseJson<CodeEntity>>(){

				}.getType())
				.requestJson();


	}

	public static Observable<ResponseJson<UpdateAppEntity>> findUpdateAppVersion() {



		return RestRequest.<ResponseJson<UpdateAppEntity>>builder()
				.url(R.string.api_update_app)
				.restMethod(RestMethodEnum.POST)
				.addBody("appType", "android")
				.setToJsonType(new TypeToken<ResponseJson<UpdateAppEntity>>(){

				}.getType())
				.requestJson();

	}

}
