/*
 * Paged list of people filtered by line, section and point, with today's off-post count and the
 * on-post and off-post counts shown above it. The three filter pickers share one tree loaded by
 * the common view model. A pick at any level resets the page to 1 and refetches; getPersonList
 * always reads all three filters plus mPage. Each response sets the counts, keeps load-more on
 * while more pages remain, and replaces or appends rows depending on the page. Tapping a row opens
 * the detail screen, btn2 opens on-post confirmation for the current filter, and btn1 asks before
 * sending everyone off post. An OnJobConfirmEvent or a successful all-off-post refreshes the list.
 */
package com.biz.cddtfy.module.personnelstatemanagement;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.base.adapter.CommonAdapter;
import com.biz.base.fragment.BaseListFragment;
import com.biz.base.fragment.IntentBuilder;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.PersonDetailEntity;
import com.biz.cddtfy.event.OnJobConfirmEvent;
import com.biz.cddtfy.holder.TextSelectViewHolder;
import com.biz.cddtfy.module.common.CommonViewModel;
import com.biz.cddtfy.module.person.PersonViewModel;
import com.biz.cddtfy.utils.DialogUtils;
import com.biz.cddtfy.utils.TextSelectUtils;
import com.biz.cddtfy.utils.treeView.Node;
import com.biz.http.BasePaging;
import com.biz.util.Maps;
import com.biz.util.RxUtil;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Description:人员状态管理
 */

public class PersonnelStateManagementFragment extends BaseListFragment<PersonViewModel> {

    /**
     * Summary counters, rewritten from every list response.
     */
    private TextView tvTodayOutPostNum;
    private TextView tvInPostNum;
    private TextView tvOutPostNum;
    /**
     * btn1 sends everyone off post after a confirm dialog; btn2 opens the on-post confirmation
     * screen and is made visible after any filter pick.
     */
    private TextView btn1;
    private TextView btn2;
    private TextSelectViewHolder selectLineViewHolder;
    private TextSelectViewHolder selectBidViewHolder;
    private TextSelectViewHolder selectPointViewHolder;
    private CommonViewModel commonViewModel;

    /**
     * Flat list of tree nodes for all three levels, null until the tree loads; the pickers and the
     * point lookup read it.
     */
    private List<Node> lineList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(PersonViewModel.class);
        commonViewModel = registerViewModelWithError(CommonViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personnel_state_management_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initObserve();
        initView();
        initData();

        setTitle("人员状态管理");
    }

