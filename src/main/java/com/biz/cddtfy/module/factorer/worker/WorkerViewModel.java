/*
 * Fetches one page of workers and publishes its dataList through mWorkerLiveData.
 */
package com.biz.cddtfy.module.factorer.worker;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.cddtfy.entity.WorkerEntity;

import java.util.List;

public class WorkerViewModel extends BaseViewModel {
    public MutableLiveData<List<WorkerEntity>> mWorkerLiveData = new MutableLiveData<>();

    public void getWorkerList(String name,int page) {
        submitRequest(WorkerModel.apiWorkerList(name,page), value -> {
            if (value.isOk()) {
                // postValue may be called from any thread, and failures go to sendError without
                // posting anything.
                mWorkerLiveData.postValue(value.data.dataList);
            } else {
                sendError(value);
            }
        });
    }
}
