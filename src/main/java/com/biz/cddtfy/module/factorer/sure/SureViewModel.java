/*
 * Holds the LiveData the sure screen observes and fills it from four requests made through
 * submitRequest. Each callback treats isOk() or code 200 as success and posts json.data, or true
 * for the claim, with postValue, which may be called from any thread. Any other reply goes to
 * sendError.
 */
package com.biz.cddtfy.module.factorer.sure;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.cddtfy.entity.OrgEntity;
import com.biz.cddtfy.entity.SureEntity;
import com.biz.cddtfy.entity.WorkerContentEntity;
import com.biz.cddtfy.module.common.CommonModel;
import com.biz.cddtfy.module.factorer.workercontent.WorkerContentModel;

import java.util.List;

public class SureViewModel extends BaseViewModel {
    /**
     * 确认结果 liveData
     */
    public MutableLiveData<Boolean> isSure = new MutableLiveData<>();

    public MutableLiveData<List<OrgEntity>> lineList = new MutableLiveData<>();
    /**
     * Shared by the section (BD) and work point (GD) queries, so observers must tell the two
     * replies apart themselves.
     */
    public MutableLiveData<List<OrgEntity>> orgWithTypeList = new MutableLiveData<>();

    /**
     * Filled from WorkerContentModel.apiRecord for one worker id.
     */
    public MutableLiveData<WorkerContentEntity> mWorkerContentLiveData= new MutableLiveData<>();


    public void getWorkerContent(long id){
        submitRequest(WorkerContentModel.apiRecord(id), json -> {
            if (json.isOk()||json.code==200){
                mWorkerContentLiveData.postValue(json.data);
            }else {
                sendError(json);
            }
        });
    }
    /**
     * 查询某个标段或工点
     */
    public void findOrgListByOrgType(Long orgId, int orgTypeId) {
        submitRequest(CommonModel.findOrgListByOrgType(orgId,orgTypeId), json -> {
            if (json.isOk()||json.code==200){
                orgWithTypeList.postValue(json.data);
            }else {
                sendError(json);
            }
        });
    }

    public void findLineList() {
        submitRequest(CommonModel.findLineList(), json -> {
            if (json.isOk()||json.code==200){
                lineList.postValue(json.data);
            }else {
                sendError(json);
            }
        });
    }

    public void sure(SureEntity sureEntity) {
        submitRequest(SureModel.apiSure(sureEntity), json -> {
            if (json.isOk()||json.code==200){
                // Only true is ever posted; failures reach the screen through sendError instead.
                isSure.postValue(true);
            }else {
                sendError(json);
            }
        });
    }
}
