/*
 * Builds one reactive request per clock-in endpoint and returns it without subscribing. ClockModel
 * keeps no state, and each method starts a fresh RestRequest builder. Each builder chain sets the
 * URL, any body entries and the HTTP method. It then passes the Gson type the reply is parsed into
 * and ends with requestJson. Every reply comes back wrapped in ResponseJson, and ClockViewModel
 * checks its isOk flag.
 */
package com.biz.cddtfy.module.clockin

import com.biz.cddtfy.entity.FyClockCountEntity
import com.biz.cddtfy.entity.MonthClockEntity
import com.biz.cddtfy.entity.TodayClockEntity
import com.biz.http.ResponseJson
import com.biz.http.RestMethodEnum
import com.biz.net.RestRequest
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import rx.Observable

/**
 * 描述：每日签到数据请求，拿到数据结果，在回调中判断
 */
object ClockModel {

    /*
* /api/Daily/clock/findJW 查询当前登陆人经纬度列表
* */
    fun findJW(): Observable<ResponseJson<Map<String, List<LinkedTreeMap<String, String>>>>> {
        // Sends no body. Each anonymous TypeToken subclass keeps the full generic type, which
        // erasure would otherwise drop, so Gson can parse the nested reply. The inner
        // LinkedTreeMap is the map Gson builds for JSON objects that have no class, so callers
        // read the entries by key.
        return RestRequest.builder<ResponseJson<Map<String, List<LinkedTreeMap<String, String>>>>>()
                .url("/api/Daily/clock/findJW")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(object : com.google.gson.reflect.TypeToken<com.biz.http.ResponseJson<Map<String, List<com.google.gson.internal.LinkedTreeMap<String, String>>>>>() {}.type)
                .requestJson()
    }

    /*
    * /api/Daily/clock/findTodayClock 查询用户当天签到情况
    * */

    fun findTodayClock(): Observable<ResponseJson<List<TodayClockEntity>>> {
        return RestRequest.builder<ResponseJson<List<TodayClockEntity>>>()
                .url("/api/Daily/clock/findTodayClock")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(object : com.google.gson.reflect.TypeToken<com.biz.http.ResponseJson<List<com.biz.cddtfy.entity.TodayClockEntity>>>() {}.type)
                .requestJson()
    }

    /*
     * 查询分院签到列表statistics
     * */


    fun fYClockCount(param: Map<String, *>): Observable<ResponseJson<FyClockCountEntity>> {
        // The caller's whole map is passed to addBody in one call. An empty map adds no fields.
        return RestRequest.builder<ResponseJson<FyClockCountEntity>>()
                .url("/api/Daily/clock/FYClockCount")
                .addBody(param)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(object : TypeToken<ResponseJson<FyClockCountEntity>>() {
                }.type)
                .requestJson()
    }

    /**
     * The reply data is a map from names to counts, and its keys are chosen by the server.
     */
    fun todayClockCount(param: Map<String, *>): Observable<ResponseJson<Map<String, Int>>> {
        return RestRequest.builder<ResponseJson<Map<String, Int>>>()
                .url("/api/Daily/clock/todayClockCount")
                .addBody(param)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(object : TypeToken<ResponseJson<Map<String, Int>>>() {
                }.type)
                .requestJson()
    }

    /**
     * Has the same shape as todayClockCount and differs only in the endpoint.
     */
    fun yearClockCount(param: Map<String, *>): Observable<ResponseJson<Map<String, Int>>> {
        return RestRequest.builder<ResponseJson<Map<String, Int>>>()
                .url("/api/Daily/clock/yearClockCount")
                .addBody(param)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(object : TypeToken<ResponseJson<Map<String, Int>>>() {
                }.type)
                .requestJson()
    }

    /**
     * The builder is kept in a variable so that body entries can be added in a loop before the
     * chain continues.
     */
    fun clockSave(param: Map<String, *>): Observable<ResponseJson<*>> {
        val builder = RestRequest.builder<ResponseJson<*>>()
                .url("/api/Daily/clock/save")
        // This fixed source tag is added to every save before any of the caller's entries.
        builder.addBody("dailyClockSource", "LOCATION_DAILY_CLOCK")
        // Caller entries are added one pair at a time after the tag. An empty param sends only the
        // tag.
        for (e in param.entries) {
            builder.addBody(e.key, e.value)
        }
        // The reply is parsed as ResponseJson of any type, because only its success flag is used.
        return builder.restMethod(RestMethodEnum.POST)
                .setToJsonType(object : TypeToken<ResponseJson<*>>() {
                }.type)
                .requestJson()
    }

    /**
     * 获取月签到记录
     */
    fun monthClock(yearMonth: String?): Observable<ResponseJson<MonthClockEntity>> {
        // yearMonth may be null and is passed unchanged as the month field.
        return RestRequest.builder<ResponseJson<MonthClockEntity>>()
                .url("/api/Daily/clock/monthClock")
                .addBody("month", yearMonth)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(object : TypeToken<ResponseJson<MonthClockEntity>>() {
                }.type)
                .requestJson()
    }

    /**
     * 根据用户id获取其月签到记录
     */
    fun monthClockById(id: String?, yearMonth: String?): Observable<ResponseJson<MonthClockEntity>> {
        // Takes the same month field as monthClock plus the user id. ClockViewModel calls it only
        // when the id is non-empty.
        return RestRequest.builder<ResponseJson<MonthClockEntity>>()
                .url("/api/Daily/clock/monthClockById")
                .addBody("id", id)
                .addBody("month", yearMonth)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(object : TypeToken<ResponseJson<MonthClockEntity>>() {
                }.type)
                .requestJson()
    }
}