    private void initView() {

        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        tvTodayOutPostNum = findViewById(R.id.tvTodayOutPostNum);
        tvInPostNum = findViewById(R.id.tvInPostNum);
        tvOutPostNum = findViewById(R.id.tvOutPostNum);

        // The close icon finishes the host screen.
        RxUtil.click(findViewById(R.id.ivFinish)).subscribe(o -> {
            finish();
        });

        LinearLayout llBg = findViewById(2131296668);

        selectLineViewHolder = TextSelectViewHolder.createViewHolder2(llBg, "所在线路", false,
                v -> {
                    if (lineList != null) {
                        List<Node> nodes = new ArrayList<>();
                        for (Node node : lineList) {
                            if (node.level == 1) {
                                nodes.add(node);
                            }
                        }
                        // Picking a line clears the section and point and reloads the list from
                        // page 1.
                        TextSelectUtils.showBottomChooseNode(getContext(), nodes, selectLineViewHolder, text -> {
                            selectBidViewHolder.setContent("");
                            // The section tag is cleared along with its text because getPersonList
                            // and the click handlers read the section by tag; otherwise a section
                            // from the previous line would still filter the list.
                            selectBidViewHolder.getTvContent().setTag(null);
                            // The point is looked up by its text, so clearing the text is enough
                            // to drop it from the filter.
                            selectPointViewHolder.setContent("");
                            showProgressView();
                            // Resetting mPage makes the list observer replace the rows instead of
                            // appending to them.
                            mPage = 1;
                            getPersonList();
                            btn2.setVisibility(View.VISIBLE);
                        });
                    } else {
                        commonViewModel.getSetLineSectionLinesByLevel();
                    }
                });
        selectBidViewHolder = TextSelectViewHolder.createViewHolder2(llBg, "所在标段", false,
                v -> {
                    if (lineList != null) {
                        // The line chosen in the first picker, read from its tag, limits this
                        // picker to level-2 nodes whose parentId equals that line's id as a
                        // string.
                        Node selectNode = TextSelectUtils.getNodeByTag(selectLineViewHolder);

                        List<Node> nodes = new ArrayList<>();

                        Long parentId = selectNode.getIdLong();

                        for (Node node : lineList) {
                            if (node.level == 2 && node.parentId.equals("" + parentId)) {
                                nodes.add(node);
                            }
                        }
                        TextSelectUtils.showBottomChooseNode(getContext(), nodes, selectBidViewHolder, text -> {
                            selectPointViewHolder.setContent("");
                            showProgressView();
                            mPage = 1;
                            getPersonList();
                            btn2.setVisibility(View.VISIBLE);
                        });
                    }
                });
        selectPointViewHolder = TextSelectViewHolder.createViewHolder2(llBg, "所在工点", false,
                v -> {
                    if (lineList != null) {
                        // Level-3 nodes are filtered the same way, by the section read from the
                        // section holder's tag.
                        Node selectNode = TextSelectUtils.getNodeByTag(selectBidViewHolder);

                        List<Node> nodes = new ArrayList<>();

                        Long parentId = selectNode.getIdLong();

                        for (Node node : lineList) {
                            if (node.level == 3 && node.parentId.equals("" + parentId)) {
                                nodes.add(node);
                            }
                        }
                        TextSelectUtils.showBottomChooseNode(getContext(), nodes, selectPointViewHolder, text -> {
                            showProgressView();
                            mPage = 1;
                            getPersonList();
                            btn2.setVisibility(View.VISIBLE);
                        });
                    }
                });

        // Each row shows name, status text and colour, age, phone and ID card number. The status
        // colour is a colour resource id that is resolved through getResources.
        mSuperRefreshManager.setAdapter(mAdapter = new CommonAdapter<>(R.layout.item_person_state_manager, (BaseViewHolder holder, PersonDetailEntity entity) -> {

            holder.setText(R.id.tvName, entity.getName())
                    .setText(R.id.tvState, entity.getPersonPostStatusStr())
                    .setText(R.id.tvAge, String.valueOf(entity.getAge()))
                    .setText(R.id.tvPhoneNumber, entity.getTel())
                    .setText(R.id.tvIDCard, entity.getIdcard());

            holder.setTextColor(R.id.tvState, getResources().getColor(entity.getPersonPostStatusColor()));

            // The filters are read when the row is tapped, not when it is bound, so the detail
            // screen gets the current selection. Keys use the ReqId suffix, unlike the lineId keys
            // that getPersonList sends.
            RxUtil.click(holder.itemView).subscribe(o -> {

                Long lineId;
                lineId = TextSelectUtils.getNodeByTag(selectLineViewHolder).getIdLong();

                Long bidSectionId;
                bidSectionId = TextSelectUtils.getNodeByTag(selectBidViewHolder).getIdLong();

                Long pointId;
                pointId = TextSelectUtils.getNodeByText(selectPointViewHolder.getContent(), lineList).getIdLong();

                HashMap<String, Object> param = Maps.newHashMap();
                param.put("lineReqId", lineId);
                param.put("bidSectionReqId", bidSectionId);
                param.put("pointReqId", pointId);

                IntentBuilder.Builder()
                        .putExtra("KEY_VALUE", entity)
                        .putExtra("KEY_DATA", param)
                        .startParentActivity(getActivity(), PersonnelStateDetailFragment.class);
            });
        }));
        // Pull-to-refresh restarts at page 1, while load-more advances mPage before the request;
        // the list observer uses mPage to decide whether to append.
        mSuperRefreshManager.setOnRefreshListener(layout -> {
            mPage = 1;
            getPersonList();
        });
        mSuperRefreshManager.setOnLoadMoreListener(layout -> {
            mPage++;
            getPersonList();
        });
        mSuperRefreshManager.setEnableRefresh(true);

        RxUtil.click(btn1).subscribe(o -> {
            // The cancel callback does nothing, while the confirm callback shows progress and
            // sends the all-off-post request. Both return null because the dialog's callbacks must
            // return a value.
            DialogUtils.INSTANCE.showTwoButtonDialog(
                    getBaseActivity(),
                    "提示",
                    "确认全部离岗？",
                    "取消",
                    "确定",
                    () -> {
                        return null;
                    },
                    () -> {
                        showProgressView();
                        mViewModel.allOutPost();
                        return null;
                    },
                    false);
        });

        // IS_SIGNLE is not set here, so the confirmation screen sends the all-people request, with
        // its own lineId, bidSectionId and pointId added to these ReqId filter keys.
        RxUtil.click(btn2).subscribe(o -> {
            Long lineId;
            lineId = TextSelectUtils.getNodeByTag(selectLineViewHolder).getIdLong();

            Long bidSectionId;
            bidSectionId = TextSelectUtils.getNodeByTag(selectBidViewHolder).getIdLong();

            Long pointId;
            pointId = TextSelectUtils.getNodeByText(selectPointViewHolder.getContent(), lineList).getIdLong();

            HashMap<String, Object> param = Maps.newHashMap();
            param.put("lineReqId", lineId);
            param.put("bidSectionReqId", bidSectionId);
            param.put("pointReqId", pointId);

            IntentBuilder.Builder()
                    .putExtra("KEY_DATA", param)
                    .startParentActivity(getActivity(), OnJobConfirmationFragment.class);

        });

    }

