/*
 * Builds the POST request for one page of workers, sending page every time and nameOrTel only when
 * it is not null. The reply is parsed into ResponseJson wrapping a WorkBaseEntity of WorkerEntity
 * lists.
 */
package com.biz.cddtfy.module.factorer.worker;

import com.biz.cddtfy.entity.WorkBaseEntity;
import com.biz.cddtfy.entity.WorkerEntity;
import com.biz.http.BaseRequest;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

public class WorkerModel {
    public static Observable<ResponseJson<WorkBaseEntity<List<WorkerEntity>>>> apiWorkerList(String nameOrTel, int page) {
        BaseRequest request = RestRequest.builder()
                .url("/api/workersClaim/workerBank")
                .restMethod(RestMethodEnum.POST);

        // Leaving the key out when it is null asks for the unfiltered list.
        if (nameOrTel != null) {
            request.addBody("nameOrTel", nameOrTel);
        }

        return request.addBody("page", page)
                .setToJsonType(new TypeToken<ResponseJson<WorkBaseEntity<List<WorkerEntity>>>>() {
                }.getType())
                .requestJson();
    }
}
