/*
 * Holds the person search paging state and exposes results as LiveData. refreshData carries a
 * first page or a photo match, moreData carries later pages, and detail carries one person. Each
 * method submits a SearchModel request, posts the data on success and otherwise passes the
 * response to sendError.
 */
package com.biz.cddtfy.module.personsearch;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.cddtfy.entity.PersionDetailEntity;
import com.biz.cddtfy.entity.PersonEntity;
import com.biz.util.Lists;

import java.util.List;

public class PersonSearchViewModel extends BaseViewModel {

    /**
     * Next page to request. A search resets it to 1, and it is incremented only on success. For
     * example, a search asks for page 1 and leaves 2, a load-more asks for 2 and leaves 3, and a
     * failed call leaves it unchanged so a retry asks for the same page.
     */
    private int page = 1;
    public MutableLiveData<List<PersonEntity>> refreshData = new MutableLiveData<>();
    public MutableLiveData<List<PersonEntity>> moreData = new MutableLiveData<>();
    public MutableLiveData<PersionDetailEntity> detail = new MutableLiveData<>();

    public void getComplaintsList(String keys) {
        page = 1;
        submitRequest(SearchModel.search(keys, page), rsp -> {
            if(rsp.isOk()) {
                // postValue can be called from any thread, so the callback does not need to run on
                // the main thread.
                refreshData.postValue(rsp.data.dataList);
                page ++;
            } else {
                sendError(rsp);
            }
        });
    }

    public void getComplaintsListMore(String keys) {
        submitRequest(SearchModel.search(keys, page), rsp -> {
            if(rsp.isOk()) {
                moreData.postValue(rsp.data.dataList);
                page ++;
            } else {
                sendError(rsp);
            }
        });
    }

    public void detail(String id) {
        submitRequest(SearchModel.detail(id), rsp -> {
            if(rsp.isOk()) {
                detail.postValue(rsp.data);
            } else {
                sendError(rsp);
            }
        });
    }

    public void idCardFileSearch(String filePath) {
        submitRequest(SearchModel.idCardVerificationOb(filePath), rsp -> {
            if(rsp.isOk()) {
                // The single matched person is wrapped in a one-element list so it replaces the
                // list like a first page; page is not reset here.
                refreshData.postValue(Lists.newArrayList(rsp.data));
            } else {
                sendError(rsp);
            }
        });
    }
}
