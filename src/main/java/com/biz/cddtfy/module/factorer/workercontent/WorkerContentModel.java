/*
 * Builds the GET request for one worker's detail. The id goes in the query string, and the reply
 * is parsed as ResponseJson of WorkerContentEntity.
 */
package com.biz.cddtfy.module.factorer.workercontent;

import com.biz.cddtfy.entity.WorkerContentEntity;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import rx.Observable;

public class WorkerContentModel {
    public static Observable<ResponseJson<WorkerContentEntity>> apiRecord(long id) {
        return RestRequest.<ResponseJson<WorkerContentEntity>>builder()
                .url("/api/workersClaim/workerDetail?id=" + id)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<WorkerContentEntity>>() {
                }.getType())
                .requestJson();
    }

}
