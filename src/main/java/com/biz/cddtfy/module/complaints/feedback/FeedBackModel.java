/*
 * Sends one complaint to the save endpoint as a POST and returns the parsed reply as an
 * Observable, which the view model subscribes to.
 */
package com.biz.cddtfy.module.complaints.feedback;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import rx.Observable;

public class FeedBackModel {
    /**
     * Every entity field goes into the body under its own name, so an id that was never picked is
     * sent as 0 and an unset string as null; the anonymous TypeToken keeps the generic
     * ResponseJson type for Gson.
     */
    public static Observable<ResponseJson<Object>> submit(FeedBackEntity entity){
        return RestRequest.<ResponseJson<Object>>builder()
                .url("/api/complaintRecord/save")
                .restMethod(RestMethodEnum.POST)
                .addBody("complaintType",entity.complaintType)
                .addBody("content",entity.content)
                .addBody("dbstId",entity.dbstId)
                .addBody("dbstCode",entity.dbstCode)
                .addBody("dbstName",entity.dbstName)
                .addBody("lineId",entity.lineId)
                .addBody("lineCode",entity.lineCode)
                .addBody("lineName",entity.lineName)
                .addBody("pointId",entity.pointId)
                .addBody("pointCode",entity.pointCode)
                .addBody("pointName",entity.pointName)
                .setToJsonType(new TypeToken<ResponseJson<Object>>(){}.getType())
                .requestJson();
    }

}
