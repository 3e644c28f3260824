/*
 * Builds the GET request for one year's salary list. The year goes into the query string, and the
 * JSON reply is parsed into a ResponseJson wrapping a SalaryEntity list.
 */
package com.biz.cddtfy.module.salary;

import com.biz.cddtfy.entity.SalaryEntity;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

public class SalaryModel {

    /**
     * The anonymous TypeToken subclass keeps the full generic type, which Gson needs because
     * erasure would otherwise lose List<SalaryEntity>.
     */
    public static Observable<ResponseJson<List<SalaryEntity>>> apigetSalary(int year) {
        return RestRequest.<ResponseJson<List<SalaryEntity>>>builder()
                .url("/api/salary/list?year=" + year)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<SalaryEntity>>>() {
                }.getType())
                .requestJson();
    }

}
