/*
 * Sends the list and quit requests through BaseViewModel.submitRequest and publishes the results
 * on LiveData that the fragment observes; failed responses go to sendError. postValue lets results
 * be set from any thread.
 */
package com.biz.cddtfy.module.factorer;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.cddtfy.entity.FactorerManagerEntity;

import java.util.List;

public class FactorerManagerViewModel extends BaseViewModel {
    public MutableLiveData<List<FactorerManagerEntity>> mFactorerLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> istrueLiveData = new MutableLiveData<>();//是否离职

    public void getFactorerManagerList(String nameOrTel,int page) {
        submitRequest(FactorderManagerModel.apiFactorerList(nameOrTel,page), json -> {
            // A response counts as success if isOk() is true or the code is 200; only the page's
            // dataList is posted, and the fragment handles it being null.
            if (json.isOk() || json.code == 200) {
                mFactorerLiveData.postValue(json.data.dataList);
            } else {
                sendError(json);
            }
        });
    }


    public void setIstrue(long id) {
        submitRequest(FactorderManagerModel.apiIstrue(id), json -> {
            if (json.isOk() || json.code == 200) {
                // The value is always true; only the event itself matters to the observer.
                istrueLiveData.postValue(true);
            } else {
                sendError(json);
            }
        });
    }


}
