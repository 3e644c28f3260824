/*
 * Holds the LiveData for the health-check screens. It runs the HealthCheckModel requests through
 * the base submitRequest. On success it posts the payload to the matching LiveData; on a failed
 * response it passes the response to sendError. postValue is used because the callbacks may run
 * off the main thread. The list and details values have public getters, while the four report
 * values are package-private fields.
 */
package com.biz.cddtfy.module.healthcheck;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.http.BasePaging;
import com.biz.http.ResponseJson;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class HealthCheckViewModel extends BaseViewModel {
    /**
     * Only a non-null list is posted here, so list observers can use the value directly.
     */
    private MutableLiveData<List<HealthPersonEntity>> healthPersonEntityList = new MutableLiveData<>();
    private MutableLiveData<HealthPersonDetailsEntity> healthPersonDetailsEntity = new MutableLiveData<>();

    MutableLiveData<HealthFormEntity> healthFormEntityMutableLiveData = new MutableLiveData<>();
    MutableLiveData<List<Long>> healthAgeFormEntityMutableLiveData = new MutableLiveData<>();
    MutableLiveData<HealthPieEntity> healthPieEntityMutableLiveData = new MutableLiveData<>();
    MutableLiveData<List<Long>> healthAgePieEntityMutableLiveData = new MutableLiveData<>();


    public void findHealthPersonList(HealthPersonQueryParams queryParams) {
        Observable<ResponseJson<BasePaging<HealthPersonEntity>>> observable =
                HealthCheckModel.findHealthPersonList(queryParams);
        submitRequest(observable, responseJson -> {
            if (responseJson.isOk()) {
                List<HealthPersonEntity> entityList = responseJson.data.dataList;
                // A missing dataList is posted as an empty list. That way a page with no rows
                // still reaches the observer and stops its indicators.
                healthPersonEntityList.postValue(entityList == null ? new ArrayList<>() : entityList);
            } else {
                sendError(responseJson);
            }
        });
    }

    public void findHealthPersonDetails(String id) {
        submitRequest(HealthCheckModel.findHealthPersonDetails(id), json -> {
            if (json.isOk()) {
                // Unlike the report methods, a null data is posted as is; the details fragment
                // treats it as "not found".
                healthPersonDetailsEntity.postValue(json.data);
            } else {
                sendError(json);
            }
        });
    }

    public void reportFormLine(Long orgId, Long lineId, Long bidSectionId, Long point, String position, String year, String month) {
        submitRequest(HealthCheckModel.reportFormLine(orgId, lineId, bidSectionId, point, position, year, month), json -> {
            // In all four report methods, an ok response with null data goes to sendError instead
            // of posting null.
            if (json.isOk() && json.data != null) {
                healthFormEntityMutableLiveData.postValue(json.data);
            } else {
                sendError(json);
            }
        });
    }

    public void reportAgeFormLine(Long orgId, Long lineId, Long bidSectionId, Long point, String position, String year, String month) {
        submitRequest(HealthCheckModel.reportAgeForm(orgId, lineId, bidSectionId, point, position, year), json -> {
            if (json.isOk() && json.data != null) {
                healthAgeFormEntityMutableLiveData.postValue(json.data);
            } else {
                sendError(json);
            }
        });
    }

    public void reportFormPie(Long orgId, Long lineId, Long bidSectionId, Long point, String position, String year, String month) {
        submitRequest(HealthCheckModel.reportFormPie(orgId, lineId, bidSectionId, point, position, year, month), json -> {
            if (json.isOk() && json.data != null) {
                healthPieEntityMutableLiveData.postValue(json.data);
            } else {
                sendError(json);
            }
        });
    }

    public void reportAgeFormPie(Long orgId, Long lineId, Long bidSectionId, Long point, String position, String year, String month) {
        submitRequest(HealthCheckModel.reportAgeFormPie(orgId, lineId, bidSectionId, point, position, year, month), json -> {
            if (json.isOk() && json.data != null) {
                healthAgePieEntityMutableLiveData.postValue(json.data);
            } else {
                sendError(json);
            }
        });
    }

    public MutableLiveData<List<HealthPersonEntity>> getHealthPersonEntityList() {
        return healthPersonEntityList;
    }

    public MutableLiveData<HealthPersonDetailsEntity> getHealthPersonDetailsEntity() {
        return healthPersonDetailsEntity;
    }
}
