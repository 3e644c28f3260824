/*
 * Builds the REST calls behind the work-point screens: a paged list query, a status save and a
 * summary report. Each method returns an Observable from RestRequest for the caller to subscribe
 * to. The anonymous TypeToken subclasses capture the full generic type, so the JSON is parsed into
 * a ResponseJson of the right entity.
 */
package com.biz.cddtfy.module.work;

import com.biz.cddtfy.R;
import com.biz.http.BaseRequest;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import rx.Observable;

public class WorkModel {
    /**
     * 工点复工列表查询
     */
    public static Observable<ResponseJson<WorkEntity>> findWorkList(WorkQueryParams d) {
        BaseRequest request = RestRequest.builder()
                .url(R.string.api_work_find_list).restMethod(RestMethodEnum.GET);
        // Each filter id is added only when it is not null, so a level the user has not picked is
        // left out of the query instead of being sent empty.
        if (d.getDbstId() != null) {
            request.addBody("dbstId", d.getDbstId());
        }
        if (d.getSgdwId() != null) {
            request.addBody("sgdwId", d.getSgdwId());
        }
        if (d.getOrgId() != null) {
            request.addBody("orgId", d.getOrgId());
        }
        if (d.getLineId() != null) {
            request.addBody("lineId", d.getLineId());
        }
        // Paging fields are always sent, even when no filter is set.
        return request.addBody("page", d.getPage())
                .addBody("size", d.getSize())
                .addBody("rows", d.getRows())
                .setToJsonType(new TypeToken<ResponseJson<WorkEntity>>() {}.getType())
                .requestJson();
    }

    /**
     * 保存修改复工状态
     */
    public static Observable<ResponseJson> saveWorkUpdate(WorkSaveParams d) {
        return RestRequest.<ResponseJson>builder()
                .url(R.string.api_work_update).restMethod(RestMethodEnum.POST)
                .addBody(d)
                .setToJsonType(new TypeToken<ResponseJson>() {}.getType())
                .requestJson();
    }

    /**
     * 复工详情
     */
    public static Observable<ResponseJson<WorkReportEntity>> findWorkReport(WorkQueryParams d) {
        BaseRequest request = RestRequest.builder()
                .url(R.string.api_work_find_report).restMethod(RestMethodEnum.GET);
        if (d.getDbstId() != null) {
            request.addBody("dbstId", d.getDbstId());
        }
        if (d.getSgdwId() != null) {
            request.addBody("sgdwId", d.getSgdwId());
        }
        if (d.getOrgId() != null) {
            request.addBody("orgId", d.getOrgId());
        }
        if (d.getLineId() != null) {
            request.addBody("lineId", d.getLineId());
        }
        // Uses the same optional filters as the list query but adds no paging fields; the response
        // holds a single WorkReportEntity.
        return request.setToJsonType(new TypeToken<ResponseJson<WorkReportEntity>>() {}.getType())
                .requestJson();
    }
}
