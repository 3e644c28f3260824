/*
 * Shows a person statistics report that three pickers filter in a cascade: org, line and bid.
 * Choosing an org or a line clears the pickers below it. It then requests the report through
 * PersonViewModel.findPersonReport and asks CommonViewModel for the child entries of that choice;
 * a choice in the bid picker only requests the report. findGoodsReport builds the query from the
 * text each picker shows, matched against the lists that the bindData observers keep, and the
 * report observer fills or hides the content view. clickOrgType records which picker acted last,
 * so a list arriving on getLineEntityList becomes bidList only after a line choice.
 */
package com.biz.cddtfy.module.person;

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
import com.biz.cddtfy.module.work.WorkQueryParams;
import com.biz.cddtfy.utils.TextSelectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @des：物资防疫统计
 */
public class PersonReportFragment extends BaseConfigFragment<PersonViewModel> {

    private TextSelectViewHolder selectOrgViewHolder;
    private TextSelectViewHolder selectLineViewHolder;
    private TextSelectViewHolder selectBidViewHolder;

    /**
     * Each list stays null until its observer delivers one. While a list is null, clicking its
     * picker shows nothing, except the org picker, which requests its list again.
     */
    private List<OrgEntity> orgList;
    private List<OrgEntity> lineList;
    private List<OrgEntity> bidList;

    /**
     * Holds the id of the latest choice from any picker, or 0 when no name matched.
     */
    private long searchOrgId;
    /**
     * Holds the level whose children were requested last: the SGDW code after an org choice, the
     * BD code after a line choice, and 0 once the bid picker opens. The getLineEntityList observer
     * reads it.
     */
    private int clickOrgType = 0;

    private CommonViewModel commonViewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both view models are set up here, before onViewCreated fires requests on them.
        initViewModel(PersonViewModel.class);
        commonViewModel = registerViewModel(CommonViewModel.class);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title = getIntent().getStringExtra("KEY_TITLE");
        setTitle(TextUtils.isEmpty(title) ? "物资防疫统计" : title);

        mLinearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        // These requests go out before bindData attaches observers. LiveData hands a new observer
        // its latest value, so a result posted earlier is still delivered.
        commonViewModel.findOrgList();
        commonViewModel.findLineList();

