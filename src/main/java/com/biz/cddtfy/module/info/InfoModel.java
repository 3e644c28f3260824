/*
 * Builds the GET request that fetches the notice list, asking the request builder to parse the
 * reply as a ResponseJson wrapping a list of InfoEntity.
 */
package com.biz.cddtfy.module.info;

import com.biz.cddtfy.entity.InfoEntity;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

public class InfoModel {

    /**
     * The anonymous TypeToken subclass keeps the full generic type at runtime, which a plain class
     * literal would lose to erasure.
     */
    public static Observable<ResponseJson<List<InfoEntity>>> findNoticeList() {
        return RestRequest.<ResponseJson<List<InfoEntity>>>builder()
                .url("/app/notice/find")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<InfoEntity>>>() {
                }.getType())
                .requestJson();
    }
}
