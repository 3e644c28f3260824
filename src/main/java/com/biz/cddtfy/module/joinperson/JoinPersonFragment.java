/*
 * Shows a pie chart of on-duty head counts per position group, filtered by date, clock-in type,
 * organization, line, bid section and position. Each filter is a TextSelectViewHolder row in
 * ll_content. Picking a value calls findJoinPersonReport, which reads every row's current text or
 * tag and calls JoinPersonViewModel.onDuty; the dutyLiveData observer then redraws the chart.
 * Organization and line lists come from CommonViewModel and are cached in fields. If the
 * organization or line row is tapped before its list has arrived, it requests the list again
 * instead of opening a picker.
 */
package com.biz.cddtfy.module.joinperson;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.biz.base.fragment.BaseLiveDataFragment;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.OrgEntity;
import com.biz.cddtfy.entity.UserInfoEntity;
import com.biz.cddtfy.holder.TextSelectViewHolder;
import com.biz.cddtfy.module.common.CommonViewModel;
import com.biz.cddtfy.module.common.OrgTypeEnum;
import com.biz.cddtfy.utils.TextSelectUtils;
import com.biz.cddtfy.utils.treeView.Node;
import com.biz.util.DatePickerUtils;
import com.biz.util.Lists;
import com.biz.util.TimeUtil;
import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在蓉在岗人数
 */
public class JoinPersonFragment extends BaseLiveDataFragment<JoinPersonViewModel> {
    /**
     * The helper is obtained through getInstance and configures and fills chartPercent.
     */
    private PieChartHelper pieChartHelper;
    private PieChart chartPercent;
    private CommonViewModel commonViewModel;
    private List<OrgEntity> orgList;//组织机构
    private List<OrgEntity> bidList;//标段
    private List<OrgEntity> pointList;//高铁站
    private List<Node> lineList;//线路
    /**
     * Decides where a getLineEntityList result is stored: as bidList for the BD code, as pointList
     * for the GD code; any other value drops it.
     */
    private int clickOrgType = 0;

    private TextSelectViewHolder selectDateViewHolder;
    private TextSelectViewHolder selectCardViewHolder;
    private TextSelectViewHolder selectOrgViewHolder;
    private TextSelectViewHolder selectLineViewHolder;
    private TextSelectViewHolder selectBidViewHolder;
    private TextSelectViewHolder selectPositionViewHolder;

    /**
     * The chosen label string itself is sent as personClockInType; 全部 is the first entry.
     */
    private List<String> cardList = Lists.newArrayList("全部", "未打卡", "在蓉人员", "在岗人员");


