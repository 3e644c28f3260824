/*
 * Builds the REST requests used by the person search screens and returns them as RxJava
 * Observables of ResponseJson, decoded through Gson type tokens. The module offers three calls: a
 * paged person search, one person's detail, and a search by uploaded ID card image.
 */
package com.biz.cddtfy.module.personsearch;

import com.biz.cddtfy.entity.PageEntity;
import com.biz.cddtfy.entity.PersionDetailEntity;
import com.biz.cddtfy.entity.PersonEntity;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.FileRequest;
import com.biz.net.RestRequest;
import com.biz.util.Lists;
import com.google.gson.reflect.TypeToken;

import rx.Observable;

public class SearchModel {

    /**
     * 人员查询列表接口
     */
    public static Observable<ResponseJson<PageEntity<PersonEntity>>> search(String keys, int page) {
        // This is a POST with keys and page in the body. The anonymous TypeToken subclass keeps
        // the full generic type, which erasure would otherwise strip down to ResponseJson.
        return RestRequest.<ResponseJson<PageEntity<PersonEntity>>>builder()
                .url("/api/search/person/list")
                .restMethod(RestMethodEnum.POST)
                .addBody("keys", keys)
                .addBody("page", page)
                .setToJsonType(new TypeToken<ResponseJson<PageEntity<PersonEntity>>>(){}.getType())
                .requestJson();
    }

    /**
     * 人员详情接口
     */
    public static Observable<ResponseJson<PersionDetailEntity>> detail(String id) {
        // Fetches one person's detail by id with a GET; the id is added through addBody.
        return RestRequest.<ResponseJson<PersionDetailEntity>>builder()
                .url("/api/search/person/detail")
                .restMethod(RestMethodEnum.GET)
                .addBody("id", id)
                .setToJsonType(new TypeToken<ResponseJson<PersionDetailEntity>>(){}.getType())
                .requestJson();
    }

    /**
     * Uploads one file under the form field "file" and expects a single PersonEntity back rather
     * than a page.
     */
    public static Observable<ResponseJson<PersonEntity>> idCardVerificationOb(String filePath) {
        return FileRequest.builder()
                .addFiles("file", Lists.newArrayList(filePath))
                .url("/api/search/person/personByIdCardFile")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<PersonEntity>>(){}.getType())
                .requestJson();
    }

}
