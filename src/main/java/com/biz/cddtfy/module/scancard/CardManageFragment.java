/*
 * Shows daily site entry and exit counts for a chosen date, company type, line, section, work
 * point and post. Each selector's callback ends in findJoinPersonReport, which reads every
 * selector and asks the view model for statistics; the statistics observer then rebuilds the
 * result rows. Lines, sections and points all come from one flat Node list (lineList) that
 * commonViewModel loads: roots are lines, level 2 nodes are sections and level 3 nodes are points,
 * each linked to its parent through parentId. The view holders must exist before any report is
 * requested, so initView runs before the first findJoinPersonReport call.
 */
package com.biz.cddtfy.module.scancard;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.base.fragment.BaseLiveDataFragment;
import com.biz.base.fragment.IntentBuilder;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.OrgEntity;
import com.biz.cddtfy.entity.UserInfoEntity;
import com.biz.cddtfy.holder.TextSelectViewHolder;
import com.biz.cddtfy.module.common.CommonViewModel;
import com.biz.cddtfy.module.common.OrgTypeEnum;
import com.biz.cddtfy.module.main.MenuEntity;
import com.biz.cddtfy.utils.TextSelectUtils;
import com.biz.cddtfy.utils.treeView.Node;
import com.biz.util.DatePickerUtils;
import com.biz.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class CardManageFragment extends BaseLiveDataFragment<AuthNameViewModel> {

    private CommonViewModel commonViewModel;
    private TextSelectViewHolder selectDateViewHolder;
    private TextSelectViewHolder selectCompanyTypeViewHolder;
    private TextSelectViewHolder selectLineViewHolder;
    private TextSelectViewHolder selectBidViewHolder;
    private TextSelectViewHolder selectPointViewHolder;
    private TextSelectViewHolder selectPositionViewHolder;

    private int clickOrgType = 0;
    boolean isScan = false;
    boolean isManage = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both view models are created here so they already exist when onViewCreated registers
        // observers and fires the first requests.
        initViewModel(AuthNameViewModel.class);
        commonViewModel = registerViewModelWithError(CommonViewModel.class);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_clock_manage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("现场管理");
        MenuEntity menuEntity = getIntent().getParcelableExtra("KEY_VALUE");

        mToolbar.setOnMenuItemClickListener(item -> {
            // Any toolbar menu item opens AuthNameFragment in a parent activity.
            IntentBuilder.Builder().startParentActivity(getBaseActivity(), AuthNameFragment.class);
            return false;
        });

        initView();
        bindData();
        // The progress view is later dismissed by the org-list observer and the statistics
        // observer.
        showProgressView();
        commonViewModel.findOrgList();
        // Loads the line/section/point tree that fills lineList and feeds the three cascading
        // selectors.
        commonViewModel.getSetLineSectionLinesByLevel();
        // Requests an initial report using today's date and whatever the other selectors hold at
        // start-up.
        findJoinPersonReport();
    }

    private void initView() {
        LinearLayout contentLayout = findViewById(R.id.ll_content);
        //日期选择
        selectDateViewHolder = TextSelectViewHolder.createViewHolder2(contentLayout,
                "日期选择", false, view -> {
            // The picked time arrives as a string of epoch milliseconds; Long.valueOf throws
            // NumberFormatException if it is not numeric.
            DatePickerUtils.createYMDPicker(getContext(), R.string.text_please_select,
                    19,
                    time -> {
                        selectDateViewHolder.setText(R.id.tv_content, TimeUtil.format(Long.valueOf(time), "yyyy-MM-dd"));
                        findJoinPersonReport();
                    });
        });
        // Pre-fills today's date so the first report has a date to filter on.
        selectDateViewHolder.setContent(TimeUtil.format(System.currentTimeMillis(), "yyyy-MM-dd"));

        //单位类型
        selectCompanyTypeViewHolder = TextSelectViewHolder.createViewHolder2(contentLayout,
                "单位类型", false, view -> {
            List<String> companyDatas = UserInfoEntity.getCompanyTypeListWithAll();
            TextSelectUtils.showBottomChooseStr(getContext(), companyDatas,
                    selectCompanyTypeViewHolder, text -> {
                        showProgressView();
                        findJoinPersonReport();
                    });
        });

        //所在线路
        selectLineViewHolder = TextSelectViewHolder.createViewHolder2(contentLayout,
                "所在线路", false, view -> {
            // lineList stays null until the tree observer has delivered data; tapping before then
            // only triggers a reload, and the user must tap again to get the dialog.
            if (lineList != null) {
                List<Node> lineEntities = new ArrayList<>();
                for (Node lineEntity : lineList) {
                    // Only root nodes are lines; sections and points are picked from their own
                    // selectors.
                    if (lineEntity.isRoot()) {
                        lineEntities.add(lineEntity);
                    }
                }
                TextSelectUtils.showBottomChooseNodeWithAll(getContext(), lineEntities, selectLineViewHolder,
                        o -> {
                            // Section and point belong to the previously chosen line, so they are
                            // cleared before the report is requested.
                            selectBidViewHolder.setContent("");
                            selectBidViewHolder.getTvContent().setTag(null);
                            selectPointViewHolder.setContent("");
                            selectPointViewHolder.getTvContent().setTag(null);
                            findJoinPersonReport();
                        });
            } else {
                commonViewModel.getSetLineSectionLinesByLevel();
            }
        });

        //所在标段
        selectBidViewHolder = TextSelectViewHolder.createViewHolder2(contentLayout,
                "所在标段", false, view -> {
            if (lineList != null) {
                // The section list depends on the line node stored as the tag of the line
                // selector.
                Node lineEntities = TextSelectUtils.getNodeByTag(selectLineViewHolder);
                Long lineId = lineEntities.getIdLong();
                List<Node> sectionResultEntityList = new ArrayList<>();
                for (Node lineEntity : lineList) {
                    // parentId is text, so the id is turned into a string before comparing, e.g.
                    // lineId 12 matches parentId "12".
                    if (lineEntity.level == 2 && lineEntity.parentId.equals(lineId + "")) {
                        sectionResultEntityList.add(lineEntity);
                    }
                }

                TextSelectUtils.showBottomChooseNodeWithAll(getContext(), sectionResultEntityList, selectBidViewHolder,
                        o -> {
                            // A new section invalidates the chosen point, so the point selector is
                            // cleared first.
                            selectPointViewHolder.setContent("");
                            selectPointViewHolder.getTvContent().setTag(null);
                            findJoinPersonReport();
                        });
            }
        });

        //所在工点
        selectPointViewHolder = TextSelectViewHolder.createViewHolder2(contentLayout,
                "所在工点", false, view -> {
            if (lineList != null) {
                Node lineEntities = TextSelectUtils.getNodeByTag(selectBidViewHolder);
                Long lineId = lineEntities.getIdLong();
                List<Node> sectionResultEntityList = new ArrayList<>();
                for (Node lineEntity : lineList) {
                    if (lineEntity.level == 3 && lineEntity.parentId.equals(lineId + "")) {
                        sectionResultEntityList.add(lineEntity);
                    }
                }

                // The point is the deepest level, so picking one clears nothing else.
                TextSelectUtils.showBottomChooseNodeWithAll(getContext(), sectionResultEntityList, selectPointViewHolder,
                        o -> findJoinPersonReport());
            }
        });

        //所在岗位
        selectPositionViewHolder = TextSelectViewHolder.createViewHolder2(contentLayout,
                "所在岗位", false, view -> {
            List<String> workList = UserInfoEntity.getWorkListWithAll();
            TextSelectUtils.showBottomChooseStr(getContext(), workList, selectPositionViewHolder, text -> {
                showProgressView();
                findJoinPersonReport();
            });
        });
        LinearLayout resultLayout = findViewById(R.id.ll_content_2);
        ((AuthNameViewModel) mViewModel).cardStatisticsMutableLiveData.observe(this, re -> {
            dismissProgressView();
            resultLayout.removeAllViews();
            addView(resultLayout, "今日进场人数", re.todayInNum + "");
            addView(resultLayout, "非员工人数", re.todayInNumNot + "");

            addView(resultLayout, "今日离场人数", re.todayOutNum + "");
            addView(resultLayout, "非员工人数", re.todayOutNumNot + "");
        });
    }

    /**
     * Inflates one title/number row without attaching it to the parent, then adds it explicitly;
     * the number view is looked up through android.support.v4.R.id.text.
     */
    private void addView(ViewGroup layout, String title, String num) {
        View view = getLayoutInflater().inflate(R.layout.item_line_left_right, layout, false);
        TextView textView = view.findViewById(R.id.title);
        TextView tv_num = view.findViewById(android.support.v4.R.id.text);
        textView.setText(title);
        tv_num.setText(num);
        layout.addView(view);
    }


    /**
     * Filled by the org-list observer in bindData.
     */
    private List<OrgEntity> orgList;

    /**
     * Flat tree of lines (root nodes), sections (level 2) and points (level 3), set by the tree
     * observer in bindData.
     */
    private List<Node> lineList;


    private List<OrgEntity> bidList;

    private List<OrgEntity> pointList;

    private void bindData() {
        // Also dismisses the progress view shown in onViewCreated.
        commonViewModel.getOrgEntityList().observe(this, re -> {
            dismissProgressView();
            orgList = re;
        });

        //获取线路数据
        commonViewModel.getSetLineSectionLinesEntity().observe(this, re -> lineList = re);

        // The result is stored as the section list when clickOrgType equals the BD code, as the
        // point list when it equals the GD code, and is otherwise dropped.
        commonViewModel.getLineEntityList().observe(this, re -> {
            dismissProgressView();
            if (clickOrgType == OrgTypeEnum.BD.getCode()) {
                bidList = re;
            } else if (clickOrgType == OrgTypeEnum.GD.getCode()) {
                pointList = re;
            }
        });
    }

    /**
     * Collects the node names tagged on the line, section and point selectors plus the text of the
     * post, company type and date selectors.
     */
    private void findJoinPersonReport() {
        String lineName = TextSelectUtils.getNodeByTag(selectLineViewHolder).getName();
        String sectionName = TextSelectUtils.getNodeByTag(selectBidViewHolder).getName();
        String pointName = TextSelectUtils.getNodeByTag(selectPointViewHolder).getName();
        String typeName = selectPositionViewHolder.getContentText();
        String orgTypeName = selectCompanyTypeViewHolder.getContentText();


        // Arguments go in the order line, point, section, date, post, company type; the progress
        // view is shown until the statistics observer dismisses it.
        mViewModel.inOROutStatistics(lineName, pointName, sectionName, selectDateViewHolder.getContentText(),
                typeName, orgTypeName);
        showProgressView();
    }
}
