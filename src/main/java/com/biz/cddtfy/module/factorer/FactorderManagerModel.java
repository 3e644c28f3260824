/*
 * Builds the two REST calls behind the worker-management screen: a paged POST that lists workers,
 * optionally filtered by a name-or-phone string, and a GET that marks one worker as quit by id.
 * Each call returns an rx Observable whose JSON body is parsed into the ResponseJson type given by
 * a Gson TypeToken.
 */
package com.biz.cddtfy.module.factorer;

import com.biz.cddtfy.entity.FactorerEntity;
import com.biz.cddtfy.entity.FactorerManagerEntity;
import com.biz.http.BaseRequest;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

public class FactorderManagerModel {

    /**
     * 工人列表（个人管理）
     */
    public static Observable<ResponseJson<FactorerEntity<List<FactorerManagerEntity>>>> apiFactorerList(
            String nameOrTel, int currentPage) {
        BaseRequest request = RestRequest.builder()
                .url("/api/workersClaim/workerList").restMethod(RestMethodEnum.POST);
        // A null filter leaves the nameOrTel field out, so the server gets an unfiltered list; an
        // empty string would still be sent.
        if (nameOrTel != null) {
            request.addBody("nameOrTel", nameOrTel);
        }
        return request.addBody("page", currentPage)
                .setToJsonType(
                        new TypeToken<ResponseJson<FactorerEntity<List<FactorerManagerEntity>>>>() {}.getType())
                .requestJson();
    }

    /**
     * 工人离职
     */
    public static Observable<ResponseJson<Boolean>> apiIstrue(long id) {
        // The id travels in the query string, not in a body.
        return RestRequest.<ResponseJson<Boolean>>builder()
                .url("/api/workersClaim/quit?id=" + id)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<Boolean>>() {}.getType())
                .requestJson();
    }
}