        initSelectView();
        bindData();
    }

    /**
     * The report view is inflated on the first non-null report and reused for every later one.
     */
    private View showContentView;
    private void initContentView(PersonReportEntity entity) {
        if (entity == null) {
            if (showContentView != null) {
                // INVISIBLE rather than GONE, so the hidden report keeps its space in the layout.
                showContentView.setVisibility(View.INVISIBLE);
            }
            return;
        }
        if (showContentView == null) {
            // Inflated with attachToRoot false and added by hand, so a single copy is added.
            showContentView = LayoutInflater.from(getContext()).inflate(R.layout.fg_person_report, mLinearLayout, false);
            mLinearLayout.addView(showContentView);
        }else {
            showContentView.setVisibility(View.VISIBLE);
        }
        ((TextView)showContentView.findViewById(R.id.tv_all_person_number)).setText(entity.getJoinBuildPersonnel());
        ((TextView)showContentView.findViewById(R.id.tv_key_person_number)).setText(entity.getFocusOnPersonnel());
        ((TextView)showContentView.findViewById(R.id.tv_day_arrive_person_number)).setText(entity.getManagePersonnel());
        ((TextView)showContentView.findViewById(R.id.tv_all_arrive_person_number)).setText(entity.getTotalJoinBuildPersonnel());
        ((TextView)showContentView.findViewById(R.id.tv_work_person_number)).setText(entity.getLabourPersonnel());
        (((TextView)showContentView.findViewById(R.id.tv_all_work_person_number))).setText(entity.getTotalLabourPersonnel());

    }

    private void initSelectView() {
        selectOrgViewHolder = TextSelectViewHolder.createViewHolder2(mLinearLayout, "所在组织", false, v -> {
            if (orgList != null) {
                List<String> mList = new ArrayList<>();
                for (OrgEntity entity : orgList) {
                    mList.add(entity.getOrgName());
                }
                TextSelectUtils.showBottomChooseStr(getContext(), mList, selectOrgViewHolder, result -> {
                    // A name is matched to its entity by the first equal name. If none matches,
                    // orgId stays 0, and that 0 is still passed to findOrgListByOrgType.
                    long orgId = 0;
                    for (OrgEntity entity : orgList) {
                        if (result.equals(entity.getOrgName())) {
                            orgId = entity.getId();
                            break;
                        }
                    }
                    clickOrgType = OrgTypeEnum.SGDW.getCode();
                    searchOrgId = orgId;
                    // The lower pickers are cleared before the report is requested, so it is not
                    // filtered by a line or bid that no longer shows.
                    selectLineViewHolder.setContent("");
                    selectBidViewHolder.setContent("");
                    // Dropping bidList keeps the bid picker inert until a line is chosen and its
                    // children arrive.
                    bidList = null;
                    showProgressView();
                    findGoodsReport();
                    commonViewModel.findOrgListByOrgType(orgId, OrgTypeEnum.SGDW.getCode());
                });
            } else {
                // With no org list yet, a click only requests the list again, and the user must
                // tap once more after it arrives.
                commonViewModel.findOrgList();
            }
        });

        selectLineViewHolder = TextSelectViewHolder.createViewHolder2(mLinearLayout, "所在线路", false, v -> {
            if (lineList != null) {
                List<String> mList = new ArrayList<>();
                for (OrgEntity entity : lineList) {
                    mList.add(entity.getOrgName());
                }
                TextSelectUtils.showBottomChooseStr(getContext(), mList, selectLineViewHolder, result -> {
                    long orgId = 0;
                    for (OrgEntity entity : lineList) {
                        if (result.equals(entity.getOrgName())) {
                            orgId = entity.getId();
                            break;
                        }
                    }
                    // Setting the BD code before the request lets the getLineEntityList observer
                    // accept the reply as the new bidList.
                    clickOrgType = OrgTypeEnum.BD.getCode();
                    searchOrgId = orgId;
                    selectBidViewHolder.setContent("");
                    showProgressView();
                    findGoodsReport();
                    commonViewModel.findOrgListByOrgType(orgId, OrgTypeEnum.BD.getCode());
                });
            }
        });

        selectBidViewHolder = TextSelectViewHolder.createViewHolder2(mLinearLayout, "所在标段", false, v -> {
            if (bidList != null) {
                List<String> mList = new ArrayList<>();
                for (OrgEntity entity : bidList) {
                    mList.add(entity.getOrgName());
                }
                // Reset as soon as the bid picker opens, even if nothing is then chosen, so a late
                // reply to an earlier line choice no longer replaces bidList.
                clickOrgType = 0;
                TextSelectUtils.showBottomChooseStr(getContext(), mList, selectBidViewHolder, result -> {
                    long orgId = 0;
                    for (OrgEntity entity : bidList) {
                        if (result.equals(entity.getOrgName())) {
                            orgId = entity.getId();
                            break;
                        }
                    }
                    searchOrgId = orgId;
                    showProgressView();
                    findGoodsReport();
                });
            }
        });
    }

    private void findGoodsReport() {
        WorkQueryParams workQueryParams = new WorkQueryParams();
        // Each id comes from matching a picker's current text against its list. A cleared picker
        // is matched with empty text, and bidList is null after an org choice until a line is
        // chosen.
        workQueryParams.setDbstId(TextSelectUtils.getOrgIdByText(selectBidViewHolder.getContent(), bidList));
        workQueryParams.setLineId(TextSelectUtils.getOrgIdByText(selectLineViewHolder.getContent(), lineList));
        workQueryParams.setOrgId(TextSelectUtils.getOrgIdByText(selectOrgViewHolder.getContent(), orgList));
        showProgressView();
        mViewModel.findPersonReport(workQueryParams);
    }

    private void bindData() {
        commonViewModel.getOrgEntityList().observe(this, list -> {
            // Only this observer, the child-list observer and the report observer dismiss the
            // progress view; the lineList observer does not.
            dismissProgressView();
            orgList = list;
        });

        commonViewModel.getLineList().observe(this, list -> {
            lineList = list;
        });

        commonViewModel.getLineEntityList().observe(this, list -> {
            dismissProgressView();
            if (clickOrgType == OrgTypeEnum.BD.getCode()) {
                // Lists that arrive while clickOrgType is the SGDW code or 0 are ignored.
                bidList = list;
            }
        });

        mViewModel.getPersonReport().observe(this,entity->{
            dismissProgressView();
            // An OK response with no data posts null here, and initContentView then hides the
            // report.
            initContentView(entity);
        });
    }
}
