/*
 * Builds POST requests for the workersClaim endpoints with RestRequest and returns them as rx
 * Observables of parsed JSON. apiWorkerList queries the worker bank by page, and apiSure sends a
 * SureEntity as the claim body. Each request attaches a Gson type so the reply is parsed into the
 * matching ResponseJson generic type.
 */
package com.biz.cddtfy.module.factorer.sure;

import com.biz.cddtfy.entity.SureEntity;
import com.biz.cddtfy.entity.WorkBaseEntity;
import com.biz.cddtfy.entity.WorkerEntity;
import com.biz.http.BaseRequest;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;

public class SureModel {

    //用户列表
    public static Observable<ResponseJson<WorkBaseEntity<List<WorkerEntity>>>> apiWorkerList(String nameOrTel, int page) {

        BaseRequest request = RestRequest
                .builder()
                .url("/api/workersClaim/workerBank")
                .restMethod(RestMethodEnum.POST);
        // A null nameOrTel leaves the filter out of the body, so only page is sent.
        if (nameOrTel != null) {
            request.addBody("nameOrTel", nameOrTel);
        }
        // The anonymous TypeToken subclass keeps the full generic type at runtime, which erasure
        // would otherwise drop.
        Type type = new TypeToken<ResponseJson<WorkBaseEntity<List<WorkerEntity>>>>() {
        }.getType();
        return request
                .addBody("page", page)
                .setToJsonType(type)
                .requestJson();
    }

    public static Observable<ResponseJson<Boolean>> apiSure(SureEntity sureEntity) {
        BaseRequest request = RestRequest
                .builder()
                .url("/api/workersClaim/claimWorker")
                .restMethod(RestMethodEnum.POST);
        // workDetailType is optional. It is left out when null or empty, as happens when the
        // fragment did not choose "特殊工种".
        if (sureEntity.workDetailType != null && !sureEntity.workDetailType.equals("")) {
            request.addBody("workDetailType", sureEntity.workDetailType);
        }
        // Every other field is always sent, including empty codes and zero ids when a picked name
        // found no matching OrgEntity.
        request.addBody("age", sureEntity.age)
                .addBody("dbstCode", sureEntity.dbstCode)
                .addBody("dbstId", sureEntity.dbstId)
                .addBody("dbstName", sureEntity.dbstName)
                .addBody("id", sureEntity.id)
                .addBody("lineCode", sureEntity.lineCode)
                .addBody("lineId", sureEntity.lineId)
                .addBody("lineName", sureEntity.lineName)
                .addBody("nameOrTel", sureEntity.nameOrTel)
                .addBody("pointCode", sureEntity.pointCode)
                .addBody("pointId", sureEntity.pointId)
                .addBody("pointName", sureEntity.pointName)
                .addBody("safetyAssistance", sureEntity.safetyAssistance)
                .addBody("staffMobile", sureEntity.staffMobile)
                .addBody("workType", sureEntity.workType);
        Type type = new TypeToken<ResponseJson<Boolean>>() {
        }.getType();
        return request
                .setToJsonType(type)
                .requestJson();
    }
}
