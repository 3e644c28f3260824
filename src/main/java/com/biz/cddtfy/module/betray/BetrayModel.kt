/*
 * Builds REST calls for count lists, details, paged report lists and report saving, and returns
 * each one as an rx Observable of a ResponseJson. Each function starts a RestRequest builder with
 * a URL string resource, sets the HTTP method and parameters, and then passes a TypeToken type so
 * that the JSON reply is parsed into the matching generic wrapper. Optional text filters are added
 * only when they are not empty. The functions keep no shared state and can be called in any order.
 */
package com.biz.cddtfy.module.betray

import android.text.TextUtils
import com.biz.cddtfy.R
import com.biz.http.BasePaging
import com.biz.http.ResponseJson
import com.biz.http.RestMethodEnum
import com.biz.net.RestRequest
import com.google.gson.reflect.TypeToken
import rx.Observable

class BetrayModel {
    companion object {
        /**
         * The page number is passed through unchanged, while rows and size are both fixed at 20
         * for every call.
         */
        fun findBetrayCountList(page: Int, searchKey: String): Observable<ResponseJson<BetrayCountEntity>> {
            return RestRequest.builder<ResponseJson<BetrayCountEntity>>().url(R.string.api_betray_count_data)
                    .apply {
                        // An empty search key leaves betrayName out of the body rather than
                        // sending it as an empty value.
                        if (!TextUtils.isEmpty(searchKey)) {
                            addBody("betrayName", searchKey)
                        }
                    }
                    .restMethod(RestMethodEnum.POST)
                    .addBody("page", page)
                    .addBody("rows", 20)
                    .addBody("size", 20)
                    .setToJsonType(object : TypeToken<ResponseJson<BetrayCountEntity>>() {}.type)
                    .requestJson()
        }

        /**
         * This call uses GET and sends the id through addPublicPara instead of the body, unlike
         * the POST calls here.
         */
        fun findBetrayDetails(id: String): Observable<ResponseJson<BetrayDetailsEntity>> {
            return RestRequest.builder<ResponseJson<BetrayDetailsEntity>>().url(R.string.api_betray_find_details)
                    .restMethod(RestMethodEnum.GET)
                    .addPublicPara("id", id)
                    .setToJsonType(object : TypeToken<ResponseJson<BetrayDetailsEntity>>() {}.type)
                    .requestJson()
        }

        /**
         * Each of the five filters goes into the POST body only when it is not empty. For example,
         * betrayType "" with lineId "L1" sends lineId, page, rows and size, but no betrayType.
         */
        fun findReportList(betrayType: String, dbstId: String, lineId: String, pointId: String, userName: String, page: Int): Observable<ResponseJson<BasePaging<BetrayReportEntity>>> {
            return RestRequest.builder<ResponseJson<BasePaging<BetrayReportEntity>>>().url(R.string.api_betray_report_list)
                    .restMethod(RestMethodEnum.POST)
                    .apply {
                        if (!TextUtils.isEmpty(betrayType)) {
                            addBody("betrayType", betrayType)
                        }
                    }
                    .apply {
                        if (!TextUtils.isEmpty(dbstId)) {
                            addBody("dbstId", dbstId)
                        }
                    }
                    .apply {
                        if (!TextUtils.isEmpty(lineId)) {
                            addBody("lineId", lineId)
                        }
                    }
                    .apply {
                        if (!TextUtils.isEmpty(pointId)) {
                            addBody("pointId", pointId)
                        }
                    }
                    .apply {
                        if (!TextUtils.isEmpty(userName)) {
                            addBody("userName", userName)
                        }
                    }
                    .addBody("page", page)
                    .addBody("rows", 20)
                    .addBody("size", 20)
                    .setToJsonType(object : TypeToken<ResponseJson<BasePaging<BetrayReportEntity>>>() {}.type)
                    .requestJson()
        }

        /**
         * The whole params object is sent as the body, and the reply is typed as Any, so callers
         * get the ResponseJson wrapper with untyped data.
         */
        fun saveReport(betrayReportEntity: BetrayReportSaveParams): Observable<ResponseJson<Any>> {
            return RestRequest.builder<ResponseJson<Any>>().url(R.string.api_save_betray_report)
                    .restMethod(RestMethodEnum.POST)
                    .addBody(betrayReportEntity)
                    .setToJsonType(object : TypeToken<ResponseJson<Any>>() {}.type)
                    .requestJson()
        }
    }
}
