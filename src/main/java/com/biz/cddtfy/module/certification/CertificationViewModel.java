/*
 * Sends an ID-card number for verification and publishes the returned IdEntity through
 * idCardLiveData, or passes a failed response to sendError.
 */
package com.biz.cddtfy.module.certification;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.cddtfy.entity.IdEntity;
import com.biz.http.ResponseJson;

import java.util.ArrayList;
import java.util.List;

public class CertificationViewModel extends BaseViewModel {

    public MutableLiveData<IdEntity> idCardLiveData = new MutableLiveData<>();

    public CertificationViewModel() {
        super();

    }

    public void apiIdcardVerification(String idCard){
        // The request takes a list, so the single card number is sent as a one-element list.
        List<String> names = new ArrayList<>();
        names.add(idCard);
        submitRequest(CertificationModel.INSTANCE.apiIdcardVerification(names), (ResponseJson<IdEntity> json) -> {
            if(json.isOk()){
                // postValue may be called from any thread; observers receive the value on the main
                // thread.
                idCardLiveData.postValue(json.data);
            } else {
                sendError(json);
            }
        });
    }
}
