/*
 * Runs each PositionModel request through submitRequest and publishes the outcome: a successful
 * reply's data goes to the LiveData for that call, and any other reply goes to sendError.
 * Fragments observe these fields, since the methods return nothing.
 */
package com.biz.cddtfy.module.position;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.cddtfy.entity.CalendarWorkMainEntity;
import com.biz.cddtfy.entity.IdCardEntity;
import com.biz.cddtfy.entity.PersonEntity;
import com.biz.cddtfy.entity.TimeHisItemData;
import com.biz.cddtfy.entity.TodayTimeEntity;

import java.util.List;

public class PositionViewModel extends BaseViewModel {
    /**
     * Set to true after a successful clock save, and never set to false in this class.
     */
    public MutableLiveData<Boolean> isSuccess = new MutableLiveData<>();
    //打卡历史查询
    public MutableLiveData<List<TimeHisItemData>> timeHistList = new MutableLiveData<>();
    //查询打卡统计信息
    public MutableLiveData<TodayTimeEntity> todayTime = new MutableLiveData<>();
    //日历例表
    public MutableLiveData<List<CalendarWorkMainEntity>> workCalendar = new MutableLiveData<>();
    //身份证图片上传识别证件信息
    public MutableLiveData<IdCardEntity> idCardEntityLiveData = new MutableLiveData<>();
    //身份证信息搜索
    public MutableLiveData<List<PersonEntity>> persionEntityListLiveData = new MutableLiveData<>();


    //点位打卡信息
    public void postLocation(int chengdu, String clockAddress, String clockTypeEnum,String latitude, String longitude) {
        // The source is fixed here, so every save made through this method is tagged
        // "LOCATION_DAILY_CLOCK".
        submitRequest(PositionModel.apiIstrue(chengdu, clockAddress,clockTypeEnum, latitude,longitude, "LOCATION_DAILY_CLOCK"), response -> {
            if (response.isOk()) {
                isSuccess.postValue(true);
            } else {
                sendError(response);
            }
        });
    }

    //打卡历史查询
    public void timeHistList(int year) {
        submitRequest(PositionModel.apiTimeHisList(year), response -> {
            if (response.isOk()) {
                timeHistList.postValue(response.data);
            } else {
                sendError(response);
            }
        });
    }

    //查询打卡统计信息
    public void todayTime(String date, Long orgId, Long lineId, Long bidSectionId, String position) {
        submitRequest(PositionModel.apiTodayTime(date, orgId, lineId, bidSectionId,position), response -> {
            if (response.isOk()) {
                todayTime.postValue(response.data);
            } else {
                sendError(response);
            }
        });
    }

    //日历例表
    public void workCalendar(String month) {
        submitRequest(PositionModel.apiWorkCalendar(month), response -> {
            if (response.isOk()) {
                workCalendar.postValue(response.data);
            } else {
                sendError(response);
            }
        });
    }

    //日历例表通过id 查询
    public void workCalendar(String month,String id) {
        // Both overloads post to workCalendar, so an observer cannot tell which request a list
        // came from. With postValue, several replies that arrive before the main thread runs are
        // delivered as the latest one only.
        submitRequest(PositionModel.apiWorkCalendarById(month,id), response -> {
            if (response.isOk()) {
                workCalendar.postValue(response.data);
            } else {
                sendError(response);
            }
        });
    }


    //身份证图片上传识别证件信息
    public void idCardFileSearch(String filePath) {
        submitRequest(PositionModel.idCardVerificationOb(filePath), response -> {
            if (response.isOk()) {
                idCardEntityLiveData.postValue(response.data);
            } else {
                sendError(response);
            }
        });
    }

    //通过身份证号码
    public void idCardSearch(String idCard, int page) {
        submitRequest(PositionModel.personByIdCard(idCard, page), response -> {
            if (response.isOk()) {
                // Only the page's dataList is posted, so the rest of the PageEntity, such as
                // paging details, is dropped.
                persionEntityListLiveData.postValue(response.data.dataList);
            } else {
                sendError(response);
            }
        });
    }




}
