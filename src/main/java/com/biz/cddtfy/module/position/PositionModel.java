/*
 * Builds the Rx Observables for the clock-in endpoints, one static method per call, and holds no
 * state. Each method sets a path, an HTTP method and body fields on a RestRequest builder, or on a
 * FileRequest builder for the upload. It also passes a TypeToken so the reply is parsed into a
 * ResponseJson envelope of the matching type. PositionViewModel hands these Observables to
 * submitRequest and checks isOk on the envelope before using its data.
 */
package com.biz.cddtfy.module.position;

import com.biz.cddtfy.entity.CalendarWorkMainEntity;
import com.biz.cddtfy.entity.IdCardEntity;
import com.biz.cddtfy.entity.IdEntity;
import com.biz.cddtfy.entity.PageEntity;
import com.biz.cddtfy.entity.PersonEntity;
import com.biz.cddtfy.entity.ScanPersionEntity;
import com.biz.cddtfy.entity.TimeHisItemData;
import com.biz.cddtfy.entity.TodayTimeEntity;
import com.biz.cddtfy.module.scancard.CardStatistics;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.FileRequest;
import com.biz.net.RestRequest;
import com.biz.util.Lists;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

public class PositionModel {

    //上传点位信息
    public static Observable<ResponseJson<Boolean>> apiIstrue(int chengdu, String clockAddress, String clockTypeEnum,String latitude, String longitude,String dailyClockSource) {
        // Saves one clock record with its location text, clock type and coordinates sent as
        // strings. dailyClockSource is chosen by the caller, and PositionViewModel passes
        // "LOCATION_DAILY_CLOCK".
        return RestRequest.<ResponseJson<Boolean>>builder()
                .url("/api/Daily/clock/save")
                .restMethod(RestMethodEnum.POST)
                .addBody("chengdu", chengdu)
                .addBody("clockAddress", clockAddress)
                .addBody("clockTypeEnum", clockTypeEnum)
                .addBody("latitude", latitude)
                .addBody("longitude", longitude)
                .addBody("dailyClockSource", dailyClockSource)
                .setToJsonType(new TypeToken<ResponseJson<Boolean>>() {
                }.getType())
                .requestJson();
    }

    //提交确认信息
    public static Observable<ResponseJson<Boolean>> confirm(ScanPersionEntity entity) {
        // The whole entity is sent as the body rather than as named fields.
        return RestRequest.<ResponseJson<Boolean>>builder()
                .url("/api/Daily/clock/confirm")
                .restMethod(RestMethodEnum.POST)
                .addBody(entity)
                .setToJsonType(new TypeToken<ResponseJson<Boolean>>() {
                }.getType())
                .requestJson();
    }

    //打卡历史查询
    public static Observable<ResponseJson<List<TimeHisItemData>>> apiTimeHisList(int year) {
        // The anonymous TypeToken subclass keeps the full generic type
        // ResponseJson<List<TimeHisItemData>>, which a plain class literal would lose to erasure.
        // That is what lets the list elements parse as TimeHisItemData.
        return RestRequest.<ResponseJson<List<TimeHisItemData>>>builder()
                .url("/api/Daily/clock/historyCount")
                .restMethod(RestMethodEnum.GET)
                .addBody("year", year)
                .setToJsonType(new TypeToken<ResponseJson<List<TimeHisItemData>>>() {
                }.getType())
                .requestJson();
    }

    //查询打卡统计信息
    public static Observable<ResponseJson<TodayTimeEntity>> apiTodayTime(String date,Long orgId, Long lineId, Long bidSectionId,String position) {
        // Summary counts for one date, filtered by organisation, line and bid section ids and by
        // position.
        return RestRequest.<ResponseJson<TodayTimeEntity>>builder()
                .url("/api/Daily/clock/todayCount")
                .restMethod(RestMethodEnum.POST)
                .addBody("date", date)
                .addBody("orgId", orgId)
                .addBody("lineId", lineId)
                .addBody("bidSectionId", bidSectionId)
                .addBody("position",position)
                .setToJsonType(new TypeToken<ResponseJson<TodayTimeEntity>>() {
                }.getType())
                .requestJson();
    }

