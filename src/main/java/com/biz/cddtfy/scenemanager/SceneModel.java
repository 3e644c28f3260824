/*
 * Builds the two REST calls behind SceneManagerViewModel as rx Observables of ResponseJson: one
 * for a single day's counts and one for a year's per-month list.
 */
package com.biz.cddtfy.scenemanager;

import com.biz.cddtfy.entity.HistoryEntity;
import com.biz.cddtfy.entity.TodayRecordEntity;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

public class SceneModel {

    public static Observable<ResponseJson<TodayRecordEntity>> apiRecord(String day) {

        // The day string goes into the query as given, without encoding; TodayFragment sends its
        // date label text here.
        return RestRequest.<ResponseJson<TodayRecordEntity>>builder()
                .url("/api/Daily/clock/todayCount?day=" + day)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<TodayRecordEntity>>() {
                }.getType())
                .requestJson();

    }

    public static Observable<ResponseJson<List<HistoryEntity>>> apiHistoryList(long years) {
        // The year is sent as a plain number. The anonymous TypeToken subclass keeps the full
        // generic type, which erasure would otherwise drop, so the response can be parsed into a
        // list of HistoryEntity.
        return RestRequest.<ResponseJson<List<HistoryEntity>>>builder()
                .url("/api/Daily/clock/historyCount?year=" + years)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<HistoryEntity>>>() {
                }.getType())
                .requestJson();
    }
}
