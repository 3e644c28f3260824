/*
 * Fetches one worker's detail by id and publishes it through mWorkerContentLiveData, while
 * failures go to sendError and leave the value unchanged.
 */
package com.biz.cddtfy.module.factorer.workercontent;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.cddtfy.entity.WorkerContentEntity;

public class WorkerContentViewModel extends BaseViewModel {
    public MutableLiveData<WorkerContentEntity> mWorkerContentLiveData = new MutableLiveData<>();

    public void getWorkerContent(long id) {
        submitRequest(WorkerContentModel.apiRecord(id), value -> {
            if (value.isOk()) {
                mWorkerContentLiveData.postValue(value.data);
            } else {
                sendError(value);
            }
        });
    }
}
