/*
 * Screen for confirming that people are on post. The user picks a line, a section and a point from
 * a three-level node tree, and the submit button puts the chosen ids into the map passed in under
 * KEY_DATA and sends it through the person view model. The common view model loads the tree once
 * into lineList. Each picker filters that list by level and by the node chosen in the picker
 * before it, so the pickers are meant to be used in order. The IS_SIGNLE extra chooses between the
 * single-person and the all-people request, and either success posts OnJobConfirmEvent so
 * listening screens reload, then closes this one.
 */
package com.biz.cddtfy.module.personnelstatemanagement;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.biz.base.fragment.BaseLiveDataFragment;
import com.biz.cddtfy.R;
import com.biz.cddtfy.event.OnJobConfirmEvent;
import com.biz.cddtfy.holder.TextSelectViewHolder;
import com.biz.cddtfy.module.common.CommonViewModel;
import com.biz.cddtfy.module.person.PersonViewModel;
import com.biz.cddtfy.utils.TextSelectUtils;
import com.biz.cddtfy.utils.treeView.Node;
import com.biz.util.RxUtil;
import com.biz.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:确认在岗
 */
public class OnJobConfirmationFragment extends BaseLiveDataFragment<PersonViewModel> {
    private TextSelectViewHolder selectLineViewHolder;
    private TextSelectViewHolder selectBidViewHolder;
    private TextSelectViewHolder selectPointViewHolder;
    /**
     * Second view model, used here only to load the line, section and point tree; it is registered
     * with error handling in onAttach.
     */
    private CommonViewModel commonViewModel;
    /**
     * Flat list holding the nodes of all three levels, null until the tree response arrives; every
     * picker reads it and does nothing while it is null.
     */
    private List<Node> lineList;
    /**
     * Request map handed in by the caller; the submit handler adds the three ids to it and sends
     * the whole map, so keys the caller set, such as a person id, travel with it.
     */
    HashMap<String, Object> param;
    /**
     * Read from the IS_SIGNLE extra: true sends inPost, false or absent sends allInPost.
     */
    boolean isSignle = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view models must exist before onViewCreated, where observers are attached to them.
        initViewModel(PersonViewModel.class);
        commonViewModel = registerViewModelWithError(CommonViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_on_job_confirmation_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initObserve();
        initView();
        initData();
        setTitle("确认在岗");

        // The extras are read after initView, which works because they are used only inside the
        // submit click handler.
        isSignle = getIntent().getBooleanExtra("IS_SIGNLE", false);
        param = (HashMap<String, Object>) getIntent().getSerializableExtra("KEY_DATA");
        // Without a caller map there is nothing to submit into, so the screen shows an error and
        // closes.
        if (param == null) {
            error("请选择线路标段工点");
            finish();
        }
    }