    //日历例表
    public static Observable<ResponseJson<List<CalendarWorkMainEntity>>> apiWorkCalendar(String month) {
        // Month query that sends no person id, only the month string and the list shape.
        return RestRequest.<ResponseJson<List<CalendarWorkMainEntity>>>builder()
                .url("/api/Daily/clock/monthClock")
                .restMethod(RestMethodEnum.GET)
                .addBody("month", month)
                .addBody("shape", "list") // the same path also serves ClockModel's MonthClockEntity shape
                .setToJsonType(new TypeToken<ResponseJson<List<CalendarWorkMainEntity>>>() {
                }.getType())
                .requestJson();
    }

    //日历例表通过id 查询
    public static Observable<ResponseJson<List<CalendarWorkMainEntity>>> apiWorkCalendarById(String month,String id) {
        // Same month query for one person, with id and month sent as fields. CardResultFragment
        // sends the month in yyyy-MM form, and PositionViewModel posts this reply to the same
        // LiveData as the query without an id.
        return RestRequest.<ResponseJson<List<CalendarWorkMainEntity>>>builder()
                .url("/api/Daily/clock/monthClockById")
                .restMethod(RestMethodEnum.GET)
                .addBody("id",id)
                .addBody("month", month)
                .addBody("shape", "list") // the same path also serves ClockModel's MonthClockEntity shape
                .setToJsonType(new TypeToken<ResponseJson<List<CalendarWorkMainEntity>>>() {
                }.getType())
                .requestJson();
    }

    //身份证图片上传识别证件信息
    public static Observable<ResponseJson<IdCardEntity>> idCardVerificationOb(String filePath) {
        // Multipart upload: the single path is wrapped in a list and sent under the field name
        // "file", and the reply carries the recognised ID card data.
        return FileRequest.builder()
                .addFiles("file", Lists.newArrayList(filePath))
                .url("/api/Daily/clock/personByIdCardFile")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<IdCardEntity>>() {
                }.getType())
                .requestJson();
    }

    //通过身份证号码
    public static Observable<ResponseJson<PageEntity<PersonEntity>>> personByIdCard(String keys,int page) {
        // The page size is fixed at 20, and only the page number and the search text in keys come
        // from the caller.
        return RestRequest.<ResponseJson<PageEntity<PersonEntity>>>builder()
                .url("/api/Daily/clock/personByIdCard")
                .addBody("keys", keys)
                .addBody("page", page)
                .addBody("size", 20)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PageEntity<PersonEntity>>>() {
                }.getType())
                .requestJson();
    }


    //我是否在此工作区域
    public static Observable<ResponseJson<IdEntity>> isThisWorkArea(ScanPersionEntity body) {
        // The whole entity is the body, and the reply is read as an IdEntity.
        return RestRequest.<ResponseJson<IdEntity>>builder()
                .url("/api/Daily/clock/isThisWorkArea")
                .addBody(body)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<IdEntity>>() {
                }.getType())
                .requestJson();
    }

    //查询上下班打卡统计
    public static Observable<ResponseJson<CardStatistics>> inOROutStatistics(String lineName, String pointName,String bidSectionName, String date, String position,String orgType) {
        // Statistics filtered by line, point and bid section names rather than ids as in
        // todayCount, plus date, position and organisation type.
        return RestRequest.<ResponseJson<CardStatistics>>builder()
                .url("/api/Daily/clock/inOROutStatistics")
                .addBody("lineName",lineName)
                .addBody("pointName",pointName)
                .addBody("bidSectionName",bidSectionName)
                .addBody("date",date)
                .addBody("position",position)
                .addBody("orgType",orgType)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<CardStatistics>>() {
                }.getType())
                .requestJson();
    }


}
