/*
 * Wraps the betray requests from BetrayModel for the UI. Each find or save method submits its
 * request through submitRequest. On an OK response, the method posts the data into its matching
 * LiveData field; on any other response, it hands the response to sendError instead. Observers
 * read only these four LiveData fields, and each new successful call replaces the value from the
 * previous one.
 */
package com.biz.cddtfy.module.betray

import android.arch.lifecycle.MutableLiveData
import com.biz.base.BaseViewModel
import com.biz.http.BasePaging
import com.biz.http.ResponseJson
import rx.functions.Action1

class BetrayViewModel : BaseViewModel() {
    val betrayCountData = MutableLiveData<BetrayCountEntity>()
    fun findBetrayCountList(page: Int,searchKey:String) {
        submitRequest(BetrayModel.findBetrayCountList(page,searchKey), Action1<ResponseJson<BetrayCountEntity>> {
            if (it.isOk) {
                // postValue delivers to observers asynchronously and may be called from a non-main
                // thread.
                betrayCountData.postValue(it.data)
            } else {
                sendError(it)
            }
        })
    }

    val betrayCountDetailsData = MutableLiveData<BetrayDetailsEntity>()
    fun findBetrayDetails(id: String) {
        submitRequest(BetrayModel.findBetrayDetails(id), Action1<ResponseJson<BetrayDetailsEntity>> {
            if (it.isOk) {
                betrayCountDetailsData.postValue(it.data)
            } else {
                sendError(it)
            }
        })
    }
    val betrayReportListData = MutableLiveData<List<BetrayReportEntity>>()
    fun findReportList(
        betrayType: String,
        lineId:String,
        dbstId:String,
        pointId:String,
        userName:String,
        page: Int
    ) {
        submitRequest(BetrayModel.findReportList(betrayType,dbstId,lineId,pointId,userName, page), Action1<ResponseJson<BasePaging<BetrayReportEntity>>> {
            if (it.isOk) {
                // A successful response with null data still posts an empty list, so observers
                // clear their list rather than keep stale rows.
                if (it.data!=null){
                    betrayReportListData.postValue(it.data.dataList)
                }else{
                    betrayReportListData.postValue(listOf())
                }
            } else {
                sendError(it)
            }
        })
    }

    /**
     * Only ever set to true; a failed save is reported through sendError and leaves this value
     * unchanged.
     */
    val betraySaveStatusData = MutableLiveData<Boolean>()
    fun saveReport(betrayReportEntity: BetrayReportSaveParams) {
        submitRequest(BetrayModel.saveReport(betrayReportEntity), Action1<ResponseJson<Any>> {
            if (it.isOk) {
                betraySaveStatusData.postValue(true)
            } else {
                sendError(it)
            }
        })
    }
}
