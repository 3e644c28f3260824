package com.biz.base;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.biz.http.HttpResponseCode;
import com.biz.http.ResponseJson;

import java.io.IOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Runs requests on the io scheduler and hands their results to the callbacks on the main thread.
 * Failed responses (sendError) and transport errors are published on the error LiveData, which
 * the base screens observe and show through error(code, msg).
 */
public class BaseViewModel extends ViewModel {

    private final MutableLiveData<RestErrorInfo> errorLiveData = new MutableLiveData<>();
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public MutableLiveData<RestErrorInfo> getErrorLiveData() {
        return errorLiveData;
    }

    /**
     * A transport error goes to the error LiveData.
     */
    protected <T> void submitRequest(Observable<T> observable, Action1<T> onNext) {
        submitRequest(observable, onNext, this::sendThrowable);
    }

    /**
     * The given onError replaces the default error path.
     */
    protected <T> void submitRequest(Observable<T> observable, Action1<T> onNext, Action1<Throwable> onError) {
        subscriptions.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError));
    }

    /**
     * Publishes a failed response. An ok response publishes nothing.
     */
    protected void sendError(ResponseJson json) {
        if (json == null) {
            errorLiveData.postValue(new RestErrorInfo(HttpResponseCode.UNKNOW_ERROR_CODE.code, HttpResponseCode.UNKNOW_ERROR_CODE.msg));
        } else if (!json.isOk()) {
            errorLiveData.postValue(new RestErrorInfo(json));
        }
    }

    private void sendThrowable(Throwable throwable) {
        String msg = throwable instanceof IOException ? "网络连接失败，请检查网络" : throwable.getMessage();
        errorLiveData.postValue(new RestErrorInfo(msg == null ? HttpResponseCode.UNKNOW_ERROR_CODE.msg : msg));
    }

    @Override
    protected void onCleared() {
        subscriptions.clear();
        super.onCleared();
    }
}
