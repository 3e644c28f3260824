/*
 * Wraps each GoodsModel request in submitRequest and publishes its result through one of three
 * LiveData fields that the two fragments observe. A response that is not ok goes to sendError
 * instead of the LiveData. Values are set with postValue, which accepts calls from any thread.
 */
package com.biz.cddtfy.module.goods;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;

import java.util.List;

public class GoodsViewModel extends BaseViewModel {

    /**
     * Holds only the most recently fetched page, not the whole list; GoodsListFragment appends
     * later pages to its adapter.
     */
    private MutableLiveData<List<GoodsEntity.Item>> goodsList = new MutableLiveData<>();
    /**
     * Only ever posted true, after a successful update. The list fragment reacts to any delivery
     * by reloading page 1.
     */
    private MutableLiveData<Boolean> goodsStatus = new MutableLiveData<>();
    private MutableLiveData<GoodsReportEntity> goodsReportEntity = new MutableLiveData<>();

    /**
     * 查询物资防疫测点列表
     *
     * @param orgId  部门id
     * @param lineId 路线id
     * @param page   页码
     */
    public void findGoodsList(Long orgId, Long lineId, int page) {
        submitRequest(GoodsModel.findGoodsList(orgId, lineId, page), goodsEntityResponseJson -> {
            if (goodsEntityResponseJson.isOk()) {
                // An ok response with null data posts nothing, so the list observers are not
                // called.
                if (goodsEntityResponseJson.data != null) {
                    goodsList.postValue(goodsEntityResponseJson.data.getDataList());
                }
            } else {
                sendError(goodsEntityResponseJson);
            }
        });
    }

    /**
     * 物资防疫填报统计
     *
     * @param orgId  部门id
     */
    public void findGoodsReport(Long orgId, Long lineId, Long dbstId) {
        submitRequest(GoodsModel.findGoodsReport(orgId, lineId, dbstId), responseJson -> {
            if (responseJson.isOk()) {
                // The data is posted even when it is null; the report fragment then hides its
                // summary block.
                goodsReportEntity.postValue(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }

    /**
     * 修改物资防疫
     */
    public void updateGoodsEntity(GoodsEntity.Item dbstInfoEntity) {
        submitRequest(GoodsModel.updateGoodsInfo(dbstInfoEntity), responseJson -> {
            if (responseJson.isOk()) {
                // Only success is signalled; failures go through sendError and never touch
                // goodsStatus.
                goodsStatus.postValue(true);
            } else {
                sendError(responseJson);
            }
        });
    }

    public MutableLiveData<GoodsReportEntity> getGoodsReportEntity() {
        return goodsReportEntity;
    }

    public MutableLiveData<Boolean> getGoodsStatus() {
        return goodsStatus;
    }

    public MutableLiveData<List<GoodsEntity.Item>> getGoodsList() {
        return goodsList;
    }
}
