/*
 * Builds two POST requests that put their filter values into the body under fixed keys and parse
 * replies through a Gson TypeToken. findJoinPersonReport fetches one JoinPersonReportEntity by
 * organization, line, bid-section, point and position codes. onDuty fetches a list of OnDutyEntity
 * by numeric ids, position, search date and clock-in type. Each returns the Observable from
 * requestJson to its caller.
 */
package com.biz.cddtfy.module.joinperson;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

public class JoinPersonModel {
    /**
     * @param orgCode    组织机构编码
     * @param lineCode   线路编码
     * @param dbstCode   标段编码
     * @param pointCode   物理车站编码
     * @param position 岗位
     */
    public static Observable<ResponseJson<JoinPersonReportEntity>> findJoinPersonReport(String orgCode, String lineCode,
                                                                          String dbstCode,String pointCode,
                                                                          String position) {
        // Each body key matches its parameter name, so argument order in callers must match the
        // signature: orgCode, lineCode, dbstCode, pointCode, position.
        return RestRequest.<ResponseJson<JoinPersonReportEntity>>builder()
                .url("/api/buildPersonnel/findDistribution")
                .restMethod(RestMethodEnum.POST)
                .addBody("dbstCode", dbstCode)
                .addBody("lineCode", lineCode)
                .addBody("orgCode", orgCode)
                .addBody("pointCode", pointCode)
                .addBody("position", position)
                .setToJsonType(new TypeToken<ResponseJson<JoinPersonReportEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 人员：在职统计
     * @param orgId  所属机构id
     * @param lineId 线路id
     * @param bidSectionId 标段id
     * @param position "P001-1||管理人员",//班组-岗位
     * @param searchTime "2018-10-09",
     * @param personClockInType 获取人员打卡类型(在蓉人员/在岗人员/未打卡)
     */
    public static Observable<ResponseJson<List<OnDutyEntity>>> onDuty(Long orgId, Long lineId, Long bidSectionId,
                                                         String position,String searchTime, String personClockInType) {
        // The ids go into the body as Long values, while the date and clock-in type go as strings
        // in the form the doc comment shows.
        return RestRequest.<ResponseJson<List<OnDutyEntity>>>builder()
                .url("/user/onDuty")
                .restMethod(RestMethodEnum.POST)
                .addBody("bidSectionId", bidSectionId)
                .addBody("lineId", lineId)
                .addBody("orgId", orgId)
                .addBody("position", position)
                .addBody("searchTime", searchTime)
                .addBody("personClockInType", personClockInType)
                .setToJsonType(new TypeToken<ResponseJson<List<OnDutyEntity>>>() {
                }.getType())
                .requestJson();
    }
}
