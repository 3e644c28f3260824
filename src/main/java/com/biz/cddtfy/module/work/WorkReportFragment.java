/*
 * Shows summary counts and rates of checked and resumed work points, filtered by three cascading
 * pickers for organization, line and bid. Organizations and lines are both requested when the view
 * is created. Picking a line loads its bids through the shared CommonViewModel, and any pick asks
 * WorkViewModel for a new report. The report card is inflated once below the pickers and then
 * reused, and it is hidden when a response carries no data.
 */
package com.biz.cddtfy.module.work;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.base.fragment.BaseConfigFragment;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.OrgEntity;
import com.biz.cddtfy.holder.TextSelectViewHolder;
import com.biz.cddtfy.module.common.CommonViewModel;
import com.biz.cddtfy.module.common.OrgTypeEnum;
import com.biz.cddtfy.utils.TextSelectUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkReportFragment extends BaseConfigFragment<WorkViewModel> {
    private TextSelectViewHolder selectOrgViewHolder;
    private TextSelectViewHolder selectLineViewHolder;
    private TextSelectViewHolder selectBidViewHolder;
    private CommonViewModel commonViewModel;
    private List<OrgEntity> orgList;
    private List<OrgEntity> lineList;
    private List<OrgEntity> bidList;
    private View showContentView;
    /**
     * Set before each child request; the observer in bindData keeps a getLineEntityList response
     * only when this is BD.
     */
    private int clickOrgType = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(WorkViewModel.class);
        commonViewModel = registerViewModel(CommonViewModel.class);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A title passed in by the caller takes precedence over the default title.
        String title = getIntent().getStringExtra("KEY_TITLE");
        setTitle(TextUtils.isEmpty(title) ? "工点复工统计" : title);
        // Dividers are turned off for the container that holds both the pickers and the report
        // card.
        mLinearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        commonViewModel.findOrgList();
        // Lines load independently of the organization here, so the line picker works before any
        // organization is picked.
        commonViewModel.findLineList();
        initSelectView();
        bindData();
    }

    private void initContentView(WorkReportEntity d) {
        // A null report hides the card instead of removing it, so the card is kept for the next
        // result.
        if (d == null) {
            if (showContentView != null) {
                showContentView.setVisibility(View.INVISIBLE);
            }
            return;
        }
        if (showContentView == null) {
            // On the first non-null report the card is appended after the pickers already in
            // mLinearLayout; later calls reuse it.
            showContentView = LayoutInflater.from(getContext()).inflate(R.layout.fg_work_report, mLinearLayout, false);
            mLinearLayout.addView(showContentView);
        } else {
            showContentView.setVisibility(View.VISIBLE);
        }
        ((TextView) showContentView.findViewById(R.id.tv_work_number)).setText("共" + d.getTotalWorkPoints() + "个工点");
        ((TextView) showContentView.findViewById(R.id.tv_work_pass_number)).setText(d.getCheckPass());
        ((TextView) showContentView.findViewById(R.id.tv_work_nopass_number)).setText(d.getCheckNotPass());
        ((TextView) showContentView.findViewById(R.id.tv_work_percent_number)).setText(d.getCheckPassRate() + "%");
        ((TextView) showContentView.findViewById(R.id.tv_work_yes_number)).setText(d.getResumptionPass());
        ((TextView) showContentView.findViewById(R.id.tv_work_no_number)).setText(d.getResumptionNotPass());
        ((TextView) showContentView.findViewById(R.id.tv_work_true_percent_number)).setText(d.getResumptionPassRate() + "%");
    }

    private void initSelectView() {
        selectOrgViewHolder = TextSelectViewHolder.createViewHolder2(mLinearLayout, "所在组织", false, v -> {
            if (orgList != null) {
                List<String> strs = new ArrayList<>();
                for (OrgEntity entity : orgList) {
                    strs.add(entity.getOrgName());
                }
                TextSelectUtils.showBottomChooseStr(getContext(), strs, selectOrgViewHolder, d -> {
                    long id = 0;
                    for (OrgEntity entity : orgList) {
                        if (d.equals(entity.getOrgName())) {
                            id = entity.getId();
                            break;
                        }
                    }
                    // The observer in bindData stores only BD responses, so this request clears
                    // the progress view but fills no picker; the pick narrows the report through
                    // orgId.
                    clickOrgType = OrgTypeEnum.SGDW.getCode();
                    // The lower pickers are cleared before the report is requested, so it is not
                    // filtered by a line or bid that no longer shows.
                    selectLineViewHolder.setContent("");
                    selectBidViewHolder.setContent("");
                    // bidList is nulled so the bid picker stays shut until a line is picked again.
                    bidList = null;
                    showProgressView();
                    commonViewModel.findOrgListByOrgType(id, OrgTypeEnum.SGDW.getCode());
                    findWorkReport();
                });
            }
        });
        selectLineViewHolder = TextSelectViewHolder.createViewHolder2(mLinearLayout, "所在线路", false, v -> {
            if (lineList != null) {
                List<String> strs = new ArrayList<>();
                for (OrgEntity entity : lineList) {
                    strs.add(entity.getOrgName());
                }
                TextSelectUtils.showBottomChooseStr(getContext(), strs, selectLineViewHolder, d -> {
                    // The name is mapped to the id of the first entity with an equal name; if none
                    // matches, 0 is sent.
                    long id = 0;
                    for (OrgEntity entity : lineList) {
                        if (d.equals(entity.getOrgName())) {
                            id = entity.getId();
                            break;
                        }
                    }
                    clickOrgType = OrgTypeEnum.BD.getCode();
                    selectBidViewHolder.setContent("");
                    showProgressView();
                    // The bids arrive on getLineEntityList and are kept because clickOrgType is
                    // now BD.
                    commonViewModel.findOrgListByOrgType(id, OrgTypeEnum.BD.getCode());
                    findWorkReport();
                });
            }
        });
        selectBidViewHolder = TextSelectViewHolder.createViewHolder2(mLinearLayout, "所在标段", false, v -> {
            if (bidList != null) {
                List<String> strs = new ArrayList<>();
                for (OrgEntity entity : bidList) {
                    strs.add(entity.getOrgName());
                }
                TextSelectUtils.showBottomChooseStr(getContext(), strs, selectBidViewHolder, d -> {
                    // A bid has no lower level; findWorkReport reads the chosen text back from the
                    // holder.
                    findWorkReport();
                });
            }
        });
    }

    /**
     * Resolves each picker's shown text to an id in that level's list. No unit id is set, because
     * this screen has no unit picker.
     */
    private void findWorkReport() {
        WorkQueryParams queryParams = new WorkQueryParams();
        queryParams.setDbstId(TextSelectUtils.getOrgIdByText(selectBidViewHolder.getContent(), bidList));
        queryParams.setLineId(TextSelectUtils.getOrgIdByText(selectLineViewHolder.getContent(), lineList));
        queryParams.setOrgId(TextSelectUtils.getOrgIdByText(selectOrgViewHolder.getContent(), orgList));
        showProgressView();
        mViewModel.findWorkReport(queryParams);
    }

    private void bindData() {
        commonViewModel.getOrgEntityList().observe(this, d -> {
            dismissProgressView();
            orgList = d;
        });
        // Lines come on their own LiveData and are stored as they arrive; this observer leaves the
        // progress view alone.
        commonViewModel.getLineList().observe(this, d -> {
            lineList = d;
        });
        commonViewModel.getLineEntityList().observe(this, d -> {
            dismissProgressView();
            if (clickOrgType == OrgTypeEnum.BD.getCode()) {
                bidList = d;
            }
        });
        mViewModel.getWorkReportEntity().observe(this, d -> {
            dismissProgressView();
            initContentView(d);
        });
    }
}
