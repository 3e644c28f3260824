/*
 * Exposes the clock-in requests to the view through LiveData fields. Each method passes a
 * ClockModel request and a callback to submitRequest. On an ok reply the callback posts the data
 * to that request's own field; otherwise the reply goes to sendError and the field keeps its old
 * value. The view observes the fields, and the methods can be called in any order.
 */
package com.biz.cddtfy.module.clockin

import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils
import com.biz.base.BaseViewModel
import com.biz.cddtfy.entity.FyClockCountEntity
import com.biz.cddtfy.entity.MonthClockEntity
import com.biz.cddtfy.entity.TodayClockEntity
import com.biz.http.ResponseJson
import com.google.gson.internal.LinkedTreeMap
import rx.functions.Action1

/**
 * 描述：签到ViewModel
 */
class ClockViewModel : BaseViewModel() {

    /**
     * Holds null until the first successful findJW reply. Each later success replaces the whole
     * map.
     */
    var mJWLiveData = MutableLiveData<Map<String, List<LinkedTreeMap<String, String>>>>()
    var mTodayClockLiveData = MutableLiveData<List<TodayClockEntity>>()
    var mFyClockCountLiveData = MutableLiveData<FyClockCountEntity>()
    /**
     * Is only ever posted true. A failed save reaches the view through sendError, never as false.
     */
    var clockSavesuccess = MutableLiveData<Boolean>()  //保存签到状态
    var todayClockCountLiveData = MutableLiveData<Map<String, Int>>()
    var yearClockCountLiveData = MutableLiveData<Map<String, Int>>()
    var monthClockLiveData = MutableLiveData<MonthClockEntity>()

    /**
     * 查询当前登陆人经纬度列表
     */
    fun findJW() {
        // postValue can be called from any thread, and LiveData delivers the value on the main
        // thread, so the callback's thread does not matter.
        submitRequest(ClockModel.findJW(), Action1<ResponseJson<Map<String, List<LinkedTreeMap<String, String>>>>> { json ->
            if (json.isOk()) {
                mJWLiveData.postValue(json.data)
            } else {
                // Not-ok replies leave mJWLiveData untouched, so observers still see the last good
                // list.
                sendError(json)
            }
        })
    }

    /**
     * 查询用户当天签到情况
     */
    fun findTodayClock() {
        submitRequest(ClockModel.findTodayClock(), Action1<ResponseJson<List<TodayClockEntity>>> { json ->
            if (json.isOk()) {
                mTodayClockLiveData.postValue(json.data)
            } else {
                sendError(json)
            }
        })
    }

    /**
     * 查询分院签到列表
     */

    fun fYClockCount(param: Map<String, *>) {
        submitRequest(ClockModel.fYClockCount(param), Action1<ResponseJson<FyClockCountEntity>> { json ->
            if (json.isOk()) {
                mFyClockCountLiveData.postValue(json.data)
            } else {
                sendError(json)
            }
        })
    }

    /*签到*/
    fun clockSave(param: Map<String, *>) {
        submitRequest(ClockModel.clockSave(param), Action1<ResponseJson<*>> { json ->
            if (json.isOk()) {
                // The reply data is ignored, and only success is signalled.
                clockSavesuccess.postValue(true)
            } else {
                sendError(json)
            }
        })
    }

    /*签到详细数据*/
    fun todayClockCount(param: Map<String, *>) {
        submitRequest(ClockModel.todayClockCount(param), Action1<ResponseJson<Map<String, Int>>> { json ->
            if (json.isOk()) {
                // todayClockCount and yearClockCount post to separate fields, so their replies
                // never overwrite each other.
                todayClockCountLiveData.postValue(json.data)
            } else {
                sendError(json)
            }
        })
    }

    /*
   签到详细数据*/
    fun yearClockCount(param: Map<String, *>) {
        submitRequest(ClockModel.yearClockCount(param), Action1<ResponseJson<Map<String, Int>>> { json ->
            if (json.isOk()) {
                yearClockCountLiveData.postValue(json.data)
            } else {
                sendError(json)
            }
        })
    }

    /**
     * 获取月签到记录
     */
    fun monthClock(id: String?, yearMonth: String?) {
        // TextUtils.isEmpty treats null and "" alike. An id of null or "" loads the caller's own
        // month, while an id of "42" loads that user's month.
        if (TextUtils.isEmpty(id)) {
            submitRequest(ClockModel.monthClock(yearMonth), Action1<ResponseJson<MonthClockEntity>> { json ->
                if (json.isOk()) {
                    monthClockLiveData.postValue(json.data)
                } else {
                    sendError(json)
                }
            })
        } else {
            // Both branches post to monthClockLiveData. When calls overlap, the reply that arrives
            // last is what observers see.
            submitRequest(ClockModel.monthClockById(id, yearMonth), Action1<ResponseJson<MonthClockEntity>> { json ->
                if (json.isOk()) {
                    monthClockLiveData.postValue(json.data)
                } else {
                    sendError(json)
                }
            })
        }
    }
}
