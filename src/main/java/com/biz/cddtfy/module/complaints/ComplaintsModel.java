/*
 * Builds Observables for the complaint endpoints: a filtered, paged list and the detail of one
 * complaint. Each is deserialized through a TypeToken into a ResponseJson envelope.
 */
package com.biz.cddtfy.module.complaints;

import com.biz.cddtfy.entity.ComplaintsEntity;
import com.biz.cddtfy.entity.ComplaintsListEntity;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

public class ComplaintsModel {

    public static Observable<ResponseJson<ComplaintsEntity<List<ComplaintsListEntity>>>>
    getComplaintsList(int page, String complaintSolveType, String name,
                      String dbstId, String pointId, String lineId) {
        // Every filter goes into the POST body as passed, along with the page number, which
        // ComplaintsFragment counts from 1. The rows arrive wrapped in a ComplaintsEntity.
        return RestRequest.<ResponseJson<ComplaintsEntity<List<ComplaintsListEntity>>>>builder()
                .url("api/complaintRecord/pageList")
                .restMethod(RestMethodEnum.POST)
                .addBody("page", page)
                .addBody("dbstId", dbstId)
                .addBody("pointId", pointId)
                .addBody("lineId", lineId)
                .addBody("name", name)
                .addBody("complaintSolveType", complaintSolveType)
                .setToJsonType(new TypeToken<ResponseJson<ComplaintsEntity<List<ComplaintsListEntity>>>>() {
                }.getType())
                .requestJson();
    }

    public static Observable<ResponseJson<ComplaintsListEntity>>
    getComplaints(String id) {
        // The detail is a single ComplaintsListEntity, the same type as a list row;
        // ComplaintDetailFragment shows its complaintRecordCallBackDTOList as the replies.
        return RestRequest.<ResponseJson<ComplaintsListEntity>>builder()
                .url("api/complaintRecord/detail")
                .restMethod(RestMethodEnum.GET)
                .addBody("id", id)
                .setToJsonType(new TypeToken<ResponseJson<ComplaintsListEntity>>() {
                }.getType())
                .requestJson();
    }

}
