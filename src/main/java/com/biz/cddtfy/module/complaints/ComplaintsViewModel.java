/*
 * Holds the complaint filter and loads both complaint pages and the line/section tree that feeds
 * the filter pickers. The filter fields are package-private and are written directly by the tab
 * fragment. `getComplaintsList` sends them together with the page and `type`, then hands the
 * parsed list to the single registered Request callback. The tree is posted to LiveData only when
 * the response is OK.
 */
package com.biz.cddtfy.module.complaints;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.ComplaintsEntity;
import com.biz.cddtfy.entity.ComplaintsListEntity;
import com.biz.cddtfy.entity.SetLineSectionLinesEntity;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class ComplaintsViewModel extends BaseViewModel {
    public MutableLiveData<String> event = new MutableLiveData<>();
    private Request request;
    List<ComplaintsListEntity> complaintsList = new ArrayList<>();
    String lineId;
    String pointId;
    String dbstId;
    String name;
    String type;
    private MutableLiveData<List<SetLineSectionLinesEntity>> setLineSectionLinesEntity = new MutableLiveData<>();
    public void setFilter(String name, String lineId, String pointId, String dbstId) {
        this.name = name;
        this.lineId = lineId;
        this.pointId = pointId;
        this.dbstId = dbstId;
    }
    public void setType(String type) {
        this.type = type;
    }

    /**
     * When a layout is given, its refresh or load-more spinner is finished before the request is
     * even sent, so it does not wait for the result. `isRefresh` is unboxed, so it must be
     * non-null whenever the layout is non-null.
     */
    public void getComplaintsList(int page, SmartRefreshLayout smartRefreshLayout, Boolean isRefresh){
        if (smartRefreshLayout != null) {
            if (isRefresh) {
                smartRefreshLayout.finishRefresh();
            } else {
                smartRefreshLayout.finishLoadmore();
            }
        }
        submitRequest(ComplaintsModel.getComplaintsList(page, type, name, dbstId, pointId, lineId), new Action1<ResponseJson<ComplaintsEntity<List<ComplaintsListEntity>>>>() {
            @Override
            public void call(ResponseJson<ComplaintsEntity<List<ComplaintsListEntity>>> json) {
                // A failed response goes to `sendError`. A successful one with no Request
                // registered is dropped, because nothing else stores the list.
                if (json.isOk()) {
                    if (request != null) {
                        request.onUpadte((List<ComplaintsListEntity>) json.data.dataList);
                    }
                } else {
                    sendError(json);
                }
            }
        });
    }

    /**
     * Only one callback is kept, so a later call replaces the earlier one.
     */
    public void setRequest(Request request) {
        this.request = request;
    }

    interface Request {
        void onUpadte(List<ComplaintsListEntity> complaintsList);
    }

    /**
     * A GET to the URL held in the string resource, parsed by Gson into a ResponseJson wrapping
     * the entity list.
     */
    private static Observable<ResponseJson<List<SetLineSectionLinesEntity>>> getSetLineSectionLinesByLevelInner() {
        return RestRequest.<ResponseJson<List<SetLineSectionLinesEntity>>>builder()
                .url(R.string.api_getSetLineSectionLinesByLevel)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<SetLineSectionLinesEntity>>>() {
                }.getType())
                .requestJson();
    }

    public MutableLiveData<List<SetLineSectionLinesEntity>> getSetLineSectionLinesEntity() {
        return setLineSectionLinesEntity;
    }

    /**
     * Swapping in a new LiveData leaves behind any observers attached to the old one, so they
     * receive no later posts.
     */
    public void setSetLineSectionLinesEntity(MutableLiveData<List<SetLineSectionLinesEntity>> setLineSectionLinesEntity) {
        this.setLineSectionLinesEntity = setLineSectionLinesEntity;
    }

    /**
     * A non-OK response posts nothing and calls no error handler, so the pickers keep their
     * previous contents.
     */
    public void getSetLineSectionLinesByLevel() {
        submitRequest(getSetLineSectionLinesByLevelInner()
                , it -> {
                    if (it.isOk()) {
                        setLineSectionLinesEntity.postValue(it.data);
                    }
                });
    }

    /**
     * The caller's action receives the raw response, so that action must check `isOk()` itself.
     */
    public void getComplaint(String id, Action1<ResponseJson<ComplaintsListEntity>> action1) {
        submitRequest(ComplaintsModel.getComplaints(id), action1);
    }
}
