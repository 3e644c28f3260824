/*
 * Builds a vertically stacked form for entering a person's epidemic-prevention record, and either
 * submits it or shows a saved record read-only. onViewCreated reads the KEY_FLAG extra. In entry
 * mode it requests the organisation and region lists; in view mode it requests one saved record by
 * KEY_ID. bindData registers observers that store arriving lists in fields or fill the form, and
 * initViewHolders then appends the sections in display order. Organisation choices cascade through
 * one shared response stream routed by clickOrgType, and the save button gathers every holder's
 * value into a PersonSaveParams for the view model.
 */
package com.biz.cddtfy.module.person;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.biz.base.fragment.BaseConfigFragment;
import com.biz.base.fragment.IntentBuilder;
import com.biz.base.viewholder.OneButtonViewHolder;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.OrgEntity;
import com.biz.cddtfy.holder.BlankViewHolder;
import com.biz.cddtfy.holder.TextInputViewHolder;
import com.biz.cddtfy.holder.TextRadioViewHolder;
import com.biz.cddtfy.holder.TextSelectViewHolder;
import com.biz.cddtfy.holder.TipViewHolder;
import com.biz.cddtfy.module.common.AddressEntity;
import com.biz.cddtfy.module.common.CommonViewModel;
import com.biz.cddtfy.module.common.OrgTypeEnum;
import com.biz.cddtfy.utils.TextSelectUtils;
import com.biz.util.DatePickerUtils;
import com.biz.util.TimeUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holders are appended to mLinearLayout by the init methods, so the order of calls in
 * initViewHolders is the on-screen order of the sections.
 */
public class PersonInputFragment extends BaseConfigFragment<PersonViewModel> {

    /**
     * Maps each displayed person-attribute label to the code sent on save. Its key set also feeds
     * the chooser, so the options appear in HashMap iteration order rather than in the order of
     * the put calls.
     */
    public static Map<String, String> PERSON_ATTR_MAP = new HashMap<String, String>() {{
        put("劳务人员", "1");
        put("管理人员", "2");
        put("后勤人员", "3");
    }};
    /**
     * Reverse of PERSON_ATTR_MAP, turning a stored attribute code back into its label when a
     * record is shown; the two maps must be edited together or a code will have no label.
     */
    public static Map<String, String> PERSON_ATTR_MAP_2 = new HashMap<String, String>() {{
        put("1", "劳务人员");
        put("2", "管理人员");
        put("3", "后勤人员");
    }};

    /**
     * Shared view model that loads the organisation list, the region tree and the lower
     * organisation levels; it is created in onAttach alongside mViewModel.
     */
    private CommonViewModel commonViewModel;

    /**
     * Records which level the last organisation request was for, so the single getLineEntityList
     * observer knows whether the response fills unitList, lineList, bidList or pointList. It
     * starts at 0 and is set just before each level request.
     */
    private int clickOrgType = 0;

    /**
     * True when the screen was opened to display a saved record rather than to enter a new one; it
     * is set once from the KEY_FLAG extra.
     */
    private boolean isShow = false;

    private TipViewHolder tipViewHolder;
    private TextInputViewHolder inputNameViewHolder;
    private TextInputViewHolder inputPhoneViewHolder;
    private TextInputViewHolder inputCardViewHolder;
    private TextSelectViewHolder selectAddressViewHolder;

    private TextSelectViewHolder selectOrgViewHolder;
    private TextSelectViewHolder selectPersonAttrViewHolder;
    private TextSelectViewHolder selectUnitViewHolder;
    private TextSelectViewHolder selectLineViewHolder;
    private TextSelectViewHolder selectBidViewHolder;
    private TextSelectViewHolder selectPointViewHolder;

    private TextRadioViewHolder selectArriveViewHolder;
    private TextRadioViewHolder selectcontactViewHolder;
    private TextRadioViewHolder selectTemperatureViewHolder;
    private TextInputViewHolder inputTemperatureViewHolder;
    private TextRadioViewHolder selectSymptomViewHolder;
    private TextRadioViewHolder selectIsolateViewHolder;
    private TextRadioViewHolder selectisolateTypeViewHolder;
    private TextSelectViewHolder selectStartDataViewHolder;
    private TextSelectViewHolder selectEndDataViewHolder;
    private TextInputViewHolder inputHospitalViewHolder;
    private TextRadioViewHolder selectHeathViewHolder;

