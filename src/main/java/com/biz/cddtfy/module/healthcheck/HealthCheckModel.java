/*
 * Builds the REST requests for the health-check screens and returns them as rx Observables,
 * leaving submission to the caller. There are two lookups for person lists and details. There are
 * four report requests, which share the same org, line, section, point, position and year body
 * fields. Each request names its JSON result type through a TypeToken so that the generic
 * ResponseJson payload can be deserialized.
 */
package com.biz.cddtfy.module.healthcheck;

import com.biz.http.BasePaging;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.RestRequest;
import com.google.common.reflect.TypeToken;

import java.util.List;

import rx.Observable;

public class HealthCheckModel {

    /**
     * 参与检查列表
     *
     * @param queryParams 查询参数
     */
    public static Observable<ResponseJson<BasePaging<HealthPersonEntity>>> findHealthPersonList(
            HealthPersonQueryParams queryParams) {
        // The whole query object is posted as the body. The anonymous TypeToken subclass keeps the
        // full generic type ResponseJson<BasePaging<HealthPersonEntity>>, which a plain class
        // literal would lose.
        return RestRequest.<ResponseJson<BasePaging<HealthPersonEntity>>>builder()
                .url("/api/healthTest/list")
                .restMethod(RestMethodEnum.POST)
                .addBody(queryParams)
                .setToJsonType(new TypeToken<ResponseJson<BasePaging<HealthPersonEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 健康检查详情
     */
    public static Observable<ResponseJson<HealthPersonDetailsEntity>> findHealthPersonDetails(String detailsId) {
        // This is the only GET here. The id goes through addPublicPara rather than a body, and it
        // may be the empty string that the details fragment passes for a missing id.
        return RestRequest.<ResponseJson<HealthPersonDetailsEntity>>builder()
                .url("/api/healthTest/detail")
                .restMethod(RestMethodEnum.GET)
                .addPublicPara("id", detailsId)
                .setToJsonType(new TypeToken<ResponseJson<HealthPersonDetailsEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 健康报表
     */
    public static Observable<ResponseJson<HealthFormEntity>> reportFormLine(Long orgId,
                                                                      Long lineId,
                                                                      Long bidSectionId,
                                                                      Long point,
                                                                      String position,
                                                                      String year,
                                                                      String month) {
        // Sends the seven filters as separate body fields. The result is read as HealthFormEntity,
        // with one integer series per status grade.
        String url = "/api/healthTest/reportForm";

        return RestRequest.<ResponseJson<HealthFormEntity>>builder()
                .url(url)
                .restMethod(RestMethodEnum.POST)
                .addBody("month", month)
                .addBody("position", position)
                .addBody("year", year)
                .addBody("lineId", lineId)
                .addBody("point", point)
                .addBody("orgId", orgId)
                .addBody("bidSectionId", bidSectionId)
                .setToJsonType(new com.google.gson.reflect.TypeToken<ResponseJson<HealthFormEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 健康饼图
     */
    public static Observable<ResponseJson<HealthPieEntity>> reportFormPie(Long orgId,
                                                                    Long lineId,
                                                                    Long bidSectionId,
                                                                    Long point,
                                                                    String position,
                                                                    String year,
                                                                    String month) {

        // Takes the same fields as reportFormLine, but the result is read as HealthPieEntity.
        String url = "/api/healthTest/reportCakeForm";
        return RestRequest.<ResponseJson<HealthPieEntity>>builder()
                .url(url)
                .restMethod(RestMethodEnum.POST)
                .addBody("month", month)
                .addBody("position", position)
                .addBody("year", year)
                .addBody("lineId", lineId)
                .addBody("orgId", orgId)
                .addBody("point", point)
                .addBody("bidSectionId", bidSectionId)
                .setToJsonType(new com.google.gson.reflect.TypeToken<ResponseJson<HealthPieEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Posts the same seven fields and reads the result as a plain list of Long values.
     */
    public static Observable<ResponseJson<List<Long>>> reportAgeFormPie(Long orgId,
                                                                        Long lineId,
                                                                        Long bidSectionId,
                                                                        Long point,
                                                                        String position,
                                                                        String year,
                                                                        String month) {

        String url = "/api/healthTest/reportAgeCakeForm";
        return RestRequest.<ResponseJson<List<Long>>>builder()
                .url(url)
                .restMethod(RestMethodEnum.POST)
                .addBody("month", month)
                .addBody("position", position)
                .addBody("year", year)
                .addBody("lineId", lineId)
                .addBody("orgId", orgId)
                .addBody("point", point)
                .addBody("bidSectionId", bidSectionId)
                .setToJsonType(new com.google.gson.reflect.TypeToken<ResponseJson<List<Long>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 获取年龄分析
     */
    public static Observable<ResponseJson<List<Long>>> reportAgeForm(Long orgId,
                                                                     Long lineId,
                                                                     Long bidSectionId,
                                                                     Long point,
                                                                     String position,
                                                                     String year) {

        // Unlike the other report requests, this one sends no month, so its result covers the
        // given year and filters only.
        String url = "/api/healthTest/reportAgeFormNew";
        return RestRequest.<ResponseJson<List<Long>>>builder()
                .url(url)
                .restMethod(RestMethodEnum.POST)
                .addBody("position", position)
                .addBody("year", year)
                .addBody("lineId", lineId)
                .addBody("orgId", orgId)
                .addBody("point", point)
                .addBody("bidSectionId", bidSectionId)
                .setToJsonType(new com.google.gson.reflect.TypeToken<ResponseJson<List<Long>>>() {
                }.getType())
                .requestJson();
    }

}
