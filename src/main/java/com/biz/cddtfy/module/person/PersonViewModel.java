/*
 * Issues the person module's requests through PersonModel and publishes their outcomes on LiveData
 * fields that fragments observe. Each request method passes a PersonModel call to submitRequest
 * with a callback. When response.isOk() is true, the callback posts the data or a true flag;
 * otherwise it passes the response to sendError and leaves the method's own LiveData untouched.
 * Results use postValue, so they may be set from a background thread and reach observers later on
 * the main thread. Each LiveData keeps only its latest value, which a newly attached observer
 * receives at once.
 */
package com.biz.cddtfy.module.person;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.cddtfy.entity.PersonDetailEntity;
import com.biz.cddtfy.entity.PersonalStateEntity;
import com.biz.cddtfy.module.work.WorkQueryParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonViewModel extends BaseViewModel {
    /**
     * Holds one page of temperature rows at a time. TemperatureFragment decides whether to replace
     * or append them by its own page counter.
     */
    private MutableLiveData<List<PersonTemperatureEntity.ItemEntity>> personTemperatureList = new MutableLiveData<>();
    /**
     * Flag LiveData such as this one only ever receive true. A failed call leaves them unchanged,
     * so observers react only to success.
     */
    private MutableLiveData<Boolean> updatePersonTemperatureStatus = new MutableLiveData<>();
    private MutableLiveData<Boolean> savePersonStatus = new MutableLiveData<>();
    private MutableLiveData<List<PersonHistoryEntity.Item>> personHistoryList = new MutableLiveData<>();
    /**
     * Typed as PersonSaveParams, so a stored record comes back in the same shape that savePerson
     * sends.
     */
    private MutableLiveData<PersonSaveParams> personDetails = new MutableLiveData<>();

    private MutableLiveData<PersonReportEntity> personReport = new MutableLiveData<>();

    //人员列表
    public MutableLiveData<PersonalStateEntity> mPersonalStateManagementLiveData = new MutableLiveData<>();
    //全部进场
    public MutableLiveData<Boolean> allInPostSuccess = new MutableLiveData<>();
    //全部出场
    public MutableLiveData<Boolean> allOutPostSuccess = new MutableLiveData<>();
    //进场
    public MutableLiveData<Boolean> inPostSuccess = new MutableLiveData<>();
    //出场
    public MutableLiveData<Boolean> outPostSuccess = new MutableLiveData<>();
    //员工详细信息
    public MutableLiveData<PersonDetailEntity> personDetail = new MutableLiveData<>();

    /**
     * Asks for 20 rows per page, with rows and size both set to 20. TemperatureFragment's
     * load-more check compares its item count with page * 20, so this number and that one must
     * match. For example, after page 2 a full result leaves 40 items, and a third load is allowed.
     */
    public void findPersonTemperatureList(int page, String nameOrTel) {

        PersonTemperatureQueryParams entity = new PersonTemperatureQueryParams();
        entity.setNameOrTel(nameOrTel);
        entity.setPage(page);
        entity.setRows(20);
        entity.setSize(20);

        submitRequest(PersonModel.findPersonTemperatureList(entity), response -> {
            if (response.isOk()) {
                // An OK response with no data posts nothing. No observer callback runs, so a
                // screen waiting on this list gets no signal from this path.
                if (response.data != null) {
                    personTemperatureList.postValue(response.data.getDataList());
                }
            } else {
                sendError(response);
            }
        });
    }

    public void updatePersonTemperature(long id, String temperature, String isolate) {
        submitRequest(PersonModel.updatePersonTemperature(id, temperature, isolate), response -> {
            if (response.isOk()) {
                updatePersonTemperatureStatus.postValue(true);
            } else {
                sendError(response);
            }
        });
    }

    public void savePerson(PersonSaveParams entity) {
        submitRequest(PersonModel.savePerson(entity), response -> {
            if (response.isOk()) {
                savePersonStatus.postValue(true);
            } else {
                sendError(response);
            }
        });
    }

    public void findPersonHistoryList(int page) {
        submitRequest(PersonModel.findPersonHistoryList(page), response -> {
            if (response.isOk()) {
                if (response.data != null) {
                    personHistoryList.postValue(response.data.getDataList());
                } else {
                    personHistoryList.postValue(new ArrayList<>());
                }
            } else {
                sendError(response);
            }
        });
    }

    public void findPersonHistoryDetails(long id) {
        submitRequest(PersonModel.findPersonHistoryDetails(id), response -> {
            if (response.isOk()) {
                // response.data is posted even when it is null.
                personDetails.postValue(response.data);
            } else {
                sendError(response);
            }
        });
    }

    public void findPersonReport(WorkQueryParams workQueryParams) {
        submitRequest(PersonModel.findPersonReport(workQueryParams), response -> {
            if (response.isOk()) {
                // Posts null too when the response has no data. PersonReportFragment reacts to
                // null by hiding its report view.
                personReport.postValue(response.data);
            } else {
                sendError(response);
            }
        });
    }

    public MutableLiveData<PersonSaveParams> getPersonDetails() {
        return personDetails;
    }

    public MutableLiveData<Boolean> getUpdatePersonTemperatureStatus() {
        return updatePersonTemperatureStatus;
    }

    public MutableLiveData<List<PersonTemperatureEntity.ItemEntity>> getPersonTemperatureList() {
        return personTemperatureList;
    }

    public MutableLiveData<Boolean> getSavePersonStatus() {
        return savePersonStatus;
    }

    public MutableLiveData<List<PersonHistoryEntity.Item>> getPersonHistoryList() {
        return personHistoryList;
    }

    public MutableLiveData<PersonReportEntity> getPersonReport() {
        return personReport;
    }

    /**
     * 获取进场退场人员
     */
    public void getPersonList(Map<String, Object> params) {
        // Fills the public mPersonalStateManagementLiveData field directly. The in/out methods
        // below likewise post to public fields, which have no getters.
        submitRequest(PersonModel.getPersonList(params), response -> {
            if (response.isOk()) {
                mPersonalStateManagementLiveData.postValue(response.data);
            } else {
                sendError(response);
            }
        });
    }

    public void allInPost(Map<String, Object> params) {
        submitRequest(PersonModel.allInPost(params), response -> {
            if (response.isOk()) {
                allInPostSuccess.postValue(true);
            } else {
                sendError(response);
            }
        });
    }

    /**
     * Takes no parameters, unlike allInPost, so the request carries only what
     * PersonModel.allOutPost builds itself.
     */
    public void allOutPost() {
        submitRequest(PersonModel.allOutPost(), response -> {
            if (response.isOk()) {
                allOutPostSuccess.postValue(true);
            } else {
                sendError(response);
            }
        });
    }

    public void inPost(Map<String, Object> params) {
        submitRequest(PersonModel.inPost(params), response -> {
            if (response.isOk()) {
                inPostSuccess.postValue(true);
            } else {
                sendError(response);
            }
        });
    }

    public void outPost(String result) {
        submitRequest(PersonModel.outPost(result), response -> {
            if (response.isOk()) {
                outPostSuccess.postValue(true);
            } else {
                sendError(response);
            }
        });
    }

    public void personDetail(String result) {
        submitRequest(PersonModel.personDetail(result), response -> {
            if (response.isOk()) {
                personDetail.postValue(response.data);
            } else {
                sendError(response);
            }
        });
    }
}
