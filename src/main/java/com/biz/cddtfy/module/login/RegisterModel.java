/*
 * Builds the HTTP requests behind registration, approval, profile editing and the organisation,
 * line and section pickers. Each static method sets up a RestRequest builder with a path, an HTTP
 * method, optional body fields and a Gson TypeToken, then returns the Observable from requestJson
 * for a view model to subscribe to. The anonymous TypeToken subclass keeps the full generic type,
 * such as ResponseJson<List<Node>>, so Gson can build the nested entities and not plain maps. The
 * class holds no state, so the methods can be called in any order.
 */
package com.biz.cddtfy.module.login;

import com.biz.cddtfy.entity.AdminUserEntity;
import com.biz.cddtfy.entity.PageEntity;
import com.biz.cddtfy.entity.RegisterDataEntity;
import com.biz.cddtfy.entity.RegisterEntity;
import com.biz.cddtfy.entity.SetLineSectionLinesEntity;
import com.biz.cddtfy.entity.UserDataEntity;
import com.biz.cddtfy.utils.treeView.Node;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;

public class RegisterModel {

    /**
     * Sends paging, keyword, date-range and status filters as named POST body fields and parses
     * the reply as one page of RegisterDataEntity.
     */
    public static Observable<ResponseJson<PageEntity<RegisterDataEntity>>> getRegisterList(int page,String keys,String startTime,String endTime,String status) {
        return RestRequest.<ResponseJson<PageEntity<RegisterDataEntity>>>builder()
                .url("/user/approvalRegisterList")
                .restMethod(RestMethodEnum.POST)
                .addBody("page", page)
                .addBody("keys", keys)
                .addBody("startTime", startTime)
                .addBody("status", status)
                .addBody("endTime", endTime)
                .setToJsonType(new TypeToken<ResponseJson<PageEntity<RegisterDataEntity>>>() {}.getType())
                .requestJson();
    }
    /**
     * Sends the user id and a status name through addBody even though the method is GET; how
     * RestRequest carries them for a GET is decided there.
     */
    public static Observable<ResponseJson<Object>> approval(Long userId,String statusEnum) {
        return RestRequest.<ResponseJson<Object>>builder()
                .url("/user/approval")
                .addBody("statusEnum", statusEnum)
                .addBody("userId", userId)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {}.getType())
                .requestJson();
    }



    /**
     * Calls the same endpoint as getBids2 with the same body; only the parse target differs, a
     * flat SetLineSectionLinesEntity list here.
     */
    public static Observable<ResponseJson<List<SetLineSectionLinesEntity>>> getBids(long orgId,List<Integer> ids) {
        return RestRequest.<ResponseJson<List<SetLineSectionLinesEntity>>>builder()
                .url("/user/getChildByOrgIdAndParentIds")
                .addBody("orgId", orgId)
                .addBody("ids", ids)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<SetLineSectionLinesEntity>>>() {}.getType())
                .requestJson();
    }
    /**
     * Same request as getBids, but parsed into Node objects for the tree view.
     */
    public static Observable<ResponseJson<List<Node>>> getBids2(long orgId,List<Integer> ids) {
        return RestRequest.<ResponseJson<List<Node>>>builder()
                .url("/user/getChildByOrgIdAndParentIds")
                .addBody("orgId", orgId)
                .addBody("ids", ids)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<Node>>>() {}.getType())
                .requestJson();
    }
    /**
     * The body key is spelled "OrgType" with a capital O, unlike the camel-case keys elsewhere,
     * and is sent as given.
     */
    public static Observable<ResponseJson<List<RegisterEntity>>> getOrgs(String orgType) {
        return RestRequest.<ResponseJson<List<RegisterEntity>>>builder()
                .url("/user/getOrgByOrgType")
                .addBody("OrgType", orgType)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<RegisterEntity>>>() {}.getType())
                .requestJson();
    }
    /**
     * Posts the organisation id with a list of ids and returns the matching sections as Node
     * objects for a tree.
     */
    public static Observable<ResponseJson<List<Node>>> getSGSectionByOrgIdAndJLSection(long orgId,List<Integer> ids) {
        return RestRequest.<ResponseJson<List<Node>>>builder()
                .url("/user/getSGSectionByOrgIdAndJLSection")
                .addBody("orgId", orgId)
                .addBody("ids", ids)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<Node>>>() {}.getType())
                .requestJson();
    }



    /**
     * Same body shape as getSGSectionByOrgIdAndJLSection, against a different path.
     */
    public static Observable<ResponseJson<List<Node>>> getJLSectionByOrgIdAndLine(long orgId,List<Integer> ids) {
        return RestRequest.<ResponseJson<List<Node>>>builder()
                .url("/user/getJLSectionByOrgIdAndLine")
                .addBody("orgId", orgId)
                .addBody("ids", ids)
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<List<Node>>>() {}.getType())
                .requestJson();
    }
    //获取工标段
    public static Observable<ResponseJson<List<Node>>> getSetLineSectionLinesByLevel() {
        // Takes no parameters, so each call fetches the whole level structure as Node objects.
        return RestRequest.<ResponseJson<List<Node>>>builder()
                .url("/user/getSetLineSectionLinesByLevel")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<Node>>>() {}.getType())
                .requestJson();
    }


    /**
     * Uses an /api/supply path instead of the /user prefix shared by the other requests here.
     */
    public static Observable<ResponseJson<List<RegisterEntity>>> apigetList() {
        return RestRequest.<ResponseJson<List<RegisterEntity>>>builder()
                .url("/api/supply/findAll/noToken")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<RegisterEntity>>>() {}.getType())
                .requestJson();
    }

    /**
     * A parameterless GET whose reply becomes a list of AdminUserEntity.
     */
    public static Observable<ResponseJson<List<AdminUserEntity>>> apiGetAdminList() {
        return RestRequest.<ResponseJson<List<AdminUserEntity>>>builder()
                .url("/user/getAllManager")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<AdminUserEntity>>>() {}.getType())
                .requestJson();
    }
    public static Observable<ResponseJson<UserDataEntity>> getInfo() {
        return RestRequest.<ResponseJson<UserDataEntity>>builder()
                .url("/user/getOneselfInfo")
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<UserDataEntity>>() {}.getType())
                .requestJson();
    }

    /**
     * Serialises the whole entity as the body, so every field set on it is sent, not just chosen
     * keys.
     */
    public static Observable<ResponseJson<Object>> saveInfo(RegisterDataEntity entity) {
        return RestRequest.<ResponseJson<Object>>builder()
                .url("/user/editOneselfInfo")
                .restMethod(RestMethodEnum.POST)
                .addBody(entity)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {}.getType())
                .requestJson();
    }
    /**
     * The entity and its companyType must not be null, because companyType is dereferenced before
     * the request is built.
     */
    public static Observable<ResponseJson<RegisterDataEntity>> apiRegister(RegisterDataEntity entity) {
        entity.companyType.contains("建设");
        return RestRequest.<ResponseJson<RegisterDataEntity>>builder()
                .url("/user/registerAll")
                .restMethod(RestMethodEnum.POST)
                .addBody(entity)
                .setToJsonType(new TypeToken<ResponseJson<RegisterDataEntity>>() {}.getType())
                .requestJson();
    }
}
