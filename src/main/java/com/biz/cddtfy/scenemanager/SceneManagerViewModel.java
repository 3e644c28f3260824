/*
 * Runs the two record requests through submitRequest and exposes their results as public LiveData:
 * today's totals for a given day, and per-month entries for a year. Failures go to sendError and
 * post nothing.
 */
package com.biz.cddtfy.scenemanager;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.cddtfy.entity.HistoryEntity;
import com.biz.cddtfy.entity.TodayRecordEntity;

import java.util.List;

public class SceneManagerViewModel extends BaseViewModel {

    public MutableLiveData<TodayRecordEntity> mTodayRecordEntityLiveData = new MutableLiveData<>();
    public MutableLiveData<List<HistoryEntity>> mHistoryLiveData = new MutableLiveData<>();

    public void getRecord(String day) {

        submitRequest(SceneModel.apiRecord(day), json -> {

            if (json.isOk()) {

                // Posted even when null; TodayFragment hides its progress view before it checks
                // for null.
                mTodayRecordEntityLiveData.postValue(json.data);
            } else {
                sendError(json);
            }
        });
    }

    public void getHistoryList(long years) {

        submitRequest(SceneModel.apiHistoryList(years), json -> {

            if (json.isOk()) {
                // Posted as is, even when null or empty. HistoryFragment skips only null.
                mHistoryLiveData.postValue(json.data);

            } else {
                sendError(json);

            }

        });
    }
}
