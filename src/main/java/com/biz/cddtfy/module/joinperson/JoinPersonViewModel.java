/*
 * Issues the two JoinPersonModel requests and publishes successful data on LiveData. onDuty feeds
 * dutyLiveData, which JoinPersonFragment observes, and findJoinPersonReport feeds
 * joinPersonReportEntity, which is exposed through a getter. A reply that is not ok goes to
 * sendError instead of the LiveData.
 */
package com.biz.cddtfy.module.joinperson;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;

import java.util.List;

/**
 * 在蓉在岗人员
 */
public class JoinPersonViewModel extends BaseViewModel {


    private MutableLiveData<JoinPersonReportEntity> joinPersonReportEntity = new MutableLiveData<>();

    /**
     * Package-private with no getter, so JoinPersonFragment, in the same package, reads it
     * directly.
     */
    MutableLiveData<List<OnDutyEntity>> dutyLiveData = new MutableLiveData<>();


    public void findJoinPersonReport(String orgCode, String lineCode, String dbstCode,String pointCode,String position) {
        submitRequest(JoinPersonModel.findJoinPersonReport(orgCode, lineCode, dbstCode,pointCode, position), json ->
        {
            if (json.isOk()) {
                joinPersonReportEntity.postValue(json.data);
            } else {
                sendError(json);
            }
        });
    }

    public void onDuty(Long orgId, Long lineId, Long bidSectionId,
                       String position,String searchTime, String personClockInType) {
        submitRequest(JoinPersonModel.onDuty(orgId, lineId, bidSectionId, position,searchTime, personClockInType), json ->
        {
            if (json.isOk()) {
                // postValue delivers on the main thread, where the fragment's observer redraws the
                // chart.
                dutyLiveData.postValue(json.data);
            } else {
                sendError(json);
            }
        });
    }

    public MutableLiveData<JoinPersonReportEntity> getJoinPersonReportEntity() {
        return joinPersonReportEntity;
    }
}
