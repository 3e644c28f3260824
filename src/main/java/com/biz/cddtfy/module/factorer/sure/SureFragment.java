/*
 * Shows the name, age and phone passed in through the intent, and lets the user pick a work type,
 * a line, a section and a work point before confirming the claim. The pickers cascade: choosing a
 * line asks SureViewModel for its sections, choosing a section asks for its work points, and each
 * earlier choice clears the later ones. Replies come back through the view model's LiveData
 * fields, which bindData turns into parallel lists of OrgEntity objects and their names. The
 * confirm button maps the chosen names back to codes and ids, builds a SureEntity and submits it.
 * Success shows a toast, posts an EventBus event and closes the screen.
 */
package com.biz.cddtfy.module.factorer.sure;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.biz.base.fragment.BaseListFragment;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.OrgEntity;
import com.biz.cddtfy.entity.SureEntity;
import com.biz.cddtfy.entity.WorkerContentEntity;
import com.biz.cddtfy.module.common.OrgTypeEnum;
import com.biz.cddtfy.utils.OnSingleClickListener;
import com.biz.cddtfy.utils.TextSelectUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SureFragment extends BaseListFragment<SureViewModel> {

    /**
     * Lines returned by findLineList. lineList holds their names in the same order and feeds the
     * line picker, and the submit handler searches this list by name to recover the code and id.
     */
    private List<OrgEntity> mOrgEntities = new ArrayList<>();
    List<String> lineList = new ArrayList<>();
    /**
     * Sections (BD) of the chosen line, with lineBiaoList holding their names. Whether this list
     * is empty also decides where an orgWithTypeList reply goes, so it must be cleared before a
     * section query is sent.
     */
    private List<OrgEntity> mOrgBiaoEntities = new ArrayList<>();
    List<String> lineBiaoList = new ArrayList<>();
    /**
     * Work points (GD) of the chosen section, with lineWorkList holding their names; both are
     * cleared whenever the section or line changes.
     */
    private List<OrgEntity> mOrgWorkEntities = new ArrayList<>();
    List<String> lineWorkList = new ArrayList<>();
    TextView tv_name, tv_age, tv_tel, tv_kind_of_work, tv_work_content, tv_kind3, tv_kind4,
            tv_kind5, tv_lineCode, tv_dbstName, tv_pointCode;
    RadioButton rb_yes, rb_no;
    Button btn_sure;
    RelativeLayout rl_choice, rl_choice2, rl_choice3, rl_choice4, rl_choice5,rl;
    /**
     * Read from the intent extras in onViewCreated and used both for display and for the submitted
     * SureEntity.
     */
    String name, tel;
    int age;
    long id;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_sure_msg, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // id and age fall back to 0 when the extras are missing. The id is then sent both to
        // getWorkerContent and as SureEntity.id.
        id=getIntent().getLongExtra("id",0);
        name=getIntent().getStringExtra("name");
        age=getIntent().getIntExtra("age",0);
        tel=getIntent().getStringExtra("tel");
        setTitle("确认信息");
        // The view model must exist before initView runs, because initView starts the worker and
        // line requests through mViewModel.
        initViewModel(SureViewModel.class);
        initView(id);
        // Observers are attached after the requests start. This still works because LiveData hands
        // its latest value to an observer when it becomes active, and the view model publishes
        // with postValue.
        bindData();
    }

    private void bindData() {
        // Observers use the activity as their lifecycle owner. Each line reply appends to both
        // parallel lists, so index i of lineList is the name of mOrgEntities entry i.
        mViewModel.lineList.observe(getActivity(), new Observer<List<OrgEntity>>() {
            @Override
            public void onChanged(@Nullable List<OrgEntity> orgEntities) {
                mOrgEntities.addAll(orgEntities);
                for (OrgEntity orgEntity : orgEntities) {
                    lineList.add(orgEntity.getOrgName());
                }
            }

        });
        mViewModel.orgWithTypeList.observe(getActivity(), new Observer<List<OrgEntity>>() {
            @Override
            public void onChanged(@Nullable List<OrgEntity> orgEntities) {
                // The same LiveData carries both section and work-point replies, so the target is
                // chosen by state. The line picker empties mOrgBiaoEntities before asking for
                // sections, so that reply fills the section lists. The section picker leaves them
                // filled, so its reply fills the work-point lists. Example: pick a line and the
                // reply [S1, S2] becomes the sections; pick S1 and the reply [P1] becomes the work
                // points.
                if (mOrgBiaoEntities == null || mOrgBiaoEntities.size() == 0) {
                    mOrgBiaoEntities.addAll(orgEntities);
                    for (OrgEntity orgEntity : orgEntities) {
                        lineBiaoList.add(orgEntity.getOrgName());
                    }
                } else {
                    mOrgWorkEntities.addAll(orgEntities);
                    for (OrgEntity orgEntity : orgEntities) {
                        lineWorkList.add(orgEntity.getOrgName());
                    }
                }
            }

        });
        mViewModel.mWorkerContentLiveData.observe(getActivity(), new Observer<WorkerContentEntity>() {
            @Override
            public void onChanged(@Nullable WorkerContentEntity workerContentEntity) {

                // The reply body is not read. Its arrival only triggers showing the name, age and
                // tel taken from the intent.
                tv_name.setText(name+"");
                tv_age.setText(age+"");
                tv_tel.setText(tel+"");

            }
        });
        mViewModel.isSure.observe(getActivity(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // SureViewModel.sure only ever posts true, so reaching here means the claim
                // request succeeded. The progress view shown on submit is dismissed first.
                dismissProgressView();
                showToast("确认成功");
                // The posted event is a new SureFragment instance, so subscribers must listen for
                // that type.
                EventBus.getDefault().post(new SureFragment());
                finish();
            }
        });
    }

    private void initView(long id) {
        tv_name = findViewById(R.id.tv_name);
        tv_age = findViewById(R.id.tv_age);
        tv_tel = findViewById(R.id.tv_tel);
        rl_choice = findViewById(R.id.rl_choice);
        tv_kind_of_work = findViewById(R.id.tv_kind_of_work);
        tv_work_content = findViewById(R.id.tv_work_content);
        rb_yes = findViewById(R.id.rb_yes);
        rb_no = findViewById(R.id.rb_no);
        rl_choice3 = findViewById(R.id.rl_choice3);
        tv_lineCode = findViewById(R.id.tv_lineCode);
        tv_dbstName = findViewById(R.id.tv_dbstName);
        tv_pointCode = findViewById(R.id.tv_pointCode);
        tv_kind3 = findViewById(R.id.tv_kind3);
        tv_kind4 = findViewById(R.id.tv_kind4);
        tv_kind5 = findViewById(R.id.tv_kind5);
        rl_choice2 = findViewById(R.id.rl_choice2);
        rl_choice4 = findViewById(R.id.rl_choice4);
        rl_choice5 = findViewById(R.id.rl_choice5);
        btn_sure = findViewById(R.id.btn_sure);
        // Loads the worker record for this id; its arrival drives the header texts set in
        // bindData.
        mViewModel.getWorkerContent(id);
        rl=findViewById(R.id.rl);
        //获取线路列表
        mViewModel.findLineList();
        btn_sure.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Line, section and work point must all have text. The work type is not checked
                // here.
                if (TextUtils.isEmpty(tv_kind3.getText())||TextUtils.isEmpty(tv_kind4.getText())||
                TextUtils.isEmpty(tv_kind5.getText())) {
                    showToast("请将数据补充完整");
                    return;
                }else {
                    // One of the two buttons must be checked; safetyAssistance follows rb_yes.
                    if (!rb_yes.isChecked() && !rb_no.isChecked()) {
                        showToast("请将数据补充完整");
                        return;
                    }
                    SureEntity sureEntity = new SureEntity();
                    sureEntity.age = age;
                    String bdcode = "";
                    long dbstId = 0;
                    long pointId = 0;
                    // Each picked name is turned back into a code and id by matching OrgEntity
                    // names. With duplicate names the last match wins. With no match the code
                    // stays empty and the id stays 0.
                    for (OrgEntity org : mOrgBiaoEntities) {
                        if (org.getOrgName().equals(tv_kind4.getText().toString())) {
                            bdcode = org.getOrgCode();
                            dbstId = org.getId();

                        }
                    }
                    String code = "";
                    long lineId = 0;
                    for (OrgEntity org : mOrgEntities) {
                        if (org.getOrgName().equals(tv_kind3.getText().toString())) {
                            code = org.getOrgCode();
                            lineId = org.getId();

                        }
                    }
                    String gdCode = "";
                    for (OrgEntity org : mOrgWorkEntities) {
                        if (org.getOrgName().equals(tv_kind5.getText().toString())) {
                            gdCode = org.getOrgCode();
                            pointId = org.getId();
                        }
                    }
                    sureEntity.dbstCode = bdcode;
                    sureEntity.dbstId = dbstId;
                    sureEntity.dbstName = tv_kind4.getText().toString();
                    sureEntity.id = id;
                    sureEntity.lineCode = code;
                    sureEntity.lineId = lineId;
                    sureEntity.lineName = tv_kind3.getText().toString();
                    sureEntity.nameOrTel = name;
                    sureEntity.pointCode = gdCode;
                    sureEntity.pointId = pointId;
                    sureEntity.pointName = tv_kind5.getText().toString();
                    if (rb_yes.isChecked()) {
                        sureEntity.safetyAssistance = true;
                    } else sureEntity.safetyAssistance = false;
                    sureEntity.staffMobile = tel;
                    // workDetailType is only filled for the "特殊工种" work type. Otherwise it keeps
                    // SureEntity's default, and SureModel.apiSure leaves the field out when it is
                    // null or empty.
                    if (tv_kind_of_work.getText().toString().equals("特殊工种")) {
                        sureEntity.workDetailType = tv_work_content.getText().toString();
                    }
                    sureEntity.workType = tv_kind_of_work.getText().toString();
                    // The progress view stays up until isSure fires in bindData.
                    showProgressView();
                    mViewModel.sure(sureEntity);

                }
            }
        });
        rl_choice.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Two fixed work types. Choosing "普工" hides the rl container, and any other choice
                // shows it.
                List<String> list = new ArrayList<>();
                list.add("普工");
                list.add("特殊工种");
                TextSelectUtils.showBottomChooseStr2(getContext(), tv_kind_of_work, list, new TextSelectUtils.ISelectListener() {
                    @Override
                    public void onSelect(String content) {
                       if (content.equals("普工")){
                           rl.setVisibility(View.GONE);
                       }else {
                           rl.setVisibility(View.VISIBLE);
                       }
                    }
                });
            }
        });
        rl_choice2.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Fixed list of work details for tv_work_content, which is only sent when the work
                // type is "特殊工种". The listener is empty; the submit handler reads the choice from
                // tv_work_content's text.
                List<String> list = new ArrayList<>();
                list.add("电工");
                list.add("起重机械司机");
                list.add("司索信号工");
                list.add("架子工");
                list.add("起重机械拆卸工");
                list.add("吊篮拆卸工");
                list.add("电焊工");
                list.add("场内机动车司机");
                TextSelectUtils.showBottomChooseStr2(getContext(), tv_work_content, list, new TextSelectUtils.ISelectListener() {
                    @Override
                    public void onSelect(String content) {

                    }
                });
            }
        });
        rl_choice3.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                TextSelectUtils.showBottomChooseStr2(getContext(), tv_kind3, lineList, new TextSelectUtils.ISelectListener() {
                    @Override
                    public void onSelect(String content) {
                        // Finds the picked line by name, then resets everything below it. The
                        // section and work-point lists and texts are cleared before the BD query,
                        // so the reply is routed to the section lists.
                        for (OrgEntity org : mOrgEntities) {
                            if (content.equals(org.getOrgName())) {
                                mOrgBiaoEntities.clear();
                                mOrgWorkEntities.clear();
                                lineBiaoList.clear();
                                lineWorkList.clear();
                                tv_kind4.setText("");
                                tv_kind5.setText("");
                                long orgId = org.getId();
                                mViewModel.findOrgListByOrgType(orgId, OrgTypeEnum.BD.getCode());

                            }
                        }
                    }

                });
            }
        });
        //标段
        rl_choice4.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A section can only be picked after a line. lineBiaoList is filled asynchronously
                // and may still be empty here.
                if (TextUtils.isEmpty(tv_kind3.getText())){
                    return;
                }
                TextSelectUtils.showBottomChooseStr2(getContext(), tv_kind4, lineBiaoList, new TextSelectUtils.ISelectListener() {
                    @Override
                    public void onSelect(String content) {
                        for (OrgEntity org : mOrgBiaoEntities) {
                            if (content.equals(org.getOrgName())) {
                                // Changing the section drops the old work points and asks for the
                                // GD entries under the chosen section. mOrgBiaoEntities stays
                                // filled, so the reply goes to the work-point lists.
                                mOrgWorkEntities.clear();
                                lineWorkList.clear();
                                tv_kind5.setText("");
                                long orgId = org.getId();
                                mViewModel.findOrgListByOrgType(orgId, OrgTypeEnum.GD.getCode());

                            }
                        }
                    }
                });
            }
        });
        //工点
        rl_choice5.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A work point needs a section first. The listener is empty, and the choice is
                // read from tv_kind5 by name at submit time.
                if (TextUtils.isEmpty(tv_kind4.getText())){
                    return;
                }
                TextSelectUtils.showBottomChooseStr2(getContext(), tv_kind5, lineWorkList, new TextSelectUtils.ISelectListener() {
                    @Override
                    public void onSelect(String content) {

                    }
                });
            }
        });
    }


}
