/*
 * Holds the filter state and network calls behind the registration-approval screens. status, name,
 * start and end are set by the fragments and sent with every list request. A successful list
 * response goes to the single Request listener, a failed one to sendError. The event LiveData
 * carries the filter-confirmed signal; the class also wraps approval, complaint lookup and a
 * line/section request.
 */
package com.biz.cddtfy.module.registermanage;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.ComplaintsListEntity;
import com.biz.cddtfy.entity.PageEntity;
import com.biz.cddtfy.entity.RegisterDataEntity;
import com.biz.cddtfy.entity.SetLineSectionLinesEntity;
import com.biz.cddtfy.module.complaints.ComplaintsModel;
import com.biz.cddtfy.module.login.RegisterModel;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * 注册审批数据
 */
public class RegisterViewModel extends BaseViewModel {

    public MutableLiveData<List<RegisterDataEntity>> listMutableLiveData = new MutableLiveData<>();
    /**
     * Package-private so the fragments here can set them directly; status comes from setType and
     * the rest from setFilter or the drawer inputs, and null or empty values pass straight to
     * getRegisterList.
     */
    String status, name, start, end;
    private Request request;

    public MutableLiveData<String> event = new MutableLiveData<>();

    public MutableLiveData<Boolean> approve = new MutableLiveData<>();
    public void setFilter(String name, String start, String end) {
        this.name = name;
        this.start = start;
        this.end = end;
    }
    public void setType(String status) {
        this.status = status;
    }

    /**
     * action1 runs only on success and always receives true; a failed response goes to sendError
     * instead.
     */
    public void approve(Long id, String remark, Action1<Boolean> action1) {
            submitRequest(RegisterModel.approval(id, remark), new Action1<ResponseJson<Object>>() {
                @Override
                public void call(ResponseJson<Object> json) {
                    if (json.isOk()) {
                        action1.call(json.isOk());
                    } else {
                        sendError(json);
                    }
                }
            });

    }

    public void getComplaintsList(int currentPage, SmartRefreshLayout sr_fresh, Boolean isRefresh) {
            // The indicator matching isRefresh is stopped before the request is submitted.
            if (sr_fresh != null) {
                if (isRefresh) {
                    sr_fresh.finishRefresh();
                } else {
                    sr_fresh.finishLoadmore();
                }
            }
            // Each call sends the filter and status current at that moment; only the page's
            // dataList is passed on, and with no listener set a success is dropped.
            submitRequest(RegisterModel.getRegisterList(currentPage, name, start, end, status), new Action1<ResponseJson<PageEntity<RegisterDataEntity>>>() {
                @Override
                public void call(ResponseJson<PageEntity<RegisterDataEntity>> pageEntityResponseJson) {
                    if (pageEntityResponseJson.isOk()) {
                        if (request != null) {
                            request.onUpadte(pageEntityResponseJson.data.dataList);
                        }
                    } else {
                        sendError(pageEntityResponseJson);
                    }
                }
            });

    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setRequest(Request request) {
        this.request = request;
    }

    interface Request {
        void onUpadte(List<RegisterDataEntity> dataList);
    }

    private static Observable<ResponseJson<List<SetLineSectionLinesEntity>>> getSetLineSectionLinesByLevelInner() {
        // TypeToken keeps the full generic type so Gson can parse the body into ResponseJson
        // holding a list of SetLineSectionLinesEntity.
        return RestRequest.<ResponseJson<List<SetLineSectionLinesEntity>>>builder().url(R.string.api_getSetLineSectionLinesByLevel).restMethod(RestMethodEnum.GET).setToJsonType(new TypeToken<ResponseJson<List<SetLineSectionLinesEntity>>>() {
        }.getType()).requestJson();
    }


    private MutableLiveData<List<SetLineSectionLinesEntity>> setLineSectionLinesEntity = new MutableLiveData<>();

    public MutableLiveData<List<SetLineSectionLinesEntity>> getSetLineSectionLinesEntity() {
        return setLineSectionLinesEntity;
    }

    public void setSetLineSectionLinesEntity(MutableLiveData<List<SetLineSectionLinesEntity>> setLineSectionLinesEntity) {
        this.setLineSectionLinesEntity = setLineSectionLinesEntity;
    }

    public void getSetLineSectionLinesByLevel() {
        submitRequest(getSetLineSectionLinesByLevelInner(), new Action1<ResponseJson<List<SetLineSectionLinesEntity>>>() {
            @Override
            public void call(ResponseJson<List<SetLineSectionLinesEntity>> json) {
                // Only a successful response updates the LiveData; postValue lets the callback run
                // off the main thread.
                if (json.isOk()) {
                    setLineSectionLinesEntity.postValue(json.data);
                }
            }
        });
    }

    public void getComplaint(String id, Action1<ResponseJson<ComplaintsListEntity>> action1) {
            // The callback gets the raw response, success or failure, so the caller must check
            // isOk itself.
            submitRequest(ComplaintsModel.getComplaints(id), action1);
    }


}
