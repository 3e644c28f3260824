/*
 * Builds the ID-card recognition upload: a POST multipart request sending each given path under
 * the form field "file" as image/jpeg, with the reply parsed into ResponseJson<IdEntity>.
 */
package com.biz.cddtfy.module.certification

import com.biz.cddtfy.R
import com.biz.cddtfy.entity.IdEntity
import com.biz.http.ResponseJson
import com.biz.http.RestMethodEnum
import com.biz.net.FileRequest
import com.google.gson.reflect.TypeToken

import rx.Observable

object CertificationModel {

    /**
     * 身份证识别
     */
    fun apiIdcardVerification(paths: List<String>): Observable<ResponseJson<IdEntity>> {
        // The anonymous TypeToken subclass keeps the generic type available at runtime for Gson.
        val fileType = object : TypeToken<ResponseJson<IdEntity>>(){}.type
        return FileRequest.builder<ResponseJson<IdEntity>>()
            .addFiles("file",paths)
            .setMediaType("image/jpeg")
            .setToJsonType(fileType)
            .restMethod(RestMethodEnum.POST)
            .url(R.string.api_uploadcontroller_idcard_verification)
            .requestJson()
    }
}
