/*
 * Builds the three POST requests of the stock module: a paged list, a report summary and an update
 * of one entry. Each returns an Observable of the parsed ResponseJson, and GoodsViewModel
 * subscribes to them through submitRequest.
 */
package com.biz.cddtfy.module.goods;

import com.biz.cddtfy.R;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import rx.Observable;

public class GoodsModel {

    /**
     * 查询物资防疫测点列表
     *
     * @param orgId   部门id
     * @param lineId  线路id
     * @param pageNum 页码
     */
    public static Observable<ResponseJson<GoodsEntity>> findGoodsList(Long orgId, Long lineId, int pageNum) {
        // The page size of 20 is sent under both "rows" and "size". The list fragment's load-more
        // check assumes full pages of exactly 20.
        return RestRequest.<ResponseJson<GoodsEntity>>builder()
                .url(R.string.api_goods_find_list)
                .restMethod(RestMethodEnum.POST)
                .addBody("page", pageNum)
                .addBody("rows", 20)
                .addBody("size", 20)
                .addBody("orgId", orgId)
                .addBody("lineId", lineId)
                .setToJsonType(new TypeToken<ResponseJson<GoodsEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 物资防疫填报统计
     *
     * @param orgId 部门id
     */
    public static Observable<ResponseJson<GoodsReportEntity>> findGoodsReport(Long orgId, Long lineId, Long dbstId) {
        // The three ids narrow the summary to an org, a line and a dbst. They are boxed Longs,
        // passed to addBody as given.
        return RestRequest.<ResponseJson<GoodsReportEntity>>builder()
                .url(R.string.api_goods_report_find)
                .restMethod(RestMethodEnum.POST)
                .addBody("dbstId", dbstId)
                .addBody("lineId", lineId)
                .addBody("orgId", orgId)
                .setToJsonType(new TypeToken<ResponseJson<GoodsReportEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * 修改物资防疫
     */
    public static Observable<ResponseJson> updateGoodsInfo(GoodsEntity.Item dbstInfoEntity) {
        // The whole entry, including the values edited in the dialog, is sent as the body. The
        // response type carries no data type, so only its status is used.
        return RestRequest.<ResponseJson>builder()
                .url(R.string.api_goods_update)
                .restMethod(RestMethodEnum.POST)
                .addBody(dbstInfoEntity)
                .setToJsonType(new TypeToken<ResponseJson>() {
                }.getType())
                .requestJson();
    }


}
