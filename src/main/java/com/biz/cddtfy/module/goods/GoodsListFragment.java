/*
 * Shows a paged list of stock entries for masks, disinfectant, alcohol and temperature guns,
 * filtered by organisation and line, and lets the user edit one entry in a dialog. onAttach
 * creates the GoodsViewModel and a CommonViewModel. onViewCreated requests the org and line lists,
 * builds the adapter and the two header pickers, then subscribes to the view models' LiveData.
 * Refresh, load-more, each picker and a successful update all set `page` and call findGoodsList,
 * which turns the pickers' text into ids and requests that page. The list observer replaces the
 * data on page 1 and appends it on later pages.
 */
package com.biz.cddtfy.module.goods;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 物资数据填报页面
 */
public class GoodsListFragment extends BaseListFragment<GoodsViewModel> {

    /**
     * Supplies the org and line lists that fill the header pickers; findOrgListByOrgType also goes
     * through it.
     */
    private CommonViewModel commonViewModel;

    private TextSelectViewHolder selectOrgViewHolder;
    /**
     * Set by the org-list observer and null until the first response arrives, so the org picker
     * ignores taps until then.
     */
    private List<OrgEntity> orgList;

    private TextSelectViewHolder selectLineViewHolder;
    /**
     * Set by the line-list observer; the line picker ignores taps while it is null.
     */
    private List<OrgEntity> lineList;
    private int clickOrgType = 0;

