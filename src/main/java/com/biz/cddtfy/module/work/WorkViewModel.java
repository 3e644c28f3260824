/*
 * Exposes three LiveData holders that views observe: work-item lists, the result of a save and a
 * work report. Each request method hands a WorkModel call to submitRequest. In the callback it
 * posts the data on success or passes the response to sendError on failure, so observers see only
 * successful results.
 */
package com.biz.cddtfy.module.work;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;

import java.util.List;

public class WorkViewModel extends BaseViewModel {

    /**
     * Receives only non-null record lists; a successful response that has no data posts nothing.
     */
    private MutableLiveData<List<WorkEntity.Item>> workItemList = new MutableLiveData<>();
    /**
     * Only ever posted true; a failed save is reported through sendError instead.
     */
    private MutableLiveData<Boolean> saveWorkStatus = new MutableLiveData<>();
    private MutableLiveData<WorkReportEntity> workReportEntity = new MutableLiveData<>();

    public void findWorkList(WorkQueryParams queryParams) {
        submitRequest(WorkModel.findWorkList(queryParams), json -> {
            if (json.isOk()) {
                if (json.data != null)
                    workItemList.postValue(json.data.getRecords());
            } else {
                sendError(json);
            }
        });
    }

    public void saveWorkUpdate(WorkSaveParams params) {
        submitRequest(WorkModel.saveWorkUpdate(params),json -> {
            if (json.isOk()){
                saveWorkStatus.postValue(true);
            }else{
                sendError(json);
            }
        });
    }

    public void findWorkReport(WorkQueryParams queryParams) {
        submitRequest(WorkModel.findWorkReport(queryParams),json -> {
            if (json.isOk()){
                // Unlike findWorkList, null data is posted as is, so observers must handle null.
                workReportEntity.postValue(json.data);
            }else{
                sendError(json);
            }
        });
    }

    public MutableLiveData<WorkReportEntity> getWorkReportEntity() {
        return workReportEntity;
    }

    public MutableLiveData<List<WorkEntity.Item>> getWorkItemList() {
        return workItemList;
    }

    public MutableLiveData<Boolean> getSaveWorkStatus() {
        return saveWorkStatus;
    }
}
