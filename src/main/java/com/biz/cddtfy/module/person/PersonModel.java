/*
 * Builds the person-module network requests: temperature lists and updates, saving an entry, entry
 * history and its details, a report summary, and on-post state actions. Each static method sets up
 * a RestRequest builder with a path, an HTTP method and a body, then the Gson response type, and
 * returns the Observable from requestJson. Calls whose reply needs only a status use the raw
 * ResponseJson type.
 */
package com.biz.cddtfy.module.person;

import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.PersonDetailEntity;
import com.biz.cddtfy.entity.PersonalStateEntity;
import com.biz.cddtfy.module.work.WorkQueryParams;
import com.biz.http.BaseRequest;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import rx.Observable;

public class PersonModel {
    //体温监测列表
    public static Observable<ResponseJson<PersonTemperatureEntity>> findPersonTemperatureList(PersonTemperatureQueryParams params) {
        // The whole params object goes in as the body, so its fields decide what is sent.
        return RestRequest.<ResponseJson<PersonTemperatureEntity>>builder()
                .url(R.string.api_temperature_find_person_list)
                .restMethod(RestMethodEnum.POST)
                .addBody(params)
                .setToJsonType(new TypeToken<ResponseJson<PersonTemperatureEntity>>() {
                }.getType())
                .requestJson();
    }

    //录入温度
    public static Observable<ResponseJson> updatePersonTemperature(long temperatureMonitorId, String temperature, String todayIn) {
        // The temperature is sent as text, exactly as given, along with the monitor record id and
        // the todayIn value.
        return RestRequest.<ResponseJson>builder()
                .url(R.string.api_temperature_update_person)
                .restMethod(RestMethodEnum.POST)
                .addBody("temperature", temperature)
                .addBody("temperatureMonitorId", temperatureMonitorId)
                .addBody("todayIn", todayIn)
                .setToJsonType(new TypeToken<ResponseJson>() {
                }.getType())
                .requestJson();
    }

    /**
     * 人员录入接口
     *
     * @param params 提交参数
     * @return 返回码
     */
    public static Observable<ResponseJson> savePerson(PersonSaveParams params) {
        return RestRequest.<ResponseJson>builder()
                .url(R.string.api_person_save)
                .restMethod(RestMethodEnum.POST)
                .addBody(params)
                .setToJsonType(new TypeToken<ResponseJson>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获取历史记录列表
     *
     * @param page 页码
     */
    public static Observable<ResponseJson<PersonHistoryEntity>> findPersonHistoryList(int page) {
        // Both size and rows carry 20. The load-more check in PersonHistoryListFragment assumes
        // the same 20 per page, so these values and that check must change together.
        return RestRequest.<ResponseJson<PersonHistoryEntity>>builder()
                .url(R.string.api_person_find_history_list)
                .restMethod(RestMethodEnum.POST)
                .addBody("page", page)
                .addBody("size", 20)
                .addBody("rows", 20)
                .setToJsonType(new TypeToken<ResponseJson<PersonHistoryEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获取记录详情
     *
     * @param basicInformationId 记录id
     */
    public static Observable<ResponseJson<PersonSaveParams>> findPersonHistoryDetails(long basicInformationId) {
        // The details are typed as PersonSaveParams, the same type savePerson sends.
        return RestRequest.<ResponseJson<PersonSaveParams>>builder()
                .url(R.string.api_person_find_history_details)
                .restMethod(RestMethodEnum.GET)
                .addBody("basicInformationId", basicInformationId)
                .setToJsonType(new TypeToken<ResponseJson<PersonSaveParams>>() {
                }.getType())
                .requestJson();
    }

    public static Observable<ResponseJson<PersonReportEntity>> findPersonReport(WorkQueryParams params) {
        // The raw builder is kept in a variable so the filters can be added conditionally before
        // the response type is set.
        BaseRequest request = RestRequest.builder()
                .url(R.string.api_person_find_report)
                .restMethod(RestMethodEnum.GET);
        // Only non-null filters are added. With all four null, the report is requested with no
        // filter fields.
        if (params.getDbstId() != null)
            request.addBody("dbstId", params.getDbstId());
        if (params.getSgdwId() != null)
            request.addBody("sgdwId", params.getSgdwId());
        if (params.getOrgId() != null)
            request.addBody("orgId", params.getOrgId());
        if (params.getLineId() != null)
            request.addBody("lineId", params.getLineId());
        return request.setToJsonType(new TypeToken<ResponseJson<PersonReportEntity>>() {
        }.getType()).requestJson();
    }

    /**
     * The person-list filters arrive as a ready map, and its entries go into the body as given.
     */
    public static Observable<ResponseJson<PersonalStateEntity>> getPersonList(Map<String, Object> params) {
        return RestRequest.<ResponseJson<PersonalStateEntity>>builder()
                .url("/api/personPost/list")
                .restMethod(RestMethodEnum.POST)
                .addBody(params)
                .setToJsonType(new TypeToken<ResponseJson<PersonalStateEntity>>() {
                }.getType())
                .requestJson();
    }

    public static Observable<ResponseJson> allInPost(Map<String, Object> params) {
        return RestRequest.<ResponseJson>builder()
                .url("/api/personPost/allInPost")
                .restMethod(RestMethodEnum.POST)
                .addBody(params)
                .setToJsonType(new TypeToken<ResponseJson>() {}.getType())
                .requestJson();
    }

    public static Observable<ResponseJson> inPost(Map<String, Object> params) {
        return RestRequest.<ResponseJson>builder()
                .url("/api/personPost/inPost")
                .restMethod(RestMethodEnum.POST)
                .addBody(params)
                .setToJsonType(new TypeToken<ResponseJson>() {}.getType())
                .requestJson();
    }

    public static Observable<ResponseJson> allOutPost() {
        return RestRequest.<ResponseJson>builder()
                .url("/api/personPost/allOutPost")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson>() {}.getType())
                .requestJson();
    }

    /**
     * The id is sent both in the query string and as a body entry.
     */
    public static Observable<ResponseJson> outPost(String id) {
        return RestRequest.<ResponseJson>builder()
                .url("/api/personPost/outPost?id=" + id)
                .addBody("id", id)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson>() {}.getType())
                .requestJson();
    }

    /**
     * A GET request, with the record id added as a body entry.
     */
    public static Observable<ResponseJson<PersonDetailEntity>> personDetail(String id) {
        return RestRequest.<ResponseJson<PersonDetailEntity>>builder()
                .url("/api/personPost/detail")
                .addBody("id", id)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<PersonDetailEntity>>() {}.getType())
                .requestJson();
    }
}