    /**
     * Both view models are created here, before onViewCreated registers observers on them.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(JoinPersonViewModel.class);
        commonViewModel = registerViewModelWithError(CommonViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_join_person, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("在蓉在岗");

        // initView must run first: bindData's duty observer draws into the chart it sets up, and
        // findJoinPersonReport reads the rows it creates.
        initView();
        bindData();

        // One progress view serves several requests; the org, line-entity and duty observers each
        // dismiss it, so whichever answers first hides it.
        showProgressView();
        commonViewModel.findOrgListByUser();
        commonViewModel.getSetLineSectionLinesByLevel();
        // This first report runs before the list requests answer, so it uses today's date and the
        // rows' initial, unselected values.
        findJoinPersonReport();
    }

    private void initView() {
        chartPercent = findViewById(R.id.chart_percent);
        pieChartHelper = PieChartHelper.getInstance();
        pieChartHelper.initPieChart(chartPercent);

        LinearLayout llContent = findViewById(R.id.ll_content);

        //选择日期
        selectDateViewHolder = TextSelectViewHolder.createViewHolder2(llContent, "日期选择", false, v -> {
            // The picked time arrives as a numeric string that is parsed with Long.valueOf; a
            // non-numeric value would throw NumberFormatException.
            DatePickerUtils.createYMDPicker(getContext(), R.string.text_please_select, 19, time ->
            {
                selectDateViewHolder.setText(R.id.tv_content, TimeUtil.format(Long.valueOf(time), "yyyy-MM-dd"));
                findJoinPersonReport();

            });
        });
        // Seeds the date row with today's date so the first report has a day to send.
        selectDateViewHolder.setContent(TimeUtil.format(System.currentTimeMillis(), "yyyy-MM-dd"));

        //选择打卡类型
        selectCardViewHolder = TextSelectViewHolder.createViewHolder2(llContent, "打卡类型", false, v -> {
            TextSelectUtils.showBottomChooseStr(getContext(), cardList, selectCardViewHolder, type -> {
                findJoinPersonReport();
            });
        });

        selectOrgViewHolder = TextSelectViewHolder.createViewHolder2(llContent, "所在组织", false, v -> {
            if (orgList != null) {
                TextSelectUtils.showBottomChooseOrgWithAll(getContext(), orgList, selectOrgViewHolder, entity -> findJoinPersonReport());
            } else {
                commonViewModel.findOrgList();
            }
        });

        selectLineViewHolder = TextSelectViewHolder.createViewHolder2(llContent, "所在线路", false, v ->
        {
            if (lineList != null) {
                // Only level-1 nodes are offered here; level-2 nodes are listed under the
                // bid-section row.
                List<Node> noticeNodeList = new ArrayList<>();
                for (Node data : lineList) {
                    if (data.level == 1)
                        noticeNodeList.add(data);
                }

                TextSelectUtils.showBottomChooseNodeWithAll(getContext(), noticeNodeList, selectLineViewHolder, entity -> {
                    // Bid sections belong to a line, so the bid section is cleared before the
                    // report is requested when the line changes.
                    selectBidViewHolder.setContent("");
                    // The tag must be cleared as well, because findJoinPersonReport takes the bid
                    // id from the tag, not from the visible text.
                    selectBidViewHolder.getTvContent().setTag(null);
                    findJoinPersonReport();
                });
            } else
                commonViewModel.getSetLineSectionLinesByLevel();
        });

        selectBidViewHolder = TextSelectViewHolder.createViewHolder2(llContent, "所在标段", false, v ->
        {
            // Unlike the line row, a tap on this row before the line list arrives does nothing.
            if (lineList != null) {
                Node selectLineNode = TextSelectUtils.getNodeByTag(selectLineViewHolder);
                Long selectLineId = selectLineNode.getIdLong();
                List<Node> noticeNodeList = new ArrayList<>();
                for (Node data : lineList) {
                    // Ids are compared as strings, so a selected line id of 12 matches nodes whose
                    // parentId is "12".
                    if (data.level == 2 && data.parentId.equals(selectLineId + ""))
                        noticeNodeList.add(data);
                }
                TextSelectUtils.showBottomChooseNodeWithAll(getContext(), noticeNodeList, selectBidViewHolder,
                        entity -> findJoinPersonReport());
            }
        });

        selectPositionViewHolder = TextSelectViewHolder.createViewHolder2(llContent, "所在岗位", false, v -> {
            // The position list is fetched from UserInfoEntity on every tap.
            List<String> workList = UserInfoEntity.getWorkListWithAll();
            TextSelectUtils.showBottomChooseStr(getContext(), workList, selectPositionViewHolder, str -> {
                showProgressView();
                findJoinPersonReport();
            });
        });
    }

    /**
     * 显示值班表格
     */
    private void showPieChartView(List<OnDutyEntity> data) {

        // An empty result still passes an empty map, so the chart is cleared instead of keeping
        // the previous filter's slices.
        if (Lists.isEmpty(data)) {
            pieChartHelper.setPieChartData(getContext(), chartPercent, new HashMap<>(), null);
        } else {
            Map<String, Float> mData = new HashMap<>();
            for (OnDutyEntity onDutyEntity : data) {
                // Counts of zero or less get no slice; for example, groups A with 5 and B with 0
                // yield the map {A: 5.0}. A repeated group name keeps only its last count, because
                // put overwrites.
                if (onDutyEntity.num > 0) {
                    mData.put(onDutyEntity.positionGroupName,  onDutyEntity.num * 1f);
                }
            }
            pieChartHelper.setPieChartData(getContext(), chartPercent, mData, null);
        }
    }

    /**
     * Registers every LiveData observer once, with this fragment as the lifecycle owner.
     */
    private void bindData() {
        //切换组织数据
        commonViewModel.getOrgEntityList().observe(this, data -> {
            dismissProgressView();
            this.orgList = data;
        });

        //线路
        commonViewModel.getSetLineSectionLinesEntity().observe(this, data -> {
            // The line tree is only cached; it does not dismiss the progress view.
            this.lineList = data;
        });

        //标段
        commonViewModel.getLineEntityList().observe(this, data -> {
            dismissProgressView();
            if (clickOrgType == OrgTypeEnum.BD.getCode()) {
                this.bidList = data;
            } else if (clickOrgType == OrgTypeEnum.GD.getCode()) {
                this.pointList = data;
            }
        });

        //值班人数据
        mViewModel.dutyLiveData.observe(this, onDutyEntities -> {
            dismissProgressView();
            showPieChartView(onDutyEntities);
        });

    }

    /**
     * 获取报表数据
     */
    private void findJoinPersonReport() {
        // Every filter is read at call time, so a picker callback only has to update its row
        // before calling here.
        String day = selectDateViewHolder.getContentText();
        String personClockInType = selectCardViewHolder.getContentText();
        // The organization, line and bid ids come from the tags TextSelectUtils stored on the
        // rows, not from their displayed text.
        OrgEntity orgEntity = TextSelectUtils.getOrgEntityByTag(selectOrgViewHolder);
        Long orgId = orgEntity.getId();
        Node node = TextSelectUtils.getNodeByTag(selectLineViewHolder);
        Long lineId = node.getIdLong();
        Node bidNode = TextSelectUtils.getNodeByTag(selectBidViewHolder);
        Long bidSectionId = bidNode.getIdLong();
        String position = selectPositionViewHolder.getContentText();
        showProgressView();
        // The date and clock-in type are sent as the rows' displayed strings, such as 2018-10-09.
        mViewModel.onDuty(orgId, lineId, bidSectionId, position, day, personClockInType);
    }

}