    /**
     * One-based page number. It pairs with the page size of 20 that GoodsModel sends, and the
     * load-more check depends on that.
     */
    private int page = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both view models are created at attach time, so they exist before onViewCreated sends
        // requests and binds observers to them.
        initViewModel(GoodsViewModel.class);
        commonViewModel = registerViewModel(CommonViewModel.class);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("物资防疫");
        // The requests go out before bindView attaches observers. LiveData still hands its latest
        // value to an observer attached later, so an early response is not lost.
        findData();
        initView();
        bindView();
    }

    private void findData() {
        commonViewModel.findOrgList();
        commonViewModel.findLineList();
    }

    private void initView() {
        // A null count shows as "0", while the edit dialog shows it as an empty field. The first
        // column joins line name and dbst name with no separator.
        mAdapter = new CommonAdapter<GoodsEntity.Item>(R.layout.item_goods_layout, (helper, item) -> {
            helper.setText(R.id.mTextView1, item.getLineName() + item.getDbstName())
                    .setText(R.id.mTextView2, item.getMasks() == null ? "0" : item.getMasks())
                    .setText(R.id.mTextView3, item.getDisinfectant() == null ? "0" : item.getDisinfectant())
                    .setText(R.id.mTextView4, item.getAlcohol() == null ? "0" : item.getAlcohol())
                    .setText(R.id.mTextView5, item.getTemperatureGun() == null ? "0" : item.getTemperatureGun())
            ;
        });

        // The header is inflated without attaching it to the RecyclerView, because the adapter
        // places it. It holds the two filter pickers added further down.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.item_linear_vectical, mSuperRefreshManager.getRecyclerView(), false);
        mAdapter.setHeaderView(headerView);
        mSuperRefreshManager.setEnableLoadMore(true);
        mSuperRefreshManager.setEnableRefresh(true);
        mSuperRefreshManager.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes the list observer replace the data rather than append
                // to it.
                page = 1;
                findGoodsList();
            }
        });
        mSuperRefreshManager.setOnLoadMoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // More is loaded only when the adapter holds exactly page*20 items, meaning every
                // page so far came back full. For example, 40 items on page 2 requests page 3,
                // while 35 items means the last page was short and only the spinner stops.
                if (mAdapter.getData().size() == page * 20) {
                    page++;
                    findGoodsList();
                } else {
                    mSuperRefreshManager.finishLoadmore();
                }
            }
        });
        mSuperRefreshManager.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // This is the adapter's own entry object. On confirm the setters change it in place,
            // and the same object is sent to the server.
            GoodsEntity.Item item = (GoodsEntity.Item) adapter.getData().get(position);
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_goods_update, mSuperRefreshManager.getRecyclerView(), false);
            TextView branchTextView = contentView.findViewById(R.id.text_line_0_left);
            branchTextView.setText(item.getOrgName());
            EditText editText1 = contentView.findViewById(R.id.text_line_1_right);
            // Empty text is used for a missing value so the user types into a blank field rather
            // than over a "0".
            editText1.setText(item.getMasks() == null ? "" : "" + item.getMasks());
            EditText editText2 = contentView.findViewById(R.id.text_line_2_right);
            editText2.setText(item.getDisinfectant() == null ? "" : "" + item.getDisinfectant());
            EditText editText3 = contentView.findViewById(R.id.text_line_3_right);
            editText3.setText(item.getAlcohol() == null ? "" : "" + item.getAlcohol());
            EditText editText4 = contentView.findViewById(R.id.text_line_4_right);
            editText4.setText(item.getTemperatureGun() == null ? "" : item.getTemperatureGun());
            DialogUtil.createDialogView(getContext(), contentView, (dialog, which) -> {
                // The four fields are read back as raw strings from the dialog's inflated view and
                // written onto the entry before the update request.
                String seDetailed3 = ((EditText) contentView.findViewById(R.id.text_line_1_right)).getText().toString();
                item.setMasks(seDetailed3);
                item.setDisinfectant(((EditText) contentView.findViewById(R.id.text_line_2_right)).getText().toString());
                item.setAlcohol(((EditText) contentView.findViewById(R.id.text_line_3_right)).getText().toString());
                item.setTemperatureGun(((EditText) contentView.findViewById(R.id.text_line_4_right)).getText().toString());
                // The progress view is dismissed by the goodsStatus observer once the update
                // succeeds.
                showProgressView();
                mViewModel.updateGoodsEntity(item);
            }, R.string.text_update_ok, (dialog, which) -> {
                dialog.dismiss();
            }, R.string.text_btn_cancel);
        });

        LinearLayout rootLayout = (LinearLayout) headerView.findViewById(R.id.ll_content);
        // Tapping the org picker lists every org name in a bottom chooser. The chooser shows the
        // chosen text in this holder, and findGoodsList later reads that text back.
        selectOrgViewHolder = TextSelectViewHolder.createViewHolder2(rootLayout, "所在组织", false, v -> {
            if (orgList != null) {
                List<String> messagesList = new ArrayList<>();
                for (OrgEntity item : orgList) {
                    messagesList.add(item.getOrgName());
                }
                TextSelectUtils.showBottomChooseStr(getContext(), messagesList, selectOrgViewHolder, selectStr -> {
                    // Stays 0 if no name matches. With duplicate names the first match in the list
                    // wins.
                    long selectId = 0;
                    for (OrgEntity item : orgList) {
                        if (selectStr.equals(item.getOrgName())) {
                            selectId = item.getId();
                            break;
                        }
                    }
                    clickOrgType = OrgTypeEnum.SGDW.getCode();
                    // The line picker is cleared before the list is requested, so it is not
                    // filtered by a line that no longer shows.
                    selectLineViewHolder.setContent("");
                    showProgressView();
                    // Requests the SGDW-type orgs under the chosen org.
                    commonViewModel.findOrgListByOrgType(selectId, OrgTypeEnum.SGDW.getCode());
                    // A new filter starts again from page 1, so the observer replaces the old
                    // rows.
                    page = 1;
                    findGoodsList();
                });
            }
        });

        selectLineViewHolder = TextSelectViewHolder.createViewHolder2(rootLayout, "所在线路", false, v -> {
            if (lineList != null) {
                List<String> messagesList = new ArrayList<>();
                for (OrgEntity item : lineList) {
                    messagesList.add(item.getOrgName());
                }
                // Choosing a line only reloads from page 1; the filter is taken from the picker's
                // text in findGoodsList.
                TextSelectUtils.showBottomChooseStr(getContext(), messagesList, selectLineViewHolder, selectStr -> {
                    long selectId = 0;
                    for (OrgEntity item : lineList) {
                        if (selectStr.equals(item.getOrgName())) {
                            selectId = item.getId();
                            break;
                        }
                    }
                    page = 1;
                    findGoodsList();
                });
            }
        });
    }

    private void findGoodsList() {
        // Filters are rebuilt from the pickers' displayed text each time. getId is called directly
        // on both results, so this relies on getOrgByText returning an entity even when a picker
        // is empty.
        OrgEntity selectOrg = TextSelectUtils.getOrgByText(selectOrgViewHolder.getContent(), orgList);
        OrgEntity selectLine = TextSelectUtils.getOrgByText(selectLineViewHolder.getContent(), lineList);
        showProgressView();
        mViewModel.findGoodsList(selectOrg.getId(), selectLine.getId(), page);
    }

    private void bindView() {
        // This observer also dismisses the progress view. The progress view shown after an org
        // choice can therefore be cleared by an org-list delivery.
        commonViewModel.getOrgEntityList().observe(this, orgEntityList -> {
            dismissProgressView();
            orgList = orgEntityList;
        });
        commonViewModel.getLineList().observe(this, lineEntityList -> {
            lineList = lineEntityList;
        });
        // Both refresh and load-more spinners are stopped whichever one started the request.
        // `page` decides whether the rows are replaced or added.
        mViewModel.getGoodsList().observe(this, itemList -> {
            dismissProgressView();
            mSuperRefreshManager.finishRefresh();
            mSuperRefreshManager.finishLoadmore();
            if (page == 1) {
                mAdapter.setNewData(itemList);
            } else {
                mAdapter.addData(itemList);
            }
        });
        // After a successful update, the list is requested again with the current filters,
        // starting from page 1.
        mViewModel.getGoodsStatus().observe(this, goodsStatus -> {
            dismissProgressView();
            showToast("更改防疫物资成功");
            page = 1;
            findGoodsList();
        });
    }

}
