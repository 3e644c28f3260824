/*
 * Holds home-screen data as LiveData for fragments to observe. Each find method hands a MainModel
 * or LoginModel Observable to submitRequest. On an ok response it posts the data to the matching
 * LiveData, and the other responses go to sendError. postValue works from any thread, and
 * observers see only the latest posted value.
 */
package com.biz.cddtfy.module.main;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.cddtfy.entity.FocusOnPersonEntity;
import com.biz.cddtfy.entity.HomeNoticeEntity;
import com.biz.cddtfy.entity.MainPageData;
import com.biz.cddtfy.module.login.LoginModel;
import com.biz.cddtfy.module.login.UpdateAppEntity;

import java.util.List;

public class MainViewModel extends BaseViewModel {

    /**
     * The banner, menu and notice lists are private and exposed through getters, while the page
     * data, person list and update info are public fields.
     */
    private MutableLiveData<List<BannerEntity>> bannerList = new MutableLiveData<>();
    private MutableLiveData<List<MenuEntity>> menuList = new MutableLiveData<>();
    private MutableLiveData<List<HomeNoticeEntity>> noticeList = new MutableLiveData<>();
    public MutableLiveData<MainPageData> mMainPageData = new MutableLiveData<>();
    public MutableLiveData<List<FocusOnPersonEntity>> personList = new MutableLiveData<>();

    public void findBannerList(String cityUnitNo) {
        submitRequest(MainModel.findBannerList(cityUnitNo), responseJson -> {
            if (responseJson.isOk()) {
                bannerList.postValue(responseJson.data);
            }
            sendError(responseJson);
        });
    }

    public void findMenuList(String cityUnitNo) {
        // On a failed response nothing is posted, so observers keep the previous menu list.
        submitRequest(MainModel.findMenuList(cityUnitNo), responseJson -> {
            if (responseJson.isOk()) {
                menuList.postValue(responseJson.data);
            } else sendError(responseJson);
        });
    }

    public void findHomePageData() {
        submitRequest(MainModel.findHomePageData(), responseJson -> {
            if (responseJson.isOk()) {
                mMainPageData.postValue(responseJson.data);
            } else sendError(responseJson);
        });
    }

    public void findFocusOnList() {
        submitRequest(MainModel.findFocusOnList(), responseJson -> {
            if (responseJson.isOk()) {
                personList.postValue(responseJson.data);
            } else sendError(responseJson);
        });
    }

    public MutableLiveData<List<MenuEntity>> getMenuList() {
        return menuList;
    }

    public MutableLiveData<List<BannerEntity>> getBannerList() {
        return bannerList;
    }

    public MutableLiveData<List<HomeNoticeEntity>> getNoticeList() {
        return noticeList;
    }

    public void findNotices() {
        submitRequest(MainModel.findHomeNotices(), responseJson -> {
            if (responseJson.isOk()) {
                noticeList.postValue(responseJson.data);
            } else sendError(responseJson);
        });
    }

    public MutableLiveData<UpdateAppEntity> updateAppEntity = new MutableLiveData<>();

    /**
     * Checks for a newer app version through LoginModel. An ok response posts the version info to
     * updateAppEntity. The second handler receives request failures and does nothing, so a failed
     * check leaves observers untouched.
     */
    public void findUpdateAppVersion() {
        submitRequest(LoginModel.findUpdateAppVersion(), responseJson -> {
            if (responseJson.isOk()) {
                updateAppEntity.postValue(responseJson.data);
            }
        }, throwable -> {
        });
    }
}
