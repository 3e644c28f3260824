/*
 * Shows a paged, filterable list of work points with their check and resumption status, and lets
 * the user edit both statuses in a dialog. Four cascading pickers (organization, unit, line, bid)
 * narrow the list. Picking one level asks the shared CommonViewModel for the next level's options
 * and at once re-queries the list. The option lists, the current page and the level being loaded
 * are fragment fields shared by the picker callbacks, the LiveData observers and findWorkList.
 * Saving a row posts through WorkViewModel and then triggers a pull-to-refresh, which goes back to
 * page 1.
 */
package com.biz.cddtfy.module.work;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.biz.base.adapter.CommonAdapter;
import com.biz.base.fragment.BaseListFragment;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.OrgEntity;
import com.biz.cddtfy.holder.TextSelectViewHolder;
import com.biz.cddtfy.module.common.CommonViewModel;
import com.biz.cddtfy.module.common.OrgTypeEnum;
import com.biz.cddtfy.utils.TextSelectUtils;
import com.biz.util.DialogUtil;
import com.biz.util.RxUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class WorkListFragment extends BaseListFragment<WorkViewModel> {
    /**
     * Option lists for the four pickers. Each stays null until its level's response arrives, and
     * while it is null its picker ignores taps.
     */
    private List<OrgEntity> orgList;
    private List<OrgEntity> unitList;
    private List<OrgEntity> lineList;
    private List<OrgEntity> bidList;
    private TextSelectViewHolder selectOrgViewHolder;
    private TextSelectViewHolder selectUnitViewHolder;
    private TextSelectViewHolder selectLineViewHolder;
    private TextSelectViewHolder selectBidViewHolder;
    private CommonViewModel commonViewModel;
    /**
     * Page of the work list, starting at 1. On page 1 the next response replaces the adapter data;
     * on any later page it is appended.
     */
    private int page = 1;
    /**
     * Level whose children were last requested. The shared getLineEntityList observer reads it to
     * decide which list a response fills, so it must be set before the request is sent.
     */
    private int clickOrgType = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mViewModel and commonViewModel must exist before onViewCreated uses them in initView and
        // bindData.
        initViewModel(WorkViewModel.class);
        commonViewModel = registerViewModel(CommonViewModel.class);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("工点复工");
        // Only the top-level organization list is requested up front; lower levels are loaded on
        // demand as the user picks a parent.
        commonViewModel.findOrgList();
        // initView creates mAdapter and the picker holders, which the observers in bindData write
        // into.
        initView();
        bindData();
    }

    private void bindData() {
        commonViewModel.getOrgEntityList().observe(this, d -> {
            dismissProgressView();
            orgList = d;
        });
        // One LiveData carries unit, line and bid responses alike. clickOrgType routes each
        // response to its list, and a response while any other type is set is dropped.
        commonViewModel.getLineEntityList().observe(this, d -> {
            dismissProgressView();
            if (clickOrgType == OrgTypeEnum.SGDW.getCode()) {
                unitList = d;
            } else if (clickOrgType == OrgTypeEnum.XL.getCode()) {
                lineList = d;
            } else if (clickOrgType == OrgTypeEnum.BD.getCode()) {
                bidList = d;
            }
        });
        // Both finish calls run on every response, because a response may answer either a refresh
        // or a load-more.
        mViewModel.getWorkItemList().observe(this, d -> {
            dismissProgressView();
            mSuperRefreshManager.finishLoadmore();
            mSuperRefreshManager.finishRefresh();
            // Page 1 replaces the rows, as after a filter change or a refresh; later pages are
            // added after what is already shown.
            if (page == 1) {
                mAdapter.setNewData(d);
            } else {
                mAdapter.addData(d);
            }
        });
        mViewModel.getSaveWorkStatus().observe(this, b -> {
            dismissProgressView();
            showToast("保存成功");
            // autoRefresh fires onRefresh, which resets page to 1 and reloads, so the edited row
            // shows its saved status.
            mSuperRefreshManager.autoRefresh();
        });
    }

    private void initView() {
        // Each row shows the point and bid names joined with no separator. A status of 1 is shown
        // as the negative label in red, and any other value as the positive label in green.
        mAdapter = new CommonAdapter<>(R.layout.item_work_layout, (BaseViewHolder holder, WorkEntity.Item item) -> {
            holder.setText(R.id.mTextView1, item.getPointName() + item.getDbstName());
            holder.setText(R.id.mTextView2, item.getCheckStatus() == 1 ? "未通过" : "通过");
            holder.setText(R.id.mTextView3, item.getResumptionStatus() == 1 ? "未复工" : "复工");
            holder.setTextColor(R.id.mTextView2, getResources().getColor(item.getCheckStatus() == 1 ? R.color.red_light : R.color.color_green));
            holder.setTextColor(R.id.mTextView3, getResources().getColor(item.getResumptionStatus() == 1 ? R.color.red_light : R.color.color_green));
        });
        // The header holds the four picker rows added further down; it is inflated without
        // attaching so that the adapter can own it as its header.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_linear_vectical, mSuperRefreshManager.getRecyclerView(), false);
        mAdapter.setHeaderView(headerView);
        mSuperRefreshManager.setEnableLoadMore(true);
        mSuperRefreshManager.setEnableRefresh(true);
        mSuperRefreshManager.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                findWorkList();
            }
        });
        mSuperRefreshManager.setOnLoadMoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // More rows are fetched only when every loaded page was full at 20 rows. With page
                // 2 and 40 rows, page 3 is requested; with 35 rows the list is complete and the
                // spinner just stops.
                if (mAdapter.getData().size() == (page * 20)) {
                    page++;
                    findWorkList();
                } else {
                    mSuperRefreshManager.finishLoadmore();
                }
            }
        });
        mSuperRefreshManager.setAdapter(mAdapter);
        // Each tap builds a fresh dialog for that row, so the click subscriptions below act only
        // on this dialog's views.
        mAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            WorkEntity.Item item = (WorkEntity.Item) adapter.getData().get(position);
            View updateView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_work_update, mSuperRefreshManager.getRecyclerView(), false);
            ((TextView) updateView.findViewById(R.id.text_line_0_left)).setText(item.getPointName());
            AlertDialog dialog = DialogUtil.createDialogView(getContext(), updateView);
            // In each radio pair the right button stands for status 1 and the left for 0, the same
            // mapping the save handlers use to read them back.
            if (1 == item.getCheckStatus()) {
                ((RadioButton) updateView.findViewById(R.id.radio_line1_right)).setChecked(true);
            } else {
                ((RadioButton) updateView.findViewById(R.id.radio_line1_left)).setChecked(true);
            }
            if (1 == item.getResumptionStatus()) {
                ((RadioButton) updateView.findViewById(R.id.radio_line2_right)).setChecked(true);
            } else {
                ((RadioButton) updateView.findViewById(R.id.radio_line2_left)).setChecked(true);
            }
            // The left and middle actions build the same params from the radios and differ only in
            // buttonType, 0 or 1. The dialog closes at once, and the result arrives through
            // getSaveWorkStatus.
            RxUtil.click(updateView.findViewById(R.id.text_line_4_left)).subscribe(o -> {
                boolean isRadio1Left = ((RadioButton) updateView.findViewById(R.id.radio_line1_left)).isChecked() ? true : false;
                boolean isRadio2Left = ((RadioButton) updateView.findViewById(R.id.radio_line2_left)).isChecked() ? true : false;
                WorkSaveParams params = new WorkSaveParams();
                params.setButtonType(0);
                params.setDbstId(item.getDbstId());
                params.setId(item.getId());
                params.setCheckStatus(isRadio1Left ? 0 : 1);
                params.setResumptionStatus(isRadio2Left ? 0 : 1);
                showProgressView();
                mViewModel.saveWorkUpdate(params);
                dialog.dismiss();
            });
            RxUtil.click(updateView.findViewById(R.id.text_line_4_middle)).subscribe(o -> {
                boolean isRadio1Left = ((RadioButton) updateView.findViewById(R.id.radio_line1_left)).isChecked() ? true : false;
                boolean isRadio2Left = ((RadioButton) updateView.findViewById(R.id.radio_line2_left)).isChecked() ? true : false;
                WorkSaveParams params = new WorkSaveParams();
                params.setButtonType(1);
                params.setDbstId(item.getDbstId());
                params.setId(item.getId());
                params.setCheckStatus(isRadio1Left ? 0 : 1);
                params.setResumptionStatus(isRadio2Left ? 0 : 1);
                showProgressView();
                mViewModel.saveWorkUpdate(params);
                dialog.dismiss();
            });
            // The right action closes the dialog without saving.
            RxUtil.click(updateView.findViewById(R.id.text_line_4_right)).subscribe(o -> {
                dialog.dismiss();
            });
        });
        LinearLayout mLinearLayout = (LinearLayout) headerView.findViewById(R.id.ll_content);
        selectOrgViewHolder = TextSelectViewHolder.createViewHolder2(mLinearLayout, "所在组织", false, v -> {
            // Taps are ignored until the organization list has arrived.
            if (orgList != null) {
                List<String> strs = new ArrayList<>();
                for (OrgEntity entity : orgList) {
                    strs.add(entity.getOrgName());
                }
                TextSelectUtils.showBottomChooseStr(getContext(), strs, selectOrgViewHolder, d -> {
                    // The picked name is mapped back to an id through the first entity with an
                    // equal name. If none matches, the id stays 0 and is still sent.
                    long id = 0;
                    for (OrgEntity entity : orgList) {
                        if (d.equals(entity.getOrgName())) {
                            id = entity.getId();
                            break;
                        }
                    }
                    clickOrgType = OrgTypeEnum.SGDW.getCode();
                    // The lower levels are blanked because their earlier choices belonged to the
                    // previous parent; before the list is requested, so it is not filtered by them.
                    selectUnitViewHolder.setContent("");
                    selectLineViewHolder.setContent("");
                    selectBidViewHolder.setContent("");
                    // lineList and bidList are nulled so those pickers stay shut until options for
                    // the new branch load. unitList is replaced when the SGDW response arrives.
                    lineList = null;
                    bidList = null;
                    showProgressView();
                    commonViewModel.findOrgListByOrgType(id, OrgTypeEnum.SGDW.getCode());
                    // The list is queried right away from page 1 with the new organization, while
                    // the unit options are still loading.
                    page = 1;
                    findWorkList();
                });
            }
        });
        selectUnitViewHolder = TextSelectViewHolder.createViewHolder2(mLinearLayout, "施工单位", false, v -> {
            if (unitList != null) {
                List<String> strs = new ArrayList<>();
                for (OrgEntity entity : unitList) {
                    strs.add(entity.getOrgName());
                }
                TextSelectUtils.showBottomChooseStr(getContext(), strs, selectUnitViewHolder, d -> {
                    long id = 0;
                    for (OrgEntity entity : unitList) {
                        if (d.equals(entity.getOrgName())) {
                            id = entity.getId();
                            break;
                        }
                    }
                    clickOrgType = OrgTypeEnum.XL.getCode();
                    selectLineViewHolder.setContent("");
                    selectBidViewHolder.setContent("");
                    showProgressView();
                    // bidList is nulled so the bid picker stays shut until a line is picked.
                    // lineList is replaced when the XL response arrives.
                    bidList = null;
                    commonViewModel.findOrgListByOrgType(id, OrgTypeEnum.XL.getCode());
                    page = 1;
                    findWorkList();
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
                    commonViewModel.findOrgListByOrgType(id, OrgTypeEnum.BD.getCode());
                    page = 1;
                    findWorkList();
                });
            }
        });
        selectBidViewHolder = TextSelectViewHolder.createViewHolder2(mLinearLayout, "所在标段", false, v -> {
            if (bidList != null) {
                List<String> strs = new ArrayList<>();
                for (OrgEntity entity : bidList) {
                    strs.add(entity.getOrgName());
                }
                // A bid has no lower level, so picking one only re-queries from page 1.
                // findWorkList reads the chosen text back from the holder.
                TextSelectUtils.showBottomChooseStr(getContext(), strs, selectBidViewHolder, d -> {
                    page = 1;
                    findWorkList();
                });
            }
        });
    }

    /**
     * Builds the query from the current page and the text shown in each picker. Each text is
     * resolved to an id against that level's option list, which may still be null.
     */
    private void findWorkList() {
        WorkQueryParams queryParams = new WorkQueryParams();
        queryParams.setPage(page);
        queryParams.setDbstId(TextSelectUtils.getOrgIdByText(selectBidViewHolder.getContent(), bidList));
        queryParams.setLineId(TextSelectUtils.getOrgIdByText(selectLineViewHolder.getContent(), lineList));
        queryParams.setOrgId(TextSelectUtils.getOrgIdByText(selectOrgViewHolder.getContent(), orgList));
        queryParams.setSgdwId(TextSelectUtils.getOrgIdByText(selectUnitViewHolder.getContent(), unitList));
        showProgressView();
        mViewModel.findWorkList(queryParams);
    }
}
