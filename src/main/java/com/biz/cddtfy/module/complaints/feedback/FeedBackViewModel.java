/*
 * Holds the two network calls of the complaint form and hands their results to the fragment
 * through LiveData. A submit whose success posts true, and a load of the line tree whose list is
 * posted for the pickers, both go through submitRequest from the base view model.
 */
package com.biz.cddtfy.module.complaints.feedback;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.SetLineSectionLinesEntity;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

public class FeedBackViewModel extends BaseViewModel {

    public MutableLiveData<Boolean> apiFeedBackSubmitLiveData = new MutableLiveData<>();
    private MutableLiveData<List<SetLineSectionLinesEntity>> setLineSectionLinesEntity = new MutableLiveData<>();

    /**
     * Posts true only when the reply is ok; any other reply goes to sendError and leaves the
     * LiveData unchanged.
     */
    public void apiFeedBackSubmit(FeedBackEntity entity){
        submitRequest(FeedBackModel.submit(entity),responseJson -> {
            if (responseJson.isOk()){
                apiFeedBackSubmitLiveData.postValue(true);
            }else {
                sendError(responseJson);
            }
        });
    }
    //获取线地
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
     * Swaps the held LiveData; observers attached to the old instance get nothing from later
     * loads.
     */
    public void setSetLineSectionLinesEntity(MutableLiveData<List<SetLineSectionLinesEntity>> setLineSectionLinesEntity) {
        this.setLineSectionLinesEntity = setLineSectionLinesEntity;
    }

    /**
     * A reply that is not ok posts nothing and, unlike submit, raises no error.
     */
    public void getSetLineSectionLinesByLevel() {
        submitRequest(getSetLineSectionLinesByLevelInner(), s -> {
            if (s.isOk()) {
                setLineSectionLinesEntity.postValue(s.data);
            }
        });
    }
}