    /**
     * The tree request and the list refresh both start here; whichever observer reports first
     * hides the progress view.
     */
    private void initData() {
        showProgressView();
        commonViewModel.getSetLineSectionLinesByLevel();
        mSuperRefreshManager.autoRefresh();
    }

    /**
     * Confirm events from the detail or confirmation screens trigger a refresh so statuses and
     * counts are reloaded.
     */
    @Subscribe
    public void onMessageEvent(OnJobConfirmEvent event) {
        if (event != null) {
            mSuperRefreshManager.autoRefresh();
        }
    }

    /**
     * Builds the list request from the current picker state: line and section from the holders'
     * tags, point by its text in lineList, plus the current page.
     */
    private void getPersonList() {
        Long lineId;
        lineId = TextSelectUtils.getNodeByTag(selectLineViewHolder).getIdLong();

        Long bidSectionId;
        bidSectionId = TextSelectUtils.getNodeByTag(selectBidViewHolder).getIdLong();

        Long pointId;
        pointId = TextSelectUtils.getNodeByText(selectPointViewHolder.getContent(), lineList).getIdLong();

        Map<String, Object> param = Maps.newHashMap();
        param.put("lineId", lineId);
        param.put("bidSectionId", bidSectionId);
        param.put("pointId", pointId);
        // The page is sent as it is; refresh and filter picks set it to 1.
        param.put("page", mPage);
        mViewModel.getPersonList(param);
    }

    private void initObserve() {
        commonViewModel.getSetLineSectionLinesEntity().observe(this, nodes -> {
            dismissProgressView();
            lineList = nodes;
        });

        mViewModel.mPersonalStateManagementLiveData.observe(this, entity -> {
            mSuperRefreshManager.finish();
            dismissProgressView();

            tvTodayOutPostNum.setText(String.valueOf(entity.getTodayOutPostNum()));
            tvInPostNum.setText(String.valueOf(entity.getInPostNum()));
            tvOutPostNum.setText(String.valueOf(entity.getOutPostNum()));

            BasePaging pageResData = entity.getPageResData();

            // pages hold 20 entries each
            mSuperRefreshManager.setEnableLoadMore(pageResData.totalCount > mPage * 20);

            // Page 1 replaces the rows, so a refresh or new filter drops the old list; later pages
            // append.
            if (mPage == 1) {
                mAdapter.setNewData(pageResData.dataList);
            } else {
                mAdapter.addData(pageResData.dataList);
            }

        });

        // After everyone goes off post, the list is refreshed so the counts and row statuses are
        // reloaded.
        mViewModel.allOutPostSuccess.observe(this, bool -> {
            dismissProgressView();
            mSuperRefreshManager.autoRefresh();
        });

    }

}
