/*
 * Reuses the registration screen as a personal-information page. It hides the registration-only
 * inputs and fills fields from DTApp's user and from the record returned by getInfo. isEdit
 * switches between read-only and edit mode. Each switch updates the toolbar menu item with id 0,
 * the navigation icon and setEnable together. Saving copies values from the views into item and
 * calls saveInfo, whose callback returns to read-only mode. Back and the navigation button leave
 * edit mode first and close the screen only when not editing.
 */
package com.biz.cddtfy.module.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.biz.app.DTApp;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.RegisterDataConvertEntity;
import com.biz.cddtfy.entity.RegisterDataEntity;
import com.biz.cddtfy.entity.RegisterEntity;
import com.biz.cddtfy.entity.UserInfoEntity;
import com.biz.util.GsonUtil;
import com.biz.util.LogUtil;

/**
 * 个人信息页面
 */
public class MyInfoActivity extends RegisterActivity{



    private ImageView iv_line_w;
    private ImageView iv_work;
    private ImageView iv_work_name;
    private ImageView iv_position;
    private ImageView iv_point_w;
    private ImageView iv_surveyor_work_w;
    private ImageView iv_surveyor_line_w;
    private ImageView ivSpecificType;
    private ImageView ivSpecificTypeDetail;
    private ImageView ivOrganization;

    /**
     * Starts empty and is replaced by the converted record when getInfo returns. Saving edits and
     * sends this object.
     */
    RegisterDataEntity item = new RegisterDataEntity();

    /**
     * True while fields are editable. The menu then shows the check icon and navigation shows the
     * close icon.
     */
    boolean isEdit;

