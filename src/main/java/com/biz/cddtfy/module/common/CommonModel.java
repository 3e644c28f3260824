/*
 * Builds the Rx Observables for shared lookup data: organizations, lines and cities. Each static
 * method sets up a RestRequest builder with an endpoint path, an HTTP method and a Gson TypeToken
 * describing the ResponseJson envelope, then calls requestJson. The path is either a literal or a
 * string resource. The class keeps no state, and CommonViewModel subscribes to these Observables
 * through submitRequest.
 */
package com.biz.cddtfy.module.common;

import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.OrgEntity;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

public class CommonModel {

    /**
     * 获取机构（上级支部）信息
     *
     * @return observable
     */
    public static Observable<ResponseJson<List<OrgEntity>>> findOrgList() {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so Gson can
        // build a List of OrgEntity inside the envelope instead of a list of untyped maps.
        return RestRequest.<ResponseJson<List<OrgEntity>>>builder()
                .url("/api/supply/findAll/noToken")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<OrgEntity>>>() {
                }.getType())
                .requestJson();
    }

    //获取机构（供应商）
    public static Observable<ResponseJson<List<OrgEntity>>> findOrgListByUser() {
        return RestRequest.<ResponseJson<List<OrgEntity>>>builder()
                .url("/user/getOrgByUser")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<OrgEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获取机构（支部）信息
     *
     * @return observable
     */
    public static Observable<ResponseJson<List<OrgEntity>>> findOrgList2() {
        // The path here is read from a string resource rather than written inline, so the endpoint
        // is changed in the resources.
        return RestRequest.<ResponseJson<List<OrgEntity>>>builder()
                .url(R.string.api_common_find_org_list2)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<OrgEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获取线路信息
     *
     * @return observable
     */
    public static Observable<ResponseJson<List<OrgEntity>>> findLineList() {
        return RestRequest.<ResponseJson<List<OrgEntity>>>builder()
                .url(R.string.api_common_find_line_list)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<OrgEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 根据上级机构和机构类型获取机构信息
     */
    public static Observable<ResponseJson<List<OrgEntity>>> findOrgListByOrgType(Long parentId, int orgType) {
        // This is the only POST among these lookups; parentId and orgType are sent as body fields
        // rather than in the path.
        return RestRequest.<ResponseJson<List<OrgEntity>>>builder()
                .url(R.string.api_common_find_line_list_by_org)
                .restMethod(RestMethodEnum.POST)
                .addBody("parentId", parentId)
                .addBody("orgType", orgType)
                .setToJsonType(new TypeToken<ResponseJson<List<OrgEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获取城市列表
     *
     * @return observable
     */
    public static Observable<ResponseJson<List<AddressEntity>>> findCityList() {
        // AddressEntity is not imported, so it lives in this same package; the response is wrapped
        // in the same ResponseJson envelope as the organization lookups.
        return RestRequest.<ResponseJson<List<AddressEntity>>>builder()
                .url(R.string.api_common_find_address_list)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<AddressEntity>>>() {
                }.getType())
                .requestJson();
    }

}
