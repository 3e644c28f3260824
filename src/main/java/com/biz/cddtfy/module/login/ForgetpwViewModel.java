/*
 * Runs the two network calls of the forgot-password flow through submitRequest. A sent code is
 * confirmed with a toast and a successful reset is published on resetResult. Any non-ok reply goes
 * to sendError.
 */
package com.biz.cddtfy.module.login;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.widget.Toast;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import rx.Observable;

public class ForgetpwViewModel extends BaseViewModel {

    /**
     * Receives true only on success. postValue lets the request callback publish it from any
     * thread.
     */
    public MutableLiveData<Boolean> resetResult = new MutableLiveData<>();

    public void getCode(String phone, Context context) {
        submitRequest(LoginModel.getCode(phone), json -> {
            if (json.isOk()) {
                // The toast uses the context passed in by the caller.
                Toast.makeText(context, "验证码发送成功", Toast.LENGTH_SHORT).show();
            } else {
                sendError(json);
            }
        });
    }

    public void resetPassword(String tel, String code, String password) {
        submitRequest(resetPasswordOb(tel, code, password), json -> {
            if (json.isOk()) {
                resetResult.postValue(true);
            } else {
                sendError(json);
            }
        });
    }

    private static Observable<ResponseJson<Object>> resetPasswordOb(String tel, String code, String password) {
        // A POST whose body carries tel, code and password. The reply is parsed as a ResponseJson
        // with an untyped payload.
        return RestRequest.<ResponseJson<Object>>builder()
                .url("/user/resetPassword")
                .restMethod(RestMethodEnum.POST)
                .addBody("tel", tel)
                .addBody("code", code)
                .addBody("password", password)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {}.getType())
                .requestJson();
    }
}
