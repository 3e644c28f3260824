/*
 * Runs a registration screen where the user enters personal details, verifies an ID card, picks an
 * organisation type, organisation, position, lines and sections, and then submits. Text-change
 * subscriptions and picker callbacks copy each input into the shared RegisterDataEntity, so submit
 * mostly reads that object rather than the views. Choosing an organisation type swaps a
 * type-specific form into the holder, rebinds its views through bindView and asks
 * RegisterViewModel for that type's organisations. LiveData observers in bindData fill the lists
 * that later pickers index by position (mRegisterList with orgStrList4, mNodeAll, allBids). After
 * a successful register, some type and position pairs log in at once, and all others get a
 * pending-approval dialog that leads back to login.
 */
package com.biz.cddtfy.module.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.biz.base.activity.BaseLiveDataActivity;
import com.biz.base.fragment.IntentBuilder;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.AdminUserEntity;
import com.biz.cddtfy.entity.IdCardEntity;
import com.biz.cddtfy.entity.RegisterDataEntity;
import com.biz.cddtfy.entity.RegisterEntity;
import com.biz.cddtfy.entity.SetLineSectionLinesEntity;
import com.biz.cddtfy.entity.UserInfoEntity;
import com.biz.cddtfy.module.main.MainActivity;
import com.biz.cddtfy.utils.IdCardUtil;
import com.biz.cddtfy.utils.OnSingleClickListener;
import com.biz.cddtfy.utils.TextSelectUtils;
import com.biz.cddtfy.utils.code.CountDownTimerUtils;
import com.biz.cddtfy.utils.treeView.Node;
import com.biz.cddtfy.view.EnableFrameLayout;
import com.biz.util.DialogUtil;
import com.biz.util.GsonUtil;
import com.biz.util.Lists;
import com.biz.util.LogUtil;
import com.biz.util.RxUtil;
import com.biz.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterActivity extends BaseLiveDataActivity<RegisterViewModel>{

    private BottomSheetDialog mBidDialog;

    protected RadioGroup radioGroup;
    /**
     * Rebuilt from scratch on each mAdminUserList emission and read only inside that observer.
     */
    private List<AdminUserEntity> adminUserList;

    /**
     * Position names for the currently chosen organisation type, refilled on each type choice; the
     * rl_position picker is handed this same list object.
     */
    List<String> orgStrList3 = new ArrayList<>();
    /**
     * Organisation names kept parallel to mRegisterList: entry i names mRegisterList.get(i). The
     * pickers turn a chosen position into an index into mRegisterList, so both lists must be
     * filled in the same order.
     */
    List<String> orgStrList4 = new ArrayList<>();

    private String preLineName;
    /**
     * Last organisation name chosen in the rl_work_name picker; comparing against it decides
     * whether line and section choices made downstream are wiped.
     */
    private String preOrgName;
    /**
     * 基础
     */
    protected CollapsingToolbarLayout toolbarLayout;
    protected TextView tvprivacyPolicies;
    protected CheckBox cb_agreement;
    protected RelativeLayout rl_btn_scan_idcard;
    protected View idCardLayout;
    protected EditText ed_name;
    protected EditText ed_idcard;
    protected EditText ed_phone_number;
    protected EditText ed_code;
    protected EditText ed_pwd;
    protected EditText ed_respwd;
    protected TextView tv_code;
    protected TextView tv_title;
    protected TextView tv_idcard;
    /**
     * 表单
     */
    protected RelativeLayout rl_work;
    protected TextView tv_work;
    /**
     * Container that switchType empties and refills with the form for the chosen organisation
     * type.
     */
    protected EnableFrameLayout holder;
    protected Button btn_register;

    /**
     * Cached multi-select line dialog, built on the first line click and reused while non-null;
     * choosing a different organisation sets it to null so the next click builds a new one.
     */
    protected BottomSheetDialog mDialog;
    protected View layoutOrganization;
    protected View layoutSpecificType;
    protected View layoutSpecificTypeDetail;
    protected View layoutIsJob;
    protected View layoutAdmin;
    protected TextView tvOrganization, tvAdmin;
    protected TextView tvSpecificType;
    protected TextView tvSpecificTypeDetail;
    protected RadioButton radio1;
    protected RadioButton radio2;
    /**
     * Organisations for the chosen type, in the order the server returned them; pickers index it
     * by the selected position.
     */
    List<RegisterEntity> mRegisterList = new ArrayList<>();
    /**
     * Keyed by organisation name, so a later entry with the same name replaces an earlier one;
     * mOrgs emissions clear mRegisterList but never remove entries here.
     */
    Map<Object, RegisterEntity> mOrgMap = new HashMap<>();

    /**
     * 各机构字段
     */
    protected RelativeLayout rl_company;
    protected TextView tv_company;
    protected RelativeLayout rl_work_type;
    protected TextView tv_work_type;
    protected RelativeLayout rl_work_name;
    protected TextView tv_work_name;
    protected RelativeLayout rl_position;
    protected TextView tv_position;
    protected RelativeLayout rl_line_w;
    protected TextView tv_line_w;
    protected RelativeLayout rl_point;
    protected TextView tv_point;

    protected RelativeLayout rl_surveyor_work;
    protected RelativeLayout rl_surveyor;
    protected TextView tv_surveyor_work;
    protected TextView tv_surveyor;

    protected LinearLayout ll_layout;
    /**
     * Bid sections from the latest bids emission; the point picker builds its name list from it
     * and indexes it by position.
     */
    private List<Node> allBids = new ArrayList<>();

    protected RegisterPhotoUtil mRegisterPhotoUtil;

    /**
     * Request body passed to register; its fields are filled piece by piece as the user types and
     * picks, not read from the views at submit time.
     */
    protected RegisterDataEntity entity = new RegisterDataEntity();

    /**
     * Stays null until an ID verification result arrives, and submit refuses to proceed while it
     * is null.
     */
    protected IdCardEntity mIdCardEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registercontent);
        // Must run before initView and bindData, because initView calls mViewModel.getLines and
        // bindData attaches observers to the view model's LiveData.
        initViewModel(RegisterViewModel.class);
        setTitle("注册");
        initView();
        bindData();
    }

    /**
     * Two-option work-type picker. The detail row is shown only for the special-trades option and
     * hidden for the general option.
     */
    private OnSingleClickListener specificTypeOnClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            ArrayList<String> strings = new ArrayList<String>() {{
                add("特殊工种");
                add("普工");
            }};
            TextSelectUtils.showBottomChooseStr2(RegisterActivity.this, tvSpecificType, strings, content -> {
                // The detail list depends on the type, so a detail chosen under the old type is
                // cleared whenever a type is picked.
                tvSpecificTypeDetail.setText("");
                if ("特殊工种".equals(content)) {
                    layoutSpecificTypeDetail.setVisibility(View.VISIBLE);
                } else {
                    layoutSpecificTypeDetail.setVisibility(View.GONE);
                }
            });
        }
    };
    /**
     * Offers a detail list chosen by the current type text: eight trades for the special option
     * and a single entry for the general one; an empty or unmatched type shows a toast and opens
     * nothing.
     */
    private OnSingleClickListener specificTypeDetailOnClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            String content = tvSpecificType.getText().toString();
            if (TextUtils.isEmpty(content)) {
                showToast("请选择工种类型");
                return;
            }
            ArrayList<String> strings;
            if (content.equals("特殊工种")) {
                strings = new ArrayList<String>() {{
                    add("电工");
                    add("起重机械司机");
                    add("司索信号工");
                    add("架子工");
                    add("起重机械拆卸工");
                    add("吊篮拆卸工");
                    add("电焊工");
                    add("场内机动车司机");
                }};
            } else if (content.equals("普工")) {
                strings = new ArrayList<String>() {{
                    add("无");
                }};
            } else {
                showToast("请选择工种类型");
                return;
            }
            TextSelectUtils.showBottomChooseStr2(RegisterActivity.this, tvSpecificTypeDetail, strings, content1 -> {
            });
        }
    };

    protected void queryLineWorkData(long jlId) {

    }

    /**
     * Fixed list of companies for the picker bound to tv_company; the callback is empty, so entity
     * is not updated here.
     */
    private OnSingleClickListener companyClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            ArrayList<String> strings = new ArrayList<String>() {{
                add("建设一公司");
                add("建设二公司");
                add("建设三公司");
                add("建设四公司");
                add("建设公司");
            }};
            TextSelectUtils.showBottomChooseStr2(RegisterActivity.this, tv_company, strings, content -> {

            });
        }
    };

    /**
     * Two-option staff-type picker for tv_work_type; the empty callback leaves entity untouched.
     */
    private OnSingleClickListener workTypeClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            ArrayList<String> strings = new ArrayList<String>() {{
                add("一般人员");
                add("管理人员");
            }};
            TextSelectUtils.showBottomChooseStr2(RegisterActivity.this, tv_work_type, strings, content -> {

            });
        }
    };

    /**
     * For the labour type the line is picked singly from mNodeAll; for every other type a
     * multi-select dialog over the same nodes is used.
     */
    private OnSingleClickListener lineworkClick = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if ("劳务单位".equals(tv_work.getText().toString())) {
                List<String> strList = Lists.newArrayList();
                for (Node node : mNodeAll) {
                    strList.add(node.getName());
                }
                TextSelectUtils.showBottomChooseStr2(RegisterActivity.this, tv_line_w, strList, new TextSelectUtils.ISelectListener2() {
                    @Override
                    public void onSelect(String content, int position) {
                        List<Node> arrays = new ArrayList<>();
                        // The position indexes mNodeAll directly, which works because strList was
                        // built from mNodeAll in the same order.
                        arrays.add(mNodeAll.get(position));
                        List<Integer> ids = new ArrayList<>();
                        for (Node n : arrays) {
                            // Node ids must be numeric strings here, since parseInt throws on
                            // anything else, including an empty id.
                            ids.add(Integer.parseInt(n.getId()));
                        }
                        entity.lineIds = ids;
                        queryBidData(arrays);
                    }
                });
            } else {
                if (mDialog == null) {
                    mDialog = TextSelectUtils.showBottomChooseMult(getActivity(), mNodeAll, list -> {
                        List<Integer> ids = Lists.newArrayList();
                        String content = "";
                        for (Node node : list) {
                            // Builds a space-separated label with a trailing space, e.g. nodes "A"
                            // and "B" give "A B " and ids holds both parsed ids in the same order.
                            content += node.getName();
                            content += " ";
                            ids.add(Utils.getInteger(node.getId()));
                        }
                        entity.lineIds = ids;
                        tv_line_w.setText(content);
                        queryBidData(list);
                        // Once lines are set, supervision sections for the organisation and lines
                        // are requested. For a supervision-type organisation, the supervision and
                        // construction fields are also cleared and construction sections are
                        // re-requested.
                        mViewModel.getJLSelectionByOrgId(entity.orgId, ids);
                        if (tv_work.getText().toString().contains("监理")) {
                            tv_surveyor_work.setText("");
                            tv_surveyor.setText("");
                            entity.bidSectionIds = Lists.newArrayList();
                            mViewModel.getSGSectionByOrgIdAndJLSection(entity.orgId, ids);
                        }
                        mDialog.hide();
                    });
                }
                mDialog.show();
            }
        }
    };

    /**
     * Turns the chosen nodes into bid ids for getBids2, mapping an empty id to 0; for example ids
     * "12" and "" give [12, 0]. The result arrives in the bids observer and replaces allBids.
     */
    protected void queryBidData(List<Node> list) {
        List<Integer> bidIds = Lists.newArrayList();
        for (Node n : list) {
            bidIds.add(TextUtils.isEmpty(n.getId()) ? 0 : Integer.valueOf(n.getId()));
        }
        mViewModel.getBids2(entity.orgId, bidIds);
    }

    /**
     * Shared listener for several views; it dispatches on the clicked view's id, so any view given
     * this listener needs a matching case.
     */
    private OnSingleClickListener click = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.rl_position:
                    TextSelectUtils.showBottomChooseStr2(RegisterActivity.this, tv_position, orgStrList3, new TextSelectUtils.ISelectListener() {
                        @Override
                        public void onSelect(String content) {

                        }
                    });
                    break;
                case R.id.rl_work:
                    TextSelectUtils.showBottomChooseStr2(RegisterActivity.this, tv_work
                            , UserInfoEntity.getCompanyTypeList(), new TextSelectUtils.ISelectListener() {
                                @Override
                                public void onSelect(String content) {
                                    // A new type invalidates everything that depended on the old
                                    // one: orgId goes back to 0 and lines and sections are emptied
                                    // before the type's organisations are requested.
                                    entity.orgId = 0L;
                                    mViewModel.getOrgs(content);
                                    entity.lineIds = Lists.newArrayList();
                                    entity.bidSectionIds = Lists.newArrayList();
                                    // switchType reassigns the per-type view fields through
                                    // bindView, so nothing that touches those views may run before
                                    // it.
                                    switchType(content);
                                    // Cleared and refilled in place rather than replaced, because
                                    // the rl_position picker holds a reference to this same list.
                                    orgStrList3.clear();
                                    orgStrList3.addAll(UserInfoEntity.getWorkList(content));
                                }
                            });
                    break;
                case R.id.rl_work_name:
                    TextSelectUtils.showBottomChooseStr2(RegisterActivity.this, tv_work_name, orgStrList4, new TextSelectUtils.ISelectListener2() {
                        @Override
                        public void onSelect(String content, int position) {
                            // Downstream choices are wiped only when a different organisation is
                            // picked. Picking the same one again keeps the chosen lines, points
                            // and sections.
                            if (!content.equals(preOrgName)) {
                                mDialog = null;
                                preOrgName = content;
                                if (tv_line_w != null) tv_line_w.setText("");
                                if (tv_point != null) tv_point.setText("");
                                if (tv_surveyor_work != null) tv_surveyor_work.setText("");
                                if (tv_surveyor != null) tv_surveyor.setText("");
                                entity.lineIds = Lists.newArrayList();
                                entity.bidSectionIds = Lists.newArrayList();
                            }
                            // Relies on orgStrList4 being parallel to mRegisterList, so the picked
                            // name's position selects the matching organisation.
                            entity.orgId = mRegisterList.get(position).id;
                            entity.companyCode = mRegisterList.get(position).orgCode;
                            queryLineWorkData(entity.orgId);
                        }
                    });
                    break;
                case R.id.btn_register:
                    // Checks run in a fixed order: personal fields, agreement, lines, ID
                    // verification, then organisation fields. The first failure shows its toast
                    // and stops the submit.
                    if (TextUtils.isEmpty(ed_name.getText())
                            || TextUtils.isEmpty(ed_idcard.getText())
                            || TextUtils.isEmpty(ed_phone_number.getText())
                            || TextUtils.isEmpty(ed_code.getText())
                            || TextUtils.isEmpty(ed_pwd.getText())
                            || TextUtils.isEmpty(ed_respwd.getText())) {
                        showToast("请将信息补充完整");
                        return;
                    }
                    if (!cb_agreement.isChecked()) {
                        showToast("需同意《隐私协议》");
                        return;
                    }
                    if (Lists.isEmpty(entity.lineIds)) {
                        showToast("请选择线路");
                        return;
                    }
                    if (mIdCardEntity == null) {
                        showToast("请上传身份证信息");
                        return;
                    }
                    // Removing spaces makes an organisation name made only of spaces count as
                    // empty.
                    if (TextUtils.isEmpty(tv_work.getText())
                            || TextUtils.isEmpty(tv_work_name.getText().toString().replaceAll(" ", ""))
                            || TextUtils.isEmpty(tv_position.getText())
                                ) {
                        showToast("请将信息补充完整");
                        return;
                    }
                    // Re-derives orgId and companyCode from the displayed organisation name. The
                    // last matching entry wins, and if none match the earlier values are kept.
                    for (RegisterEntity registerEntity : mRegisterList) {
                        if (registerEntity.orgName.equals(tv_work_name.getText().toString().trim())) {
                            entity.companyCode = registerEntity.orgCode;
                            entity.orgId = registerEntity.id;
                        }
                    }
                    // Labour-type forms carry extra fields that are copied straight from their
                    // views here, with radio1 giving the safetyAssistance flag.
                    if (entity.companyType.contains("劳务")) {
                        entity.companyName = tvOrganization.getText().toString();
                        entity.safetyAssistance = radio1.isChecked();
                        entity.workType = tvSpecificType.getText().toString();
                        entity.workDetailType = tvSpecificTypeDetail.getText().toString();
                    }
                    LogUtil.print("register companyType: " + entity.companyType);
                    // The progress view is hidden by the mRegister observer on failure, or by the
                    // userMessage observer after a direct login.
                    showProgressView();
                    mViewModel.register(entity);
                    break;
                case R.id.tv_code:
                    // An empty phone number returns silently without a toast or a countdown.
                    if (TextUtils.isEmpty(ed_phone_number.getText())) {
                        return;
                    }
                    mViewModel.getCode(ed_phone_number.getText().toString(), getActivity());
                    // Counts down 60000 ms in 1000 ms steps on tv_code, i.e. 60 ticks of one
                    // second.
                    CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(tv_code, 60000, 1000);
                    countDownTimerUtils.start();
                    break;
            }
        }
    };

    /**
     * Binds the views shared by every organisation type, wires their clicks and mirrors each text
     * field into entity.
     */
    private void initView() {
        toolbarLayout = findViewById(R.id.collapsingBar);
        toolbarLayout.setTitle("欢迎登录成都轨道智慧建设管理系统");
        tvprivacyPolicies = findViewById(R.id.tvprivacyPolicies);
        cb_agreement = findViewById(R.id.cb_agreement);
        ed_name = findViewById(R.id.ed_name);
        ed_idcard = findViewById(R.id.ed_idcard);
        ed_phone_number = findViewById(R.id.ed_phone_number);
        ed_code = findViewById(R.id.ed_code);
        ed_pwd = findViewById(R.id.ed_pwd);
        ed_respwd = findViewById(R.id.ed_respwd);
        tv_code = findViewById(R.id.tv_code);
        rl_work = findViewById(R.id.rl_work);
        tv_work = findViewById(R.id.tv_work);
        btn_register = findViewById(R.id.btn_register);
        rl_btn_scan_idcard = findViewById(R.id.rl_btn_scan_idcard);
        idCardLayout = findViewById(R.id.idCardLayout);
        // The ID summary stays hidden until the verification observer shows it and hides the scan
        // button.
        idCardLayout.setVisibility(View.GONE);
        tv_title = findViewById(R.id.tv_title);
        tv_idcard = findViewById(R.id.tv_idcard);
        holder = findViewById(R.id.holder);
        rl_work.setOnClickListener(click);
        tv_code.setOnClickListener(click);
        btn_register.setOnClickListener(click);
        // Name and ID number must be filled before scanning, because onActivityResult sends both
        // with the photo result for verification; the photo helper is created once and reused.
        RxUtil.click(rl_btn_scan_idcard).subscribe(o -> {
            String name = ed_name.getText().toString();
            String idCard = ed_idcard.getText().toString();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                showToast("请填写正确的身份证信息");
                return;
            }
            if (mRegisterPhotoUtil == null) {
                mRegisterPhotoUtil = new RegisterPhotoUtil(this);
            }
            mRegisterPhotoUtil.showBottomPop();
        });
        RxUtil.click(tvprivacyPolicies).subscribe(o -> {
            // Request code 998 is matched in onActivityResult, where RESULT_OK ticks the agreement
            // box.
            startActivityForResult(new Intent(getActivity(), AgreementActivity.class), 998);
        });
        // companyType follows tv_work, and submit, the tv_work_name subscription and the mRegister
        // observer all branch on its contents.
        RxUtil.textChanges(tv_work).subscribe(text -> {
            entity.companyType = text;
        });
        RxUtil.textChanges(ed_name).subscribe(text -> {
            entity.name = text;
        });
        RxUtil.textChanges(ed_idcard).subscribe(text -> {
            entity.idcard = text;
        });
        RxUtil.textChanges(ed_phone_number).subscribe(text -> {
            entity.tel = text;
        });
        RxUtil.textChanges(ed_code).subscribe(text -> {
            entity.code = text;
        });
        RxUtil.textChanges(ed_pwd).subscribe(text -> {
            entity.password = text;
        });
        RxUtil.textChanges(ed_respwd).subscribe(text -> {
            entity.rePassword = text;
        });
        // Loads the line list at start-up; the result fills mNodeAll through the line observer in
        // bindData.
        mViewModel.getLines(0L);
    }

    /**
     * Called from switchType after each form swap. Each type's layout may lack some of these ids,
     * and then findViewById returns null, which is why every listener below is attached behind a
     * null check.
     */
    protected void bindView() {
        rl_line_w = findViewById(R.id.rl_line_w);
        tv_line_w = findViewById(R.id.tv_line_w);
        rl_work_type = findViewById(R.id.rl_work_type);
        tv_work_type = findViewById(R.id.tv_work_type);
        rl_work_name = findViewById(R.id.rl_work_name);
        tv_work_name = findViewById(R.id.tv_work_name);
        rl_position = findViewById(R.id.rl_position);
        tv_position = findViewById(R.id.tv_position);

        rl_surveyor_work = findViewById(R.id.rl_surveyor_work_w);
        rl_surveyor = findViewById(R.id.rl_surveyor_w);
        tv_surveyor = findViewById(R.id.tv_surveyor_line_w);
        tv_surveyor_work = findViewById(R.id.tv_surveyor_work_w);
        ll_layout = findViewById(R.id.ll_layout);
        rl_point = findViewById(R.id.rl_point_w);
        tv_point = findViewById(R.id.tv_point_w);

        layoutOrganization = findViewById(R.id.layoutOrganization);
        layoutSpecificType = findViewById(R.id.layoutSpecificType);
        layoutSpecificTypeDetail = findViewById(R.id.layoutSpecificTypeDetail);
        layoutIsJob = findViewById(R.id.layoutIsJob);
        tvOrganization = findViewById(R.id.tvOrganization);
        tvSpecificType = findViewById(R.id.tvSpecificType);
        tvSpecificTypeDetail = findViewById(R.id.tvSpecificTypeDetail);
        radio1 = findViewById(R.id.radio1);
        radio2 = findViewById(R.id.radio2);
        radioGroup = findViewById(R.id.radio_group);

        // Each change goes to lwcompanyName for labour types and to companyName otherwise, decided
        // by companyType at that moment.
        if (tv_work_name != null)
            RxUtil.textChanges(tv_work_name).subscribe(text -> {
                if (entity.companyType.contains("劳务")) {
                    entity.lwcompanyName = text;
                } else {
                    entity.companyName = text;
                }
            });
        if (tv_position != null)
            RxUtil.textChanges(tv_position).subscribe(text -> {
                entity.position = text;
            });
        if (rl_work_name != null)
            rl_work_name.setOnClickListener(click);

        if (layoutOrganization != null)
            layoutOrganization.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Labour organisation picker over orgStrList4; the chosen position indexes
                    // mRegisterList to fill name, code and id together.
                    TextSelectUtils.showBottomChooseStr2(RegisterActivity.this, tvOrganization, orgStrList4, new TextSelectUtils.ISelectListener2() {
                        @Override
                        public void onSelect(String content, int position) {
                    entity.companyName = mRegisterList.get(position).orgName;
                    entity.companyCode = mRegisterList.get(position).orgCode;
                    entity.orgId = mRegisterList.get(position).id;
                    queryLineWorkData(mRegisterList.get(position).id);
                        }
                    });
                }
            });

        if (layoutSpecificType != null)
            layoutSpecificType.setOnClickListener(specificTypeOnClick);
        if (layoutSpecificTypeDetail != null)
            layoutSpecificTypeDetail.setOnClickListener(specificTypeDetailOnClick);

        if (rl_company != null)
            rl_company.setOnClickListener(companyClick);
        if (rl_work_type != null)
            rl_work_type.setOnClickListener(workTypeClick);
        if (rl_line_w != null)
            rl_line_w.setOnClickListener(lineworkClick);
        if (rl_position != null)
            rl_position.setOnClickListener(click);
        if (rl_surveyor != null)
            rl_surveyor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Falls back to an empty list when jlList has no value or is empty, so the
                    // dialog always opens.
                    List<Node> jlList = Lists.isNotEmpty(mViewModel.jlList.getValue()) ? mViewModel.jlList.getValue() : Lists.newArrayList();
                    TextSelectUtils.showBottomChooseMult(getActivity(), jlList, list -> {
                        List<Integer> ids = Lists.newArrayList();
                        String content = "";
                        for (Node node : list) {
                            content += node.getName();
                            content += " ";
                            ids.add(Utils.getInteger(node.getId()));
                        }
                        entity.supervisionIds = ids;
                        tv_surveyor.setText(content);
                        // Construction sections are requested only when at least one supervision
                        // section was chosen.
                        if (Lists.isNotEmpty(list))
                            mViewModel.getSGSectionByOrgIdAndJLSection(entity.orgId, ids);
                    }).show();
                }
            });
        if (rl_surveyor_work != null)
            rl_surveyor_work.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Construction sections come from the latest jlSGSectionList value, filled
                    // after a supervision choice or a supervision-type line choice.
                    List<Node> sgSectionList = Lists.isNotEmpty(mViewModel.jlSGSectionList.getValue()) ? mViewModel.jlSGSectionList.getValue() : Lists.newArrayList();
                    TextSelectUtils.showBottomChooseMult(getActivity(), sgSectionList, list -> {
                        List<Integer> ids = Lists.newArrayList();
                        String content = "";
                        for (Node node : list) {
                            content += node.getName();
                            content += " ";
                            ids.add(Utils.getInteger(node.getId()));
                        }
                        entity.bidSectionIds = ids;
                        tv_surveyor_work.setText(content);
                    }).show();
                }
            });
        if (rl_point != null)
            rl_point.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> strList = new ArrayList<>();
                    for (Node node : allBids) {
                        strList.add(node.getName());
                    }
                    // Labour types pick a single point, stored as a one-element bidSectionIds
                    // list; other types use the multi-select dialog.
                    if ("劳务单位".equals(tv_work.getText().toString())) {
                        TextSelectUtils.showBottomChooseStr2(RegisterActivity.this, tv_point, strList, new TextSelectUtils.ISelectListener2() {
                            @Override
                            public void onSelect(String content, int position) {
                                tv_point.setText(content);
                                entity.bidSectionIds = Lists.newArrayList(Utils.getInteger(allBids.get(position).getId()));
                            }
                        });
                    } else {
                        showBidDialog();
                    }

                }
            });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the photo helper's popup together with the activity.
        if (mRegisterPhotoUtil != null)
            mRegisterPhotoUtil.closePopupWindow();
    }

    /**
     * Builds a new multi-select dialog over allBids on each call, unlike the cached line dialog,
     * and replaces bidSectionIds with the full selection.
     */
    private void showBidDialog() {
        TextSelectUtils.showBottomChooseMult(getActivity(), allBids, list -> {
            List<Integer> ids = Lists.newArrayList();
            String content = "";
            for (Node node : list) {
                content += node.getName();
                content += " ";
                ids.add(Utils.getInteger(node.getId()));
            }
            entity.bidSectionIds = ids;
            tv_point.setText(content);
        }).show();
    }

    /**
     * Swaps in the form for the chosen organisation type. A string matching none of the five
     * branches leaves the holder empty, but bindView still runs.
     */
    protected void switchType(String content) {
        holder.removeAllViews();

        if (content.equals("劳务单位")) {
            holder.addView(
                    getLayoutInflater().inflate(R.layout.activity_registercontent_work, holder, false));
        } else if ("建设单位".equals(content)) {
            holder.addView(
                    getLayoutInflater().inflate(R.layout.activity_registercontent_build, holder, false));
        } else if ("总包单位".equals(content)) {
            holder.addView(
                    getLayoutInflater().inflate(R.layout.activity_registercontent_all_contract, holder, false));
        } else if ("监理单位".equals(content)) {
            holder.addView(
                    getLayoutInflater().inflate(R.layout.activity_registercontent_supervisor, holder, false));
        } else if ("施工单位".equals(content)) {
            holder.addView(
                    getLayoutInflater().inflate(R.layout.activity_registercontent_construction, holder, false));
        }

        // Must follow the inflate, since bindView finds the new form's views by id.
        bindView();
        if (content.equals("劳务单位")) {
            tv_work_name.setEnabled(true);
        }
    }

    /**
     * Line nodes rebuilt on every line-data emission; the line picker indexes it by position.
     */
    List<Node> mNodeAll = new ArrayList<>();

    private void bindData() {
        // On a false result only the progress view is hidden, and the form stays as it is for
        // another try.
        mViewModel.mRegister.observe(this, b -> {
            if (b) {
                // These positions log in right away; all others wait for approval
                if (entity.companyType.contains("总包") && entity.position.equals("安全总监")
                        || entity.companyType.contains("监理") && entity.position.equals("总监")
                        || entity.companyType.contains("施工") && entity.position.equals("安全总监")) {
                    toLogin();
                } else {
                    // Dismissing the dialog opens the login screen and finishes every activity in
                    // this task's affinity, so back does not return here.
                    Dialog dialog = DialogUtil.createDialogView(this, "注册申请已提交，正在审批，请等待");
                    dialog.setOnDismissListener(dialog1 -> {
                        new IntentBuilder(getActivity(), LoginActivity2.class).startActivity();
                        ActivityCompat.finishAffinity(getActivity());
                    });
                    dialog.show();
                }
            } else {
                dismissProgressView();
            }
        });
        // An emission here means toLogin succeeded, so the main screen replaces this one.
        mViewModel.userMessage.observe(this, userInfoEntity -> {
            dismissProgressView();
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            finish();
        });
        mViewModel.getSetLineSectionLinesEntity().observe(this, setLineSectionLinesEntities -> {
            dismissProgressView();
            mNodeAll.clear();
            for (SetLineSectionLinesEntity entity :
                    setLineSectionLinesEntities) {
                // Nodes with no parent get "0" as their parent id, which groups them together as
                // top-level nodes.
                Node node = new Node((entity.parentId != null) ? entity.parentId : "0",
                        entity.id, entity.name);
                mNodeAll.add(node);
            }
            // The line row is enabled once line data has arrived.
            if (rl_line_w != null) rl_line_w.setEnabled(true);
        });
        // Even a null result switches to the summary view with placeholder text and locks the name
        // and ID fields, while submit stays blocked because mIdCardEntity is still null.
        mViewModel.mRegisterpersonIdCard.observe(this, idCardEntity -> {
            dismissProgressView();
            mIdCardEntity = idCardEntity;
            if (mIdCardEntity != null) {
                entity.address = mIdCardEntity.getAddress();
                entity.nation = mIdCardEntity.getNation();
                entity.birthday = mIdCardEntity.getBirthday();
                entity.sex = mIdCardEntity.getSex();
            }
            idCardLayout.setVisibility(View.VISIBLE);
            rl_btn_scan_idcard.setVisibility(View.GONE);
            ed_name.setEnabled(false);
            ed_idcard.setEnabled(false);
            if (mIdCardEntity == null) {
                tv_title.setText("您好！--");
                tv_idcard.setText("您的身份证号：--");
            } else {
                tv_title.setText("您好！" + mIdCardEntity.getName());
                // The displayed number is passed through IdCardUtil.idMask rather than shown in
                // full.
                tv_idcard.setText("您的身份证号：" + IdCardUtil.idMask(mIdCardEntity.getIdCard(), 3, 2));
            }
        });
        // Appends to both lists without clearing them, unlike the mOrgs observer below, which
        // replaces their contents.
        mViewModel.mOrganization.observe(this, registerEntities -> {
            mRegisterList.addAll(registerEntities);
            for (RegisterEntity e : registerEntities) {
                orgStrList4.add(e.orgName);
                mOrgMap.put(e.orgName, e);
            }
            dismissProgressView();
        });

        mViewModel.mOrgs.observe(this, registerEntities -> {
            mRegisterList.clear();
            mRegisterList.addAll(registerEntities);
            orgStrList4.clear();
            for (RegisterEntity e : registerEntities) {
                orgStrList4.add(e.orgName);
                mOrgMap.put(e.orgName, e);
            }
            dismissProgressView();
        });

        // Replaces the bid sections shown by the point pickers.
        mViewModel.bids.observe(this, bidEntities -> {
            allBids.clear();
            allBids.addAll(bidEntities);
            dismissProgressView();
        });

        // These two observers only hide progress; the pickers read jlList and jlSGSectionList
        // values directly when opened.
        mViewModel.jlList.observe(this, jlEntities -> {
            dismissProgressView();
        });

        mViewModel.jlSGSectionList.observe(this, sgEntities -> {
            dismissProgressView();
        });
        // Each emission rebuilds the admin list and opens a picker for tvAdmin at once.
        mViewModel.mAdminUserList.observe(this, adminUserEntities -> {
            adminUserList = Lists.newArrayList();
            adminUserList.addAll(adminUserEntities);
            dismissProgressView();
            List<String> adminList = Lists.newArrayList();
            for (AdminUserEntity entity : adminUserList) {
                adminList.add(entity.getName());
            }
            TextSelectUtils.showBottomChooseStr2(this, tvAdmin, adminList, content -> {

            });
        });
    }


    /**
     * Logs in with the phone number and password just entered; success arrives through the
     * userMessage observer.
     */
    private void toLogin() {
        mViewModel.userLogin(ed_phone_number.getText().toString(),
                ed_pwd.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 998:
                if (resultCode == Activity.RESULT_OK) {
                    cb_agreement.setChecked(true);
                }
                break;
        }
        if (mRegisterPhotoUtil != null) {
            mRegisterPhotoUtil.onActivityResult(requestCode, resultCode, data, s -> {
                showProgressView();
                String name = ed_name.getText().toString();
                String idCard = ed_idcard.getText().toString();
                mViewModel.idCardVerification(idCard, name, s);
            });
        }
    }
}
