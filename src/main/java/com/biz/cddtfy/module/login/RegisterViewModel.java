/*
 * Backs the registration, login and profile screens by running the requests from RegisterModel,
 * LoginModel and a few private builders through the inherited submitRequest. Every method follows
 * one pattern: on isOk it posts the payload to one of the public MutableLiveData fields or passes
 * it to a caller's Action1, and otherwise it hands the whole response to sendError. Screens
 * observe the fields to get results, and postValue lets a callback publish whatever thread it runs
 * on. getLines and getSetLineSectionLinesByLevel share one LiveData, and userLogin also writes the
 * signed-in user into DTApp and saved preferences.
 */
package com.biz.cddtfy.module.login;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.widget.Toast;

import com.biz.app.DTApp;
import com.biz.base.BaseViewModel;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.AdminUserEntity;
import com.biz.cddtfy.entity.IdCardEntity;
import com.biz.cddtfy.entity.RegisterDataEntity;
import com.biz.cddtfy.entity.RegisterEntity;
import com.biz.cddtfy.entity.SetLineSectionLinesEntity;
import com.biz.cddtfy.entity.UserDataEntity;
import com.biz.cddtfy.entity.UserInfoEntity;
import com.biz.cddtfy.utils.treeView.Node;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.net.FileRequest;
import com.biz.net.RestRequest;
import com.biz.util.Lists;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class RegisterViewModel extends BaseViewModel {

    /**
     * Filled by userLogin with the signed-in user's data after it has been stored in DTApp.
     */
    public MutableLiveData<UserInfoEntity> userMessage = new MutableLiveData();
    /**
     * Only ever posted true, so observers see successful registrations and failures reach them
     * through sendError.
     */
    public MutableLiveData<Boolean> mRegister = new MutableLiveData();
    public MutableLiveData<List<RegisterEntity>> mRegisterpersonList = new MutableLiveData<>();
    public MutableLiveData<List<AdminUserEntity>> mAdminUserList = new MutableLiveData<>();
    /**
     * Holds the result of idCardVerification.
     */
    public MutableLiveData<IdCardEntity> mRegisterpersonIdCard = new MutableLiveData();
    public MutableLiveData<List<RegisterEntity>> mOrganization = new MutableLiveData();
    public MutableLiveData<List<RegisterEntity>> mOrgs = new MutableLiveData();
    /**
     * Receives the flat list from getBids, while bids below receives the tree form of the same
     * endpoint from getBids2.
     */
    public MutableLiveData<List<SetLineSectionLinesEntity>> mBids = new MutableLiveData();
    public MutableLiveData<List<Node>> bids = new MutableLiveData();
    /**
     * Fed by getJLSelectionByOrgId, and jlSGSectionList by getSGSectionByOrgIdAndJLSection.
     */
    public MutableLiveData<List<Node>> jlList = new MutableLiveData();
    public MutableLiveData<List<Node>> jlSGSectionList = new MutableLiveData();

    /**
     * Any type containing "劳务" is queried as "施工单位", so for example "劳务分包" loads the same list as
     * "施工单位"; orgType must not be null, because contains is called on it.
     */
    public void getOrgs(String orgType) {
        String type = orgType;
        if(orgType.contains("劳务") )
            type = "施工单位";
        submitRequest(RegisterModel.getOrgs(type), (json) -> {
                    if(json.isOk()) {
                        mOrgs.postValue(json.data);
                    } else {
                        sendError(json);
                    }
                });
    }
    /**
     * Posts into mBids; getBids2 hits the same endpoint but posts Node trees into bids.
     */
    public void getBids(long orgId,List<Integer> ids) {
        submitRequest(RegisterModel.getBids(orgId,ids), (json) -> {
                    if(json.isOk()) {
                        mBids.postValue(json.data);
                    } else {
                        sendError(json);
                    }
                });
    }
    public void getBids2(long orgId,List<Integer> ids) {
        submitRequest(RegisterModel.getBids2(orgId,ids), (json) -> {
                    if(json.isOk()) {
                        bids.postValue(json.data);
                    } else {
                        sendError(json);
                    }
                });
    }
    public void getJLSelectionByOrgId(long orgId,List<Integer> ids) {
        submitRequest(RegisterModel.getJLSectionByOrgIdAndLine(orgId,ids), (json) -> {
                    if(json.isOk()) {
                        jlList.postValue(json.data);
                    } else {
                        sendError(json);
                    }
                });
    }

    public void getSGSectionByOrgIdAndJLSection(long orgId,List<Integer> ids) {
        submitRequest(RegisterModel.getSGSectionByOrgIdAndJLSection(orgId,ids), (json) -> {
                    if(json.isOk()) {
                        jlSGSectionList.postValue(json.data);
                    } else {
                        sendError(json);
                    }
                });
    }



    public void getOrganization(){
        submitRequest(RegisterModel.apigetList(), (json) -> {
                    if(json.isOk()) {
                        mOrganization.postValue(json.data);
                    } else {
                        sendError(json);
                    }
                });
    }

    public void getAdminUserList(){
        submitRequest(RegisterModel.apiGetAdminList(), (json) -> {
                    if(json.isOk()) {
                        mAdminUserList.postValue(json.data);
                    } else {
                        sendError(json);
                    }
                });
    }


    /**
     * Shows the toast through the given context once the code request succeeds, so that context is
     * held until the callback runs.
     */
    public void getCode(String phone, Context context)  {
        submitRequest(LoginModel.getCode(phone), (json) -> {
                    if(json.isOk()) {
                        Toast.makeText(context, "验证码发送成功", Toast.LENGTH_SHORT).show();
                    } else {
                        sendError(json);
                    }
                });
    }

    public void register(RegisterDataEntity entity) {
        submitRequest(RegisterModel.apiRegister(entity), (json) -> {
                    if(json.isOk()) {
                        mRegister.postValue(true);
                    } else {
                        sendError(json);
                    }
                });
    }

    /**
     * Calls action with true on success and not with the response data; a failed save never calls
     * action.
     */
    public void saveInfo(RegisterDataEntity entity, Action1<Object> action) {
        submitRequest(RegisterModel.saveInfo(entity), (json) -> {
                    if(json.isOk()) {
                        action.call(true);
                    } else {
                        sendError(json);
                    }
                });
    }

    /**
     * The caller gets the profile through action, not through a LiveData field, and is not called
     * on failure.
     */
    public void getInfo(Action1<UserDataEntity> action) {
        submitRequest(RegisterModel.getInfo(), (json) -> {
                    if(json.isOk()) {
                        action.call(json.data);
                    } else {
                        sendError(json);
                    }
                });
    }

    /**
     * Stores the user in DTApp first, then saves the credentials or blanks them based on the
     * SAVE_PASSWORD flag, which defaults to false. Only after that is userMessage posted, so an
     * observer already sees the stored user. For example, with the flag unset both USERNAME and
     * PASSWORD become "".
     */
    public void userLogin(String username, String password) {
        submitRequest(LoginModel.userLogin(username, password), (json) -> {
                    if(json.isOk()) {
                        DTApp.setUserInfo(json.data);
                        if (SPUtils.getInstance().getBoolean("SAVE_PASSWORD", false)){
                            SPUtils.getInstance().put("USERNAME", username);
                            SPUtils.getInstance().put("PASSWORD", password);
                        }else {
                            SPUtils.getInstance().put("USERNAME", "");
                            SPUtils.getInstance().put("PASSWORD", "");
                        }
                        userMessage.postValue(json.data);
                    } else {
                        sendError(json);
                    }
                });
    }
    /**
     * A GET with the organisation id whose reply is a flat line list, built here and not in
     * RegisterModel.
     */
    private static Observable<ResponseJson<List<SetLineSectionLinesEntity>>> getLinesByOrg(long orgId){
        return RestRequest.<ResponseJson<List<SetLineSectionLinesEntity>>>builder()
                .url("/user/getLineByOrgId")
                .addBody("orgId", orgId)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<SetLineSectionLinesEntity>>>() {}.getType())
                .requestJson();
    }

    /**
     * Shares setLineSectionLinesEntity with getSetLineSectionLinesByLevel, so when both are
     * pending the reply that lands last is the value observers keep.
     */
    public void getLines(long orgId){
        submitRequest(getLinesByOrg(orgId), json ->{
            if(json.isOk()){
                setLineSectionLinesEntity.postValue(json.data);
            } else {
                sendError(json);
            }
        });
    }

    /**
     * The path comes from a string resource and not a literal, and the reply is a flat list rather
     * than the Node tree returned by RegisterModel.getSetLineSectionLinesByLevel.
     */
    private static Observable<ResponseJson<List<SetLineSectionLinesEntity>>>
            getSetLineSectionLinesByLevelInner(){
        return RestRequest.<ResponseJson<List<SetLineSectionLinesEntity>>>builder()
                .url(R.string.api_getSetLineSectionLinesByLevel)
                .restMethod(RestMethodEnum.GET)
                .setToJsonType(new TypeToken<ResponseJson<List<SetLineSectionLinesEntity>>>() {}.getType())
                .requestJson();
    }

    /**
     * Created when the view model is constructed, even though it is declared below the methods
     * that post to it.
     */
    private MutableLiveData<List<SetLineSectionLinesEntity>> setLineSectionLinesEntity = new MutableLiveData<>();

    public MutableLiveData<List<SetLineSectionLinesEntity>> getSetLineSectionLinesEntity() {
        return setLineSectionLinesEntity;
    }

    /**
     * Swaps in a new LiveData instance; observers still attached to the old one get none of the
     * later posts.
     */
    public void setSetLineSectionLinesEntity(
            MutableLiveData<List<SetLineSectionLinesEntity>> setLineSectionLinesEntity) {
        this.setLineSectionLinesEntity = setLineSectionLinesEntity;
    }

    public void getSetLineSectionLinesByLevel(){
        submitRequest(getSetLineSectionLinesByLevelInner(),
                json -> {
                    if(json.isOk()){
                        setLineSectionLinesEntity.postValue(json.data);
                    } else {
                        sendError(json);
                    }
                });
    }

    /**
     * Posts the parsed verification result to mRegisterpersonIdCard, or passes the failed response
     * to sendError.
     */
    public void idCardVerification(String idCard, String name, String filePath){
        submitRequest(idCardVerificationOb(idCard, name, filePath), json -> {
               if(json.isOk()) {
                    mRegisterpersonIdCard.postValue(json.data);
                } else {
                    sendError(json);
                }
        });
    }

    /**
     * Sends a multipart request: the single image path wrapped in a one-item list under "file",
     * plus the id number and name as form parameters.
     */
    private static Observable<ResponseJson<IdCardEntity>> idCardVerificationOb(String idCard, String name, String filePath){
        return FileRequest.builder()
                .addFiles("file", Lists.newArrayList(filePath))
                .addParams("idcard", idCard)
                .addParams("name", name)
                .url("/user/idCardVerification")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<IdCardEntity>>() {}.getType())
                .requestJson();
    }


}
