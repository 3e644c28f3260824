/*
 * Turns PositionModel requests into LiveData that the scan fragments observe. data carries the
 * site-membership result, isSuccess the clock result, and cardStatisticsMutableLiveData the
 * statistics. Each call goes through submitRequest; an ok response posts its payload, and any
 * other response goes to sendError. postValue lets the callbacks run off the main thread.
 */
package com.biz.cddtfy.module.scancard;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.cddtfy.entity.IdEntity;
import com.biz.cddtfy.entity.ScanPersionEntity;
import com.biz.cddtfy.module.position.PositionModel;

public class AuthNameViewModel extends BaseViewModel {
    public MutableLiveData<IdEntity> data = new MutableLiveData<>();
    public MutableLiveData<Boolean> isSuccess = new MutableLiveData<>();
    public MutableLiveData<CardStatistics> cardStatisticsMutableLiveData = new MutableLiveData<>();

    //验证是否是本工地人员
    public void isThisWorkArea(ScanPersionEntity scanPersionEntity) {
        submitRequest(PositionModel.isThisWorkArea(scanPersionEntity), json -> {
            if (json.isOk()) {
                data.postValue(json.data);
            } else {
                sendError(json);
            }
        });
    }

    //提交打卡定位信息

    public void postLocation(int enterpriseId,
                             String description,
                             String clockType,
                             String latitudes,
                             String longitudes) {
        // A fixed "FILED_MANAGEMENT" value is passed as the last argument of every clock request.
        submitRequest(PositionModel.apiIstrue(
                enterpriseId,
                description, clockType, latitudes,
                longitudes, "FILED_MANAGEMENT"), json -> {
            if (json.isOk()) {
                // Only true is ever posted; a failed request takes the sendError path, so
                // observers hear from isSuccess only on success.
                isSuccess.postValue(true);
            } else {
                sendError(json);
            }
        });

    }

    public void confirm(ScanPersionEntity scanPersionEntity) {
        // The result is not used; the caller finishes without waiting for it.
        submitRequest(PositionModel.confirm(scanPersionEntity), json -> json.isOk());
    }

    public void confirmNoResponse(ScanPersionEntity scanPersionEntity) {
        // An empty error callback is passed, so a failed confirmation gets no action here.
        submitRequest(PositionModel.confirm(scanPersionEntity), json -> json.isOk(), throwable -> {
        });
    }

    /**
     * All paging and filter values are passed to PositionModel unchanged, as strings.
     */
    public void inOROutStatistics(String begin, String end, String pageNo, String pageSize, String workType, String queryType) {
        submitRequest(PositionModel.inOROutStatistics(begin, end, pageNo, pageSize, workType, queryType), json -> {
            if (json.isOk()) {
                cardStatisticsMutableLiveData.postValue(json.data);
            } else {
                sendError(json);
            }
        });
    }
}