    private void initView() {
        LinearLayout llBg = findViewById(R.id.llBg);

        selectLineViewHolder = TextSelectViewHolder.createViewHolder2(llBg, "所在线路", false,
                v -> {
                    // Until the tree has loaded, a tap on the line picker asks for it again
                    // instead of opening the chooser; the result arrives through the observer in
                    // initObserve.
                    if (lineList != null) {
                        List<Node> nodes = new ArrayList<>();
                        for (Node node : lineList) {
                            // Only level-1 nodes are offered in the first picker.
                            if (node.level == 1) {
                                nodes.add(node);
                            }
                        }
                        TextSelectUtils.showBottomChooseNode(getContext(), nodes, selectLineViewHolder, text -> {
                            // A new line clears the section and point text because the old ones may
                            // belong to another line.
                            selectBidViewHolder.setContent("");
                            selectPointViewHolder.setContent("");
                        });
                    } else {
                        commonViewModel.getSetLineSectionLinesByLevel();
                    }
                });
        selectBidViewHolder = TextSelectViewHolder.createViewHolder2(llBg, "所在标段", false,
                v -> {
                    if (lineList != null) {
                        // The chosen line is read back from the tag the chooser left on the line
                        // holder. Its id as a string is matched against each level-2 node's
                        // parentId; for example, line id 12 keeps the level-2 nodes whose parentId
                        // is "12".
                        Node selectNode = TextSelectUtils.getNodeByTag(selectLineViewHolder);

                        List<Node> nodes = new ArrayList<>();

                        // The string concatenation below turns a null id into "null", which
                        // matches no parentId and leaves the list empty.
                        Long parentId = selectNode.getIdLong();

                        for (Node node : lineList) {
                            if (node.level == 2 && node.parentId.equals("" + parentId)) {
                                nodes.add(node);
                            }
                        }
                        TextSelectUtils.showBottomChooseNode(getContext(), nodes, selectBidViewHolder, text -> {
                            selectPointViewHolder.setContent("");
                        });
                    }
                });
        selectPointViewHolder = TextSelectViewHolder.createViewHolder2(llBg, "所在工点", false,
                v -> {
                    if (lineList != null) {
                        // Same filtering one level down: level-3 nodes whose parentId equals the
                        // chosen section's id.
                        Node selectNode = TextSelectUtils.getNodeByTag(selectBidViewHolder);

                        List<Node> nodes = new ArrayList<>();

                        Long parentId = selectNode.getIdLong();

                        for (Node node : lineList) {
                            if (node.level == 3 && node.parentId.equals("" + parentId)) {
                                nodes.add(node);
                            }
                        }
                        TextSelectUtils.showBottomChooseNode(getContext(), nodes, selectPointViewHolder, text -> {

                        });
                    }
                });

        findViewById(R.id.button).setVisibility(View.GONE);
        RxUtil.click(findViewById(R.id.btnNext)).subscribe(o -> {
            Long lineId;
            lineId = TextSelectUtils.getNodeByTag(selectLineViewHolder).getIdLong();

            Long bidSectionId;
            // An empty section text maps to null, which the check below turns into the
            // choose-a-section prompt.
            bidSectionId = TextUtils.isEmpty(selectBidViewHolder.getContent()) ? null
                    : TextSelectUtils.getNodeByTag(selectBidViewHolder).getIdLong();

            Long pointId;
            // The point is looked up by its displayed text in lineList rather than by the holder's
            // tag.
            pointId = TextSelectUtils.getNodeByText(selectPointViewHolder.getContent(), lineList).getIdLong();

            // A missing id (null: nothing picked) or one of 0 or less counts as "not chosen" and
            // stops the submit with a prompt.
            if (lineId == null || lineId <= 0L) {
                ToastUtils.showLong(getActivity(), "请选择线路");
                return;
            }

            if (bidSectionId == null || bidSectionId <= 0L) {
                ToastUtils.showLong(getActivity(), "请选择标段");
                return;
            }

            if (pointId == null || pointId <= 0L) {
                ToastUtils.showLong(getActivity(), "请选择工点");
                return;
            }

            // The ids overwrite any values the caller's map already had under these keys.
            param.put("lineId", lineId);
            param.put("bidSectionId", bidSectionId);
            param.put("pointId", pointId);

            // The progress view opened here is dismissed by the matching success observer in
            // initObserve.
            if (isSignle) {
                showProgressView();
                mViewModel.inPost(param);
            } else {
                showProgressView();
                mViewModel.allInPost(param);
            }

        });

    }

    private void initData() {
        showProgressView();
        commonViewModel.getSetLineSectionLinesByLevel();
    }

    private void initObserve() {
        // A tree response also hides the progress view that initData opened.
        commonViewModel.getSetLineSectionLinesEntity().observe(this, nodes -> {
            dismissProgressView();
            lineList = nodes;
        });

        // Both success observers behave the same: hide progress, toast, post the event so
        // listening screens reload, and close.
        mViewModel.allInPostSuccess.observe(this, bool -> {
            dismissProgressView();
            ToastUtils.showLong(getActivity(), "操作成功");
            EventBus.getDefault().post(new OnJobConfirmEvent());
            finish();
        });

        mViewModel.inPostSuccess.observe(this, bool -> {
            dismissProgressView();
            ToastUtils.showLong(getActivity(), "操作成功");
            EventBus.getDefault().post(new OnJobConfirmEvent());
            finish();
        });
    }

}
