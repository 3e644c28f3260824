/*
 * Shows the stock summary for the org, line and bid picked in three cascading pickers on
 * mLinearLayout. Choosing an org clears the line and bid; choosing a line clears the bid. Each
 * choice then requests the report using whatever text the three pickers currently show. Org and
 * line choices also ask CommonViewModel for child orgs. clickOrgType records which picker asked,
 * so the shared observer keeps a result as bids only when the line picker made the request. The
 * report observer passes each result to initContentView, which inflates the summary block once and
 * afterwards only toggles its visibility.
 */
package com.biz.cddtfy.module.goods;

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

public class GoodsReportFragment extends BaseConfigFragment<GoodsViewModel> {

    private CommonViewModel commonViewModel;

    private TextSelectViewHolder selectOrgViewHolder;
    private List<OrgEntity> orgList;

    private TextSelectViewHolder selectLineViewHolder;
    private List<OrgEntity> lineList;
    /**
     * Set to BD by the line picker and to 0 by the org and bid pickers. Read by the observer in
     * bindData to decide whether a child-org result is the bid list.
     */
    private int clickOrgType = 0;

    private TextSelectViewHolder selectBidViewHolder;
    /**
     * Stays null until a line choice has loaded bids, so the bid picker ignores taps before that.
     */
    private List<OrgEntity> bidList;
    /**
     * Inflated on the first non-null report and then reused, so later reports only refresh its
     * texts.
     */
    private View showContentView;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(GoodsViewModel.class);
        commonViewModel = registerViewModel(CommonViewModel.class);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the title passed in the intent, falling back to the default when the extra is
        // missing or empty.
        String titleStr = getIntent().getStringExtra("KEY_TITLE");
        setTitle(TextUtils.isEmpty(titleStr) ? "物资防疫统计" : titleStr);
        mLinearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        commonViewModel.findOrgList();
        commonViewModel.findLineList();
        initSelectView();
        bindData();
    }

    private void initContentView(GoodsReportEntity entity) {
        // A null report hides the block instead of removing it, so it can be shown again with new
        // numbers.
        if (entity == null) {
            if (showContentView != null) {
                showContentView.setVisibility(View.INVISIBLE);
            }
            return;
        } else {
            if (showContentView == null) {
                // The block is added after the three picker rows created in initSelectView, so it
                // appears below them.
                showContentView = LayoutInflater.from(getContext()).inflate(R.layout.fg_goods_report, mLinearLayout, false);
                mLinearLayout.addView(showContentView);
            } else {
                showContentView.setVisibility(View.VISIBLE);
            }
        }
        ((TextView) showContentView.findViewById(R.id.tv_goods_person_number)).setText("在册人数:" + entity.getUserNumber());
        ((TextView) showContentView.findViewById(R.id.text_line_1_1)).setText(entity.getMasksTotal());
        ((TextView) showContentView.findViewById(R.id.text_line_1_2)).setText(entity.getDisinfectantTotal());
        ((TextView) showContentView.findViewById(R.id.text_line_1_3)).setText(entity.getAlcoholTotal());
        ((TextView) showContentView.findViewById(R.id.text_line_1_4)).setText(entity.getTemperatureGunTotal());

        ((TextView) showContentView.findViewById(R.id.text_line_2_1)).setText(entity.getMasksAverage());
        ((TextView) showContentView.findViewById(R.id.text_line_2_2)).setText(entity.getDisinfectantAverage());
        ((TextView) showContentView.findViewById(R.id.text_line_2_3)).setText(entity.getAlcoholAverage());
        ((TextView) showContentView.findViewById(R.id.text_line_2_4)).setText(entity.getTemperatureGunAverage());
    }

    private void initSelectView() {
        LinearLayout content = mLinearLayout;
        selectOrgViewHolder = TextSelectViewHolder.createViewHolder2(content, "所在组织", false, v -> {
            if (orgList != null) {
                List<String> messagesList = new ArrayList<>();
                for (OrgEntity item : orgList) {
                    messagesList.add(item.getOrgName());
                }
                TextSelectUtils.showBottomChooseStr(getContext(), messagesList, selectOrgViewHolder, selectStr -> {
                    // Stays 0 if no name matches; with duplicate names the first match wins.
                    long selectId = 0;
                    for (OrgEntity item : orgList) {
                        if (selectStr.equals(item.getOrgName())) {
                            selectId = item.getId();
                            break;
                        }
                    }
                    // The lower pickers are cleared before the report is requested, so it is not
                    // filtered by a line or bid that no longer shows.
                    selectLineViewHolder.setContent("");
                    selectBidViewHolder.setContent("");
                    showProgressView();
                    findGoodsReport();
                    // Reset before the child-org request, so the observer does not store SGDW orgs
                    // as the bid list.
                    clickOrgType = 0;
                    commonViewModel.findOrgListByOrgType(selectId, OrgTypeEnum.SGDW.getCode());
                });
            }
        });

        selectLineViewHolder = TextSelectViewHolder.createViewHolder2(content, "所在线路", false, v -> {
            if (lineList != null) {
                List<String> messagesList = new ArrayList<>();
                for (OrgEntity item : lineList) {
                    messagesList.add(item.getOrgName());
                }
                TextSelectUtils.showBottomChooseStr(getContext(), messagesList, selectLineViewHolder, selectStr -> {
                    long selectId = 0;
                    for (OrgEntity item : lineList) {
                        if (selectStr.equals(item.getOrgName())) {
                            selectId = item.getId();
                            break;
                        }
                    }
                    // Set before the request, so the observer in bindData takes the coming result
                    // as the bid list.
                    clickOrgType = OrgTypeEnum.BD.getCode();
                    selectBidViewHolder.setContent("");
                    showProgressView();
                    findGoodsReport();
                    commonViewModel.findOrgListByOrgType(selectId, OrgTypeEnum.BD.getCode());
                });
            }
        });

        selectBidViewHolder = TextSelectViewHolder.createViewHolder2(content, "所在标段", false, v -> {
            if (bidList != null) {
                List<String> messagesList = new ArrayList<>();
                for (OrgEntity item : bidList) {
                    messagesList.add(item.getOrgName());
                }
                // Reset when the chooser opens, before any bid is chosen.
                clickOrgType = 0;
                TextSelectUtils.showBottomChooseStr(getContext(), messagesList, selectBidViewHolder, selectStr -> {
                    for (OrgEntity item : bidList) {
                        if (selectStr.equals(item.getOrgName())) {
                            break;
                        }
                    }
                    showProgressView();
                    findGoodsReport();
                });
            }
        });
    }

    private void findGoodsReport() {
        // All three filters are taken from displayed text. bidList can still be null here, so this
        // relies on getOrgByText returning an entity for a null list and for empty text, because
        // getId is called directly.
        OrgEntity selectOrg = TextSelectUtils.getOrgByText(selectOrgViewHolder.getContent(), orgList);
        OrgEntity selectLine = TextSelectUtils.getOrgByText(selectLineViewHolder.getContent(), lineList);
        OrgEntity selectBid = TextSelectUtils.getOrgByText(selectBidViewHolder.getContent(), bidList);
        showProgressView();
        mViewModel.findGoodsReport(selectOrg.getId(), selectLine.getId(), selectBid.getId());
    }

    private void bindData() {
        commonViewModel.getOrgEntityList().observe(this, orgEntityList -> {
            dismissProgressView();
            orgList = orgEntityList;
        });
        commonViewModel.getLineList().observe(this, lineEntityList -> {
            lineList = lineEntityList;
        });
        // Receives the child-org result. It is stored only when clickOrgType is BD, meaning the
        // line picker made the latest request.
        commonViewModel.getLineEntityList().observe(this, orgEntities -> {
            dismissProgressView();
            if (clickOrgType == OrgTypeEnum.BD.getCode()) {
                this.bidList = orgEntities;
            }
        });
        // A null report reaches initContentView, which hides the block.
        mViewModel.getGoodsReportEntity().observe(this, goodsReportEntity -> {
            dismissProgressView();
            initContentView(goodsReportEntity);
        });
    }

}