    private OneButtonViewHolder submitViewHolder;


    /**
     * Province, city and district names picked in the address cascade; proStr and cityStr decide
     * which children the next step lists.
     */
    private String proStr, cityStr, areaStr;

    /**
     * Each list stays null until its response arrives, and the click handlers below test for null
     * before offering a chooser.
     */
    private List<OrgEntity> orgList;//组织机构列表
    private List<OrgEntity> unitList;
    private List<OrgEntity> lineList;
    private List<OrgEntity> bidList;
    private List<OrgEntity> pointList;
    private List<AddressEntity> addressEntityList;

    /**
     * Both view models are created here, before onViewCreated issues requests on them.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(PersonViewModel.class);
        commonViewModel = registerViewModel(CommonViewModel.class);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        setTitle("防控信息录入");

        // The extra defaults to false, so a launch without it opens the entry form. Entry mode
        // adds a history link and fetches the organisation and region lists up front; view mode
        // fetches the record with KEY_ID (0 if absent) behind a progress view.
        isShow = getIntent().getBooleanExtra("KEY_FLAG", false);
        if (!isShow) {
            setToolbarRightText("查看历史");
            commonViewModel.findOrgList2();//所在组织
            commonViewModel.findCityList();
        } else {
            long id = getIntent().getLongExtra("KEY_ID", 0);
            showProgressView();
            mViewModel.findPersonHistoryDetails(id);
        }
        // Observers are registered before the holders are built; showDetailsViews needs every
        // holder field to exist by the time the record arrives.
        bindData();
        initViewHolders();
    }


    private void bindData() {
        // Each observer dismisses the progress view started by the click or request that led to
        // it.
        commonViewModel.getOrgEntityList().observe(this, list -> {
            dismissProgressView();
            this.orgList = list;
        });
        // One stream serves all four lower levels. Example: after a line is picked, clickOrgType
        // holds the BD code, so the next list is stored as bidList and offered by the 所在标段
        // selector.
        commonViewModel.getLineEntityList().observe(this, list -> {
            dismissProgressView();
            if(clickOrgType==OrgTypeEnum.SGDW.getCode()){
                unitList = list;
            }else if(clickOrgType==OrgTypeEnum.XL.getCode()){
                lineList = list;
            }else if(clickOrgType==OrgTypeEnum.BD.getCode()){
                bidList = list;
            }else if(clickOrgType==OrgTypeEnum.GD.getCode()){
                pointList = list;
            }
        });

        // A save status means the record was stored, so the screen closes itself.
        mViewModel.getSavePersonStatus().observe(this, status -> {
            dismissProgressView();
            showToast("保存录入人员成功");
            finish();
        });

        // No progress view is dismissed here; showSelectAddress only refetches until this list is
        // set.
        commonViewModel.getAddressEntityList().observe(this, list -> addressEntityList = list);
        // A detail response fills the form and switches it to display mode.
        mViewModel.getPersonDetails().observe(this, o -> {
            dismissProgressView();
            showDetailsViews(o);
        });
    }

    /**
     * 遍历所有holder,调用only show方法,改为仅展示
     */
    protected void changeHolderToShow(Object object) {
        // Reflection reads only the fields declared by the runtime class of object, not inherited
        // ones, so a holder kept in a superclass field stays editable. The static attribute maps
        // are read too but skipped, since they are not holders. Each field is made accessible
        // first because the holders are private. An IllegalAccessException ends the loop silently,
        // leaving later holders editable.
        Field[] fields = object.getClass().getDeclaredFields();
        if (fields == null || fields.length <= 0) {
            return;
        }
        try {
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                field.setAccessible(true);
                Object fieldObj = field.get(object);
                // Holders not yet created are null and skipped, so this has effect only after
                // initViewHolders has run.
                if (fieldObj != null) {
                    if (fieldObj instanceof TextSelectViewHolder) {
                        ((TextSelectViewHolder) fieldObj).onlyShow(true);
                    } else if (fieldObj instanceof TextInputViewHolder) {
                        ((TextInputViewHolder) fieldObj).onlyShow(true);
                    } else if (fieldObj instanceof TextRadioViewHolder) {
                        ((TextRadioViewHolder) fieldObj).onlyShow(true);
                    }
                }
            }

        } catch (IllegalAccessException e) {
        }
    }

    /**
     * The section order here is the screen order; each init method runs after the previous one
     * because all append to mLinearLayout.
     */
    private void initViewHolders() {
        initBaseInfoViewHolder();

        initPositionViewHolder();

        initProtectViewHolder();

        initSubmitViewHolder();
    }

    /**
     * Title and blank holders are not kept in fields, so changeHolderToShow never reaches them.
     */
    private void initBaseInfoViewHolder() {
        tipViewHolder = TipViewHolder.createViewHolder(mLinearLayout,"为防止疫情扩散，请配合并如实录入春节外出及健康信息(注意：*为必填项目)");
        BlankViewHolder.createViewHolder(mLinearLayout);
        TextSelectViewHolder.createTitleViewHolder(mLinearLayout, "1、个人基本信息");
        inputNameViewHolder = TextInputViewHolder.createViewHolder(mLinearLayout, "姓名", true);
        inputPhoneViewHolder = TextInputViewHolder.createViewHolder(mLinearLayout, "电话", true);
        inputCardViewHolder = TextInputViewHolder.createViewHolder(mLinearLayout, "身份证", true);
        // Tapping the address starts the cascade at the province level.
        selectAddressViewHolder = TextSelectViewHolder.createViewHolder(mLinearLayout, "家庭住址", true, v -> {
            showSelectAddress(1);
        });
    }

    /**
     * type: 1省 2市 3区,逐级选择
     */
    private void showSelectAddress(int type) {
        if (addressEntityList == null) {
            // Not loaded yet: fetch it; the user taps again once it has arrived.
            commonViewModel.findCityList();
            return;
        }
        // Example of the cascade: picking 四川省 stores proStr and reopens at type 2, listing that
        // province's children. Picking 成都市 stores cityStr and lists its districts. Picking 武侯区
        // writes 四川省成都市武侯区 into the holder. If proStr or cityStr matches no entry, that level's
        // list is empty.
        List<String> list = new ArrayList<>();
        if (type == 1) {
            for (AddressEntity entity : addressEntityList) {
                list.add(entity.getAreaName());
            }
        } else if (type == 2) {
            // Levels 2 and 3 find the parent by name equality, and the break keeps the first
            // match, so a later sibling with the same name is never listed.
            for (AddressEntity parentEntity : addressEntityList) {
                if (parentEntity.getAreaName().equals(proStr)) {
                    List<AddressEntity> child = parentEntity.getChildren();
                    for (AddressEntity entity : child) {
                        list.add(entity.getAreaName());
                    }
                    break;
                }
            }
        } else {
            for (AddressEntity parentEntity : addressEntityList) {
                if (parentEntity.getAreaName().equals(proStr)) {
                    List<AddressEntity> child = parentEntity.getChildren();
                    for (AddressEntity childEntity : child) {
                        if (childEntity.getAreaName().equals(cityStr)) {
                            for (AddressEntity entity : childEntity.getChildren()) {
                                list.add(entity.getAreaName());
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }

        // After each of the first two picks the method calls itself with the next type, so one tap
        // leads through three choosers in turn.
        TextSelectUtils.showBottomChooseStr(getContext(), list, selectAddressViewHolder, showText -> {
            if (type < 3) {
                if (type == 1) {
                    proStr = showText;
                } else if (type == 2) {
                    cityStr = showText;
                }
                showSelectAddress(type + 1);
            } else {
                areaStr = showText;
                // Only the joined text goes into the holder; the save handler reads the address
                // back from the holder, not from proStr, cityStr and areaStr.
                selectAddressViewHolder.setText(R.id.tv_content, proStr + cityStr + showText);
            }
        });
    }

    private void initPositionViewHolder() {
        BlankViewHolder.createViewHolder(mLinearLayout);
        TextSelectViewHolder.createTitleViewHolder(mLinearLayout, "2、岗位信息");
        // If the organisation list has not arrived, the tap refetches it instead of opening a
        // chooser, and the user taps again afterwards.
        selectOrgViewHolder = TextSelectViewHolder.createViewHolder(mLinearLayout, "所在组织", true, v -> {
            if (orgList!=null) {
                List<String> list = new ArrayList<>();
                for (OrgEntity entity : orgList) {
                    list.add(entity.getOrgName());
                }
                TextSelectUtils.showBottomChooseStr(getContext(), list, selectOrgViewHolder, showText -> {
                    // clickOrgType must be set before the request so that the response is routed
                    // to unitList.
                    clickOrgType = OrgTypeEnum.SGDW.getCode();
                    showProgressView();
                    // getOrgIdByText maps the chosen name back to an id in orgList, and the
                    // request asks for the construction-unit level under that id.
                    commonViewModel.findOrgListByOrgType(TextSelectUtils.getOrgIdByText(showText,orgList),OrgTypeEnum.SGDW.getCode());
                });
            }else{
                showProgressView();
                commonViewModel.findOrgList2();
            }
        });

        // Options come from the PERSON_ATTR_MAP keys and the pick callback is empty; at save time
        // the handler reads the label from this holder with getContent and maps it to a code.
        selectPersonAttrViewHolder = TextSelectViewHolder.createViewHolder(mLinearLayout, "人员属性", true, v -> {
            List<String> list = new ArrayList<>();
            list.addAll(PERSON_ATTR_MAP.keySet());
            TextSelectUtils.showBottomChooseStr(getContext(), list, selectPersonAttrViewHolder, showText -> {
            });
        });

        // The four lower selectors share one pattern: a tap does nothing until their list has
        // arrived, and a pick requests the next level down with clickOrgType set to that level.
        // They are created with the required flag false, unlike the fields above.
        selectUnitViewHolder = TextSelectViewHolder.createViewHolder(mLinearLayout, "所在施工单位", false, v -> {
            if(unitList!=null){
                List<String> list = new ArrayList<>();
                for(OrgEntity entity :unitList){
                    list.add(entity.getOrgName());
                }
                TextSelectUtils.showBottomChooseStr(getContext(), list, selectUnitViewHolder, showText -> {
                    clickOrgType = OrgTypeEnum.XL.getCode();
                    showProgressView();
                    commonViewModel.findOrgListByOrgType(TextSelectUtils.getOrgIdByText(showText,unitList),OrgTypeEnum.XL.getCode());
                });
            }
        });
        selectLineViewHolder = TextSelectViewHolder.createViewHolder(mLinearLayout, "所在线路", false, v -> {
            if(lineList!=null){
                List<String> list = new ArrayList<>();
                for(OrgEntity entity :lineList){
                    list.add(entity.getOrgName());
                }
                TextSelectUtils.showBottomChooseStr(getContext(), list, selectLineViewHolder, showText -> {
                    clickOrgType = OrgTypeEnum.BD.getCode();
                    showProgressView();
                    commonViewModel.findOrgListByOrgType(TextSelectUtils.getOrgIdByText(showText,lineList),OrgTypeEnum.BD.getCode());
                });
            }
        });
        selectBidViewHolder = TextSelectViewHolder.createViewHolder(mLinearLayout, "所在标段", false, v -> {
            if(bidList!=null){
                List<String> list = new ArrayList<>();
                for(OrgEntity entity :bidList){
                    list.add(entity.getOrgName());
                }
                TextSelectUtils.showBottomChooseStr(getContext(), list, selectBidViewHolder, showText -> {
                    clickOrgType = OrgTypeEnum.GD.getCode();
                    showProgressView();
                    commonViewModel.findOrgListByOrgType(TextSelectUtils.getOrgIdByText(showText,bidList),OrgTypeEnum.GD.getCode());
                });
            }
        });
        // The work point is the last level, so its pick issues no further request.
        selectPointViewHolder = TextSelectViewHolder.createViewHolder(mLinearLayout, "所在工点", false, v -> {
            if(pointList!=null){
                List<String> list = new ArrayList<>();
                for(OrgEntity entity :pointList){
                    list.add(entity.getOrgName());
                }
                TextSelectUtils.showBottomChooseStr(getContext(), list, selectPointViewHolder, showText -> {
                });
            }
        });
    }

    private void initProtectViewHolder() {
        BlankViewHolder.createViewHolder(mLinearLayout);
        TextSelectViewHolder.createTitleViewHolder(mLinearLayout, "3、防疫信息");
        // Each radio's check status is sent as a string, and status 1 is the value that reveals
        // follow-up fields below.
        selectArriveViewHolder = TextRadioViewHolder.createViewHolder(mLinearLayout, "是否在14天内到达或途径湖北省?", true);
        selectcontactViewHolder = TextRadioViewHolder.createViewHolder(mLinearLayout, "是否在14天内和来自湖北省的人员有过接触?", true);
        selectTemperatureViewHolder = TextRadioViewHolder.createViewHolder(mLinearLayout, "当前体温是否高于37.3℃?", true);
        // The listener reads inputTemperatureViewHolder only when it fires, so attaching it before
        // that holder exists works as long as no selection happens during setup.
        selectTemperatureViewHolder.setOnSelectListener(index -> {
            if (1 == index) {
                inputTemperatureViewHolder.itemView.setVisibility(View.VISIBLE);
            } else {
                inputTemperatureViewHolder.itemView.setVisibility(View.GONE);
            }
        });
        inputTemperatureViewHolder = TextInputViewHolder.createViewHolder(mLinearLayout, "请输入当前体温℃", true);
        // The temperature input stays hidden until the radio above reaches index 1.
        inputTemperatureViewHolder.itemView.setVisibility(View.GONE);
        selectSymptomViewHolder = TextRadioViewHolder.createViewHolder(mLinearLayout, "当前是否有咳嗽、流鼻涕等新冠肺炎相关症状?", true);
        selectIsolateViewHolder = TextRadioViewHolder.createViewHolder(mLinearLayout, "是否隔离?", true);
        // Index 1 reveals the dates and the type. The hospital field also depends on the current
        // isolation type, so re-answering 是否隔离 keeps both rules in step.
        selectIsolateViewHolder.setOnSelectListener(index -> {
            if (index == 1) {
                selectStartDataViewHolder.itemView.setVisibility(View.VISIBLE);
                selectEndDataViewHolder.itemView.setVisibility(View.VISIBLE);
                selectisolateTypeViewHolder.itemView.setVisibility(View.VISIBLE);
                inputHospitalViewHolder.itemView.setVisibility(selectisolateTypeViewHolder.getCheckStatus() == 1 ? View.VISIBLE : View.GONE);
            } else {
                selectStartDataViewHolder.itemView.setVisibility(View.GONE);
                selectEndDataViewHolder.itemView.setVisibility(View.GONE);
                selectisolateTypeViewHolder.itemView.setVisibility(View.GONE);
                inputHospitalViewHolder.itemView.setVisibility(View.GONE);
            }
        });
        selectisolateTypeViewHolder = TextRadioViewHolder.createViewHolder(mLinearLayout, "隔离类型?", true);
        // Showing the hospital field only for index 1 matches the save handler, which sends the
        // hospital under the same condition.
        selectisolateTypeViewHolder.setOnSelectListener(index -> {
            if (index == 1) {
                inputHospitalViewHolder.itemView.setVisibility(View.VISIBLE);
            } else {
                inputHospitalViewHolder.itemView.setVisibility(View.GONE);
            }
        });
        selectisolateTypeViewHolder.setItemText("医学隔离", "居家隔离");
        selectisolateTypeViewHolder.itemView.setVisibility(View.GONE);
        selectStartDataViewHolder = TextSelectViewHolder.createViewHolder(mLinearLayout, "隔离起始日", true, view -> {
            // The picker result s is parsed as a long and formatted as yyyy-MM-dd; a non-numeric
            // value would throw NumberFormatException from Long.valueOf.
            DatePickerUtils.createYMDPicker(getContext(), R.string.text_please_select, 19, s -> {
                selectStartDataViewHolder.setText(R.id.tv_content, TimeUtil.format(Long.valueOf(s).longValue(), "yyyy-MM-dd"));
            });
        });
        selectStartDataViewHolder.itemView.setVisibility(View.GONE);
        selectEndDataViewHolder = TextSelectViewHolder.createViewHolder(mLinearLayout, "隔离截止日", true, view -> {
            DatePickerUtils.createYMDPicker(getContext(), R.string.text_please_select, 19, s -> {
                selectEndDataViewHolder.setText(R.id.tv_content, TimeUtil.format(Long.valueOf(s).longValue(), "yyyy-MM-dd"));
            });
        });
        // Both date rows stay hidden until isolation is answered with index 1.
        selectEndDataViewHolder.itemView.setVisibility(View.GONE);
        inputHospitalViewHolder = TextInputViewHolder.createViewHolder(mLinearLayout, "医疗机构名称", true);
        inputHospitalViewHolder.itemView.setVisibility(View.GONE);
        selectHeathViewHolder = TextRadioViewHolder.createViewHolder(mLinearLayout, "是否持有健康证?", true);
    }

    /**
     * Called once the saved record arrives. Fields become read-only through changeHolderToShow,
     * and the tip and save button are hidden because nothing can be submitted.
     */
    private void showDetailsViews(PersonSaveParams params) {
        changeHolderToShow(this);
        tipViewHolder.itemView.setVisibility(View.GONE);
        submitViewHolder.itemView.setVisibility(View.GONE);
        inputNameViewHolder.setContent(params.getName());
        inputPhoneViewHolder.setContent(params.getTel());
        inputCardViewHolder.setContent(params.getIdCard());
        selectAddressViewHolder.setContent(params.getHomeAddress());

        selectOrgViewHolder.setContent(params.getOrgName());
        // The stored attribute code is turned back into its label; an unknown code gets null from
        // the map.
        selectPersonAttrViewHolder.setContent(PERSON_ATTR_MAP_2.get(params.getAttribute()));
        selectUnitViewHolder.setContent(params.getSgdwName());
        selectLineViewHolder.setContent(params.getLineName());
        selectBidViewHolder.setContent(params.getDbstName());
        selectPointViewHolder.setContent(params.getPointName());

        // Radio answers come back as the same status strings the save handler wrote, so they pass
        // straight to setCheckIndex.
        selectArriveViewHolder.setCheckIndex(params.getArrive14Hubei());
        selectcontactViewHolder.setCheckIndex(params.getContact14Hubei());
        selectTemperatureViewHolder.setCheckIndex(params.getCurrentTemperatureHigh());
        if("1".equals(params.getCurrentTemperatureHigh())){
            inputTemperatureViewHolder.setContent(params.getTemperature());
        }
        selectSymptomViewHolder.setCheckIndex(params.getCurrentSymptom());
        selectIsolateViewHolder.setCheckIndex(params.getIsolate());
        if("1".equals(params.getIsolate())){
            // Reverses the save encoding: a stored "2" becomes index "0", and "1" stays "1".
            // Follow-up values are filled only when the matching answer is "1", mirroring what the
            // save handler sends.
            selectisolateTypeViewHolder.setCheckIndex("2".equals(params.getIsolateType()) ? "0" : params.getIsolateType());
            selectStartDataViewHolder.setContent(params.getIsolateStartTime());
            selectEndDataViewHolder.setContent(params.getIsolateEndTime());
            if("1".equals(params.getIsolateType())){
                inputHospitalViewHolder.setContent(params.getMedicineMechanism());
            }
        }
        selectHeathViewHolder.setCheckIndex(params.getHealthCertificate());

    }

    private void initSubmitViewHolder() {
        BlankViewHolder.createViewHolder(mLinearLayout);
        submitViewHolder = OneButtonViewHolder.createView(mLinearLayout, "保存", v -> {
            PersonSaveParams params = new PersonSaveParams();
            params.setName(inputNameViewHolder.getInputText());//姓名
            String tel = inputPhoneViewHolder.getInputText();
            String idCard = inputCardViewHolder.getInputText();

            // Phone and ID may be left empty, but a non-empty value must have exactly the stated
            // length. For example, a 10-digit phone is rejected with a toast and nothing is sent.
            // Only the length is checked, not the characters.
            if(!TextUtils.isEmpty(tel) && tel.length()!=11){
                showToast("请输入正确的手机号");
                return;
            }
            if(!TextUtils.isEmpty(idCard) && idCard.length()!=18){
                showToast("请输入正确的身份证");
                return;
            }

            params.setTel(tel);//电话
            params.setIdCard(idCard);//身份证
            params.setHomeAddress(selectAddressViewHolder.getContent());//住址

            // Each organisation level is looked up by its displayed name in the list that produced
            // it; when the lookup returns null, that level's id, code and name are left unset.
            OrgEntity orgEntity = TextSelectUtils.getOrgByTextWithNull(selectOrgViewHolder.getContent(), orgList);//所在组织
            if (orgEntity != null) {
                params.setOrgId(orgEntity.getId());
                params.setOrgCode(orgEntity.getOrgCode());
                params.setOrgName(orgEntity.getOrgName());
            }

            OrgEntity unitEntity = TextSelectUtils.getOrgByTextWithNull(selectUnitViewHolder.getContent(),unitList);//施工单位
            if(unitEntity!=null){
                params.setSgdwId(unitEntity.getId());
                params.setSgdwCode(unitEntity.getOrgCode());
                params.setSgdwName(unitEntity.getOrgName());
            }

            OrgEntity lineEntity = TextSelectUtils.getOrgByTextWithNull(selectLineViewHolder.getContent(),lineList);//线路
            if(lineEntity!=null){
                params.setLineId(lineEntity.getId());
                params.setLineCode(lineEntity.getOrgCode());
                params.setLineName(lineEntity.getOrgName());
            }

            OrgEntity bidEntity = TextSelectUtils.getOrgByTextWithNull(selectBidViewHolder.getContent(),bidList);//标段
            if(bidEntity!=null){
                params.setDbstId(bidEntity.getId());
                params.setDbstCode(bidEntity.getOrgCode());
                params.setDbstName(bidEntity.getOrgName());
            }

            OrgEntity pointEntity = TextSelectUtils.getOrgByTextWithNull(selectPointViewHolder.getContent(),pointList);//工点
            if(pointEntity!=null){
                params.setPointId(pointEntity.getId());
                params.setPointCode(pointEntity.getOrgCode());
                params.setPointName(pointEntity.getOrgName());
            }

            // Maps the label back to its code; an empty or unknown label gets null from
            // HashMap.get.
            params.setAttribute(PERSON_ATTR_MAP.get(selectPersonAttrViewHolder.getContent()));//人员属性

            // Check-status ints are turned into strings by appending an empty string.
            params.setArrive14Hubei(selectArriveViewHolder.getCheckStatus() + "");
            params.setContact14Hubei(selectcontactViewHolder.getCheckStatus() + "");
            params.setCurrentTemperatureHigh(selectTemperatureViewHolder.getCheckStatus() + "");
            // The temperature is sent only when the high-temperature radio has status 1, the same
            // condition that shows its input.
            if (selectTemperatureViewHolder.getCheckStatus() == 1) {
                params.setTemperature(inputTemperatureViewHolder.getInputText());
            }

            params.setCurrentSymptom(selectSymptomViewHolder.getCheckStatus() + "");
            params.setIsolate(selectIsolateViewHolder.getCheckStatus() + "");
            if (selectIsolateViewHolder.getCheckStatus() == 1) {
                // The isolation type code is "1" for 医学隔离 (check status 1) and "2" for 居家隔离 (status 0).
                params.setIsolateType(selectisolateTypeViewHolder.getCheckStatus() == 0 ? "2" : selectisolateTypeViewHolder.getCheckStatus() + "");
                params.setIsolateStartTime(selectStartDataViewHolder.getContent());
                params.setIsolateEndTime(selectEndDataViewHolder.getContent());
            }
            // The hospital is sent only when isolated and the isolation type is medical.
            if (selectIsolateViewHolder.getCheckStatus() == 1 && selectisolateTypeViewHolder.getCheckStatus() == 1) {
                params.setMedicineMechanism(inputHospitalViewHolder.getInputText());
            }
            params.setHealthCertificate(selectHeathViewHolder.getCheckStatus() + "");

            // The progress view stays until the save-status observer dismisses it and closes the
            // screen.
            showProgressView();
            mViewModel.savePerson(params);

        });
    }

    /**
     * Opens the history list; the toolbar text that leads here is set only in entry mode.
     */
    @Override
    protected void onToolbarRightClicked() {
        super.onToolbarRightClicked();
        IntentBuilder.Builder().startParentActivity(getActivity(), PersonHistoryListFragment.class);
    }
}
