/*
 * Runs the CommonModel lookups, plus one RegisterModel call, through BaseViewModel.submitRequest
 * and publishes each successful result into a MutableLiveData that screens observe through the
 * getters. Every loader has the same shape: on isOk the data is posted, otherwise sendError
 * reports the response. postValue is used, so a result can be handed over from a background
 * callback and still reach observers on the main thread. Several loaders share one LiveData, so
 * the list an observer sees depends on which request finished last.
 */
package com.biz.cddtfy.module.common;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.cddtfy.entity.OrgEntity;
import com.biz.cddtfy.module.login.RegisterModel;
import com.biz.cddtfy.utils.treeView.Node;

import java.util.List;

public class CommonViewModel extends BaseViewModel {

    /**
     * Written by findOrgList, findOrgListByUser and findOrgList2 alike; a later successful
     * response replaces whatever an earlier one posted.
     */
    private MutableLiveData<List<OrgEntity>> orgEntityList = new MutableLiveData<>();
    /**
     * Filled only by findOrgListByOrgType and exposed through getLineEntityList, not through
     * getOrgEntityList.
     */
    private MutableLiveData<List<OrgEntity>> orgWithTypeList = new MutableLiveData<>();
    private MutableLiveData<List<AddressEntity>> addressEntityList = new MutableLiveData<>();
    private MutableLiveData<List<OrgEntity>> lineList = new MutableLiveData<>();
    //标段工点缓存
    private MutableLiveData<List<Node>> setLineSectionLinesEntity = new MutableLiveData<>();

    /**
     * The tree is loaded by getSetLineSectionLinesByLevel from RegisterModel, not CommonModel, and
     * holds Node items instead of entities.
     */
    public MutableLiveData<List<Node>> getSetLineSectionLinesEntity() {
        return setLineSectionLinesEntity;
    }

    /**
     * 获取机构（支部）信息
     */
    public void findOrgList() {
        submitRequest(CommonModel.findOrgList(), responseJson -> {
            if (responseJson.isOk()) {
                orgEntityList.postValue(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }

    /**
     * Same flow as findOrgList against a different endpoint, writing into the same orgEntityList.
     */
    public void findOrgListByUser(){
        submitRequest(CommonModel.findOrgListByUser(),responseJson -> {
            if (responseJson.isOk()) {
                orgEntityList.postValue(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }

    /**
     * 获取机构（支部）信息
     */
    public void findOrgList2() {
        submitRequest(CommonModel.findOrgList2(), responseJson -> {
            if (responseJson.isOk()) {
                orgEntityList.postValue(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }

    /**
     * 获取线路列表信息
     */
    public void findLineList() {
        submitRequest(CommonModel.findLineList(), responseJson -> {
            if (responseJson.isOk()) {
                lineList.postValue(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }

    /**
     * 获取线路列表信息
     */
    public void findOrgListByOrgType(Long parentId, int orgType) {
        // Posting into orgWithTypeList keeps these typed results apart from the plain organization
        // lists in orgEntityList.
        submitRequest(CommonModel.findOrgListByOrgType(parentId, orgType), responseJson -> {
            if (responseJson.isOk()) {
                orgWithTypeList.postValue(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }

    public void findCityList() {
        submitRequest(CommonModel.findCityList(), responseJson -> {
            // Like the other loaders, this posts data only when isOk and otherwise calls
            // sendError.
            if (responseJson.isOk()) {
                addressEntityList.postValue(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }

    public void getSetLineSectionLinesByLevel() {
        submitRequest(RegisterModel.getSetLineSectionLinesByLevel(), responseJson -> {
            if (responseJson.isOk()) {
                // On failure nothing is posted, so observers keep the previously cached tree, and
                // the error is sent.
                setLineSectionLinesEntity.postValue(responseJson.data);
            } else {
                sendError(responseJson);
            }
        });
    }

    public MutableLiveData<List<OrgEntity>> getLineList() {
        return lineList;
    }

    public MutableLiveData<List<AddressEntity>> getAddressEntityList() {
        return addressEntityList;
    }


    public MutableLiveData<List<OrgEntity>> getOrgEntityList() {
        return orgEntityList;
    }

    /**
     * Despite its name, this returns the typed organization results from findOrgListByOrgType.
     */
    public MutableLiveData<List<OrgEntity>> getLineEntityList() {
        return orgWithTypeList;
    }
}