    @Override
    public void onBackPressed() {

        // These three steps also appear in the navigation listener and the save callback, so they
        // must change together.
        if (isEdit){
            isEdit = false;
            // findItem(0) finds the menu item added with id 0 in onCreate.
            mToolbar.getMenu().findItem(0).setIcon(R.drawable.vector_edit_18dp_white);
            mToolbar.setNavigationIcon(R.drawable.ic_back_white);

            setEnable(false);
            return;
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The inherited setup must run first, because the toolbar, layout and view fields used
        // below come from RegisterActivity.
        super.onCreate(savedInstanceState);


        findViewById(R.id.headView).setVisibility(View.GONE);

        // With the collapsing title disabled, the toolbar's own title is what the user sees.
        toolbarLayout.setTitleEnabled(false);
        toolbarLayout.setTitle("个人信息");
        toolbarLayout.setCollapsedTitleGravity(Gravity.CENTER);
        toolbarLayout.setExpandedTitleGravity(Gravity.CENTER);


        mToolbar.setTitle("个人信息");
        mToolbar.setTitleTextColor(getColors(R.color.white));
        mToolbar.setNavigationIcon(R.drawable.ic_back_white);
        mToolbar.setBackgroundResource(R.color.color_3158D3);
        // Adds the edit/save item with id 0, always shown as an icon.
        mToolbar.getMenu().add(Menu.NONE,0,Menu.NONE,"编辑")
                .setIcon(R.drawable.vector_edit_18dp_white)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item1) {

                // A tap while editing saves; a tap while read-only enters edit mode.
                if (isEdit){

                    showProgressView();
                    //保存数据


                    item.bidSectionsIds = entity.bidSectionIds;
                    // The ids come from the inherited entity, which the getInfo callback filled.
                    item.lineIds = entity.lineIds;
                    item.companyName = tv_work_name.getText().toString();
                    item.position = tv_position.getText().toString();


                    // The loop variable hides the entity field. The last organization whose name
                    // equals the chosen work name sets companyCode and orgId. With no match, the
                    // values loaded from the record stay.
                    for (RegisterEntity entity : mRegisterList){

                        if (entity.orgName.equals(tv_work_name.getText().toString())){
                            item.companyCode = entity.orgCode;
                            item.orgId = entity.id;
                        }
                    }



                    //判断是不是劳务人员
                    if (item.companyType.contains("劳务")){
                        // For labor types, the chosen work name is the labor company and
                        // tvOrganization holds the company. This mirrors how the getInfo callback
                        // fills those two views.
                        item.lwcompanyName = tv_work_name.getText().toString();
                        item.companyName = tvOrganization.getText().toString();

                        item.safetyAssistance = radio1.isChecked();
                        item.workType = tvSpecificType.getText().toString();
                        item.workDetailType = tvSpecificTypeDetail.getText().toString();
                    }

                    // Logs the full JSON of the record about to be saved.
                    LogUtil.print(GsonUtil.toJson(item));

                    // The callback restores read-only mode, dismisses the spinner and shows a
                    // saved message.
                    mViewModel.saveInfo(item,aVoid -> {

                        isEdit = false;
                        mToolbar.getMenu().findItem(0).setIcon(R.drawable.vector_edit_18dp_white);
                        mToolbar.setNavigationIcon(R.drawable.ic_back_white);

                        setEnable(false);
                        dismissProgressView();

                        showToast("保存成功");

                    });

                }else {
                    isEdit = true;
                    mToolbar.getMenu().findItem(0).setIcon(R.drawable.ic_check_black_24dp);
                    mToolbar.setNavigationIcon(R.drawable.ic_close_black_24dp);

                    setEnable(true);
                }



                // Returning false tells the toolbar the click was not consumed.
                return false;
            }
        });

        // Mirrors onBackPressed: it cancels edit mode if active, otherwise closes the screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isEdit){
                    isEdit = false;
                    mToolbar.getMenu().findItem(0).setIcon(R.drawable.vector_edit_18dp_white);
                    mToolbar.setNavigationIcon(R.drawable.ic_back_white);

                    setEnable(false);
                }else {
                    finish();
                }
            }
        });

        // Password, code, ID-scan and register controls do not apply to an existing profile.
        ed_code.setVisibility(View.GONE);
        ed_pwd.setVisibility(View.GONE);
        ed_respwd.setVisibility(View.GONE);
        rl_btn_scan_idcard.setVisibility(View.GONE);
        tv_code.setVisibility(View.GONE);
        btn_register.setVisibility(View.GONE);


        findViewById(R.id.ll_agreement).setVisibility(View.GONE);
        tvprivacyPolicies.setVisibility(View.GONE);

        /** 根据用户基础数据 默认选择当前用户的类别**/

        ed_idcard.setFocusable(false);
        // The ID card, name and phone come from the logged-in user and are made non-focusable.
        // setEnable never touches them, so they stay read-only in edit mode.
        ed_idcard.setFocusableInTouchMode(false);
        ed_idcard.setText(DTApp.getUserInfo().getIdcard());

        ed_name.setFocusableInTouchMode(false);
        ed_name.setText(DTApp.getUserInfo().getName());

        // Concatenating with an empty string makes setText receive text, whatever type getTel
        // returns.
        ed_phone_number.setText(""+DTApp.getUserInfo().getTel());
        ed_phone_number.setFocusableInTouchMode(false);

        switchType(DTApp.getUserInfo().companyType);



        /**根据当前用户的职位查询可选择的项目 标段 单位**/

        mViewModel.getOrgs(DTApp.getUserInfo().companyType);

        orgStrList3.clear();
        // The work list is replaced, not appended to, using the user's company type.
        orgStrList3.addAll(UserInfoEntity.getWorkList(DTApp.getUserInfo().companyType));


        bindView();

        tv_work.setText(DTApp.getUserInfo().companyType);

        // Clearing the listener after bindView keeps the category fixed. setEnable only toggles
        // rl_work's enabled state.
        rl_work.setOnClickListener(null);

        // The page opens read-only.
        setEnable(false);

        /**填充个人的注册数据  修改之前提交过的注册数据*/

        showProgressView();

        // Age, birth, nation and address are found here and shown only on this page.
        TextView ed_age = (TextView) findViewById(R.id.ed_age);
        TextView ed_birth = (TextView) findViewById(R.id.ed_birth);
        TextView ed_nation = (TextView) findViewById(R.id.ed_nation);
        TextView ed_address = (TextView) findViewById(R.id.ed_address);

        ed_age.setVisibility(View.VISIBLE);
        ed_birth.setVisibility(View.VISIBLE);
        ed_nation.setVisibility(View.VISIBLE);
        ed_address.setVisibility(View.VISIBLE);


        // The spinner shown above is dismissed at the end of this callback. The record goes
        // through a Gson round trip into RegisterDataConvertEntity and back, and that converted
        // copy becomes item. The raw record fills the views.
        mViewModel.getInfo(registerDataEntity -> {

            RegisterDataConvertEntity convertEntity = GsonUtil.fromJson(GsonUtil.toJson(registerDataEntity),RegisterDataConvertEntity.class);
            RegisterDataEntity entity = GsonUtil.fromJson(GsonUtil.toJson(convertEntity),RegisterDataEntity.class);

            item = entity;

            // These ids are read back into item when saving.
            this.entity.bidSectionIds = registerDataEntity.bidSectionList;
            this.entity.lineIds = registerDataEntity.lineList;
            this.entity.id = registerDataEntity.id;
            this.entity.orgId = registerDataEntity.orgId;
            queryLineWorkData(registerDataEntity.orgId);
            queryBidData(registerDataEntity.lines);


            ed_age.setText(registerDataEntity.age);
            ed_birth.setText(registerDataEntity.birthday);
            ed_nation.setText(registerDataEntity.nation);
            ed_address.setText(registerDataEntity.address);

            //根据状态修改不同的信息选择
            if (registerDataEntity.companyType.contains("劳务")){
                tv_work_name.setText(registerDataEntity.lwcompanyName);
                tvOrganization.setText(registerDataEntity.companyName);
            }else {
                tv_work_name.setText(registerDataEntity.companyName);
            }

            // Each optional view is written only if it is set.
            if (tv_line_w != null){
                tv_line_w.setText(registerDataEntity.getLine());
            }

            if (tv_work_type != null){
                tv_work_type.setText(registerDataEntity.workType);
            }

            if (tv_position != null){
                tv_position.setText(registerDataEntity.position);
            }

            // Both tv_work_type and tvSpecificType show workType.
            if (tvSpecificType != null){
                tvSpecificType.setText(registerDataEntity.workType);
            }

            if (tvSpecificTypeDetail != null){
                tvSpecificTypeDetail.setText(registerDataEntity.workDetailType);
            }

            if (tv_surveyor != null){
                tv_surveyor.setText(registerDataEntity.getJLSection());
            }

            if (tv_surveyor_work != null){
                tv_surveyor_work.setText(registerDataEntity.getSection());
            }

            // tv_surveyor_work and tv_point both show getSection().
            if (tv_point != null){
                tv_point.setText(registerDataEntity.getSection());
            }

            if (tv_company != null){
                tv_company.setText(registerDataEntity.companyName);
            }

            // The radio is only ever checked here, never cleared.
            if (radio1 != null && registerDataEntity.safetyAssistance){
                radio1.setChecked(true);
            }

            // Supervision types also load their sections, using the converted record's orgId.
            if (this.entity.companyType.contains("监理")){

                mViewModel.getJLSelectionByOrgId(convertEntity.orgId, registerDataEntity.lineIds);

                mViewModel.getSGSectionByOrgIdAndJLSection(convertEntity.orgId, registerDataEntity.supervisionIds);


            }

            dismissProgressView();



        });



    }

    /**
     * Toggles whether the selection rows respond, with holder set to the inverse. The rows are
     * null-checked, but holder is not.
     */
    private void setEnable(boolean b) {

        if (rl_work != null){
            rl_work.setEnabled(b);
        }

        holder.setNoClick(!b);

        if (layoutSpecificType != null){
            layoutSpecificType.setClickable(b);
        }

        if (layoutSpecificTypeDetail != null){
            layoutSpecificTypeDetail.setClickable(b);
        }

        if (rl_company != null){
            rl_company.setClickable(b);
        }

        if (rl_work_type != null){
            rl_work_type.setClickable(b);
        }

        if (rl_line_w != null){
            rl_line_w.setClickable(b);
        }

        if (rl_position != null){
            rl_position.setClickable(b);
        }

    }


}
