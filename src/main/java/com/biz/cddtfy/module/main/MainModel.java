/*
 * Builds the home-screen network requests: banners and menus for a city unit, home page summary
 * data, the key-attention person list and notice messages. Each static method sets up a
 * RestRequest builder with a path (a string resource or a literal), an HTTP method and a body,
 * then the full generic response type. It returns the Observable from requestJson, which
 * MainViewModel submits before unpacking the ResponseJson.
 */
package com.biz.cddtfy.module.main;

import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.FocusOnPersonEntity;
import com.biz.cddtfy.entity.HomeNoticeEntity;
import com.biz.cddtfy.entity.MainPageData;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

public class MainModel {

    /**
     * The anonymous TypeToken subclass keeps the generic type ResponseJson<List<BannerEntity>> at
     * runtime. Gson needs that type to build typed list elements instead of plain maps, and every
     * method here uses the same pattern.
     */
    public static Observable<ResponseJson<List<BannerEntity>>> findBannerList(String cityUnitNo) {
        return RestRequest
                .<ResponseJson<List<BannerEntity>>>builder()
                .url(R.string.api_main_find_banner_list)
                .restMethod(RestMethodEnum.GET)
                .addBody("cityUnitNo", cityUnitNo)
                .setToJsonType(new TypeToken<ResponseJson<List<BannerEntity>>>() {
                }.getType())
                .requestJson();
    }

    public static Observable<ResponseJson<List<MenuEntity>>> findMenuList(String cityUnitNo) {
        return RestRequest
                .<ResponseJson<List<MenuEntity>>>builder()
                .url(R.string.api_main_find_menu_list)
                .restMethod(RestMethodEnum.GET)
                .addBody("cityUnitNo", cityUnitNo)
                .setToJsonType(new TypeToken<ResponseJson<List<MenuEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Unlike the first two methods, this one and the two after it address the server by a literal
     * path and send no body.
     */
    public static Observable<ResponseJson<MainPageData>> findHomePageData() {
        return RestRequest
                .<ResponseJson<MainPageData>>builder()
                .url("/api/home/findHomePageData")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<MainPageData>>() {
                }.getType())
                .requestJson();
    }

    public static Observable<ResponseJson<List<FocusOnPersonEntity>>> findFocusOnList() {
        return RestRequest
                .<ResponseJson<List<FocusOnPersonEntity>>>builder()
                .url("/api/home/findFocusOnList")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<FocusOnPersonEntity>>>() {
                }.getType())
                .requestJson();
    }

    /**
     * Notices are read from the message query endpoint and typed as HomeNoticeEntity.
     */
    public static Observable<ResponseJson<List<HomeNoticeEntity>>> findHomeNotices() {
        return RestRequest
                .<ResponseJson<List<HomeNoticeEntity>>>builder()
                .url("/api/message/queryMessages")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<HomeNoticeEntity>>>() {
                }.getType())
                .requestJson();
    }
}
