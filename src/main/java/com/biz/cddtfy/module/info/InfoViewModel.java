/*
 * Requests the notice list through InfoModel and publishes a successful reply's data on infos; a
 * reply that is not ok goes to sendError instead.
 */
package com.biz.cddtfy.module.info;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.cddtfy.entity.InfoEntity;

import java.util.List;

public class InfoViewModel extends BaseViewModel {
    public MutableLiveData<List<InfoEntity>> infos = new MutableLiveData<>();

    public void findNoticeList() {
        submitRequest(InfoModel.findNoticeList(), json -> {
            if (json.isOk()) {
                // postValue may be called from any thread, so it does not matter which thread runs
                // this callback.
                infos.postValue(json.data);
            } else {
                sendError(json);
            }
        });
    }
}
