/*
 * Shows a paged, filterable list of people from the health check, with pull-to-refresh and
 * load-more. Each request goes through findData. It builds HealthPersonQueryParams from the chosen
 * status, the two search fields in the right-side drawer and mPage, then calls
 * HealthCheckViewModel. One observer set up in bindData receives every page. It replaces the
 * adapter data when mPage is 1 and appends otherwise, so every filter change must reset mPage to 1
 * before calling findData. Tapping a row opens HealthCheckDetailsFragment with the row id.
 */
package com.biz.cddtfy.module.healthcheck;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.base.adapter.CommonAdapter;
import com.biz.base.fragment.BaseHeadListFragment;
import com.biz.base.fragment.IntentBuilder;
import com.biz.base.viewholder.BottomSheetDialogHolder;
import com.biz.cddtfy.R;

import java.util.ArrayList;
import java.util.List;

public class HealthCheckListFragment extends BaseHeadListFragment<HealthCheckViewModel> {

    /**
     * These status labels are shown to the user and also sent as the filter value. HEALTH_ALL
     * means no status filter is applied.
     */
    public static final String HEALTH_ALL = "全部";
    public static final String HEALTH_GOOD = "优秀";
    public static final String HEALTH_NORMAL = "良好";
    public static final String HEALTH_BAD = "差";
    private TextView tvSearch;
    private Button btnConfirm;
    private LinearLayout llChoose;

    /**
     * The order of this list matters: the bottom-sheet picker returns a position i, and that
     * position is looked up in this list.
     */
    public static List<String> HEALTH_STATUS_TEXT = new ArrayList<String>() {
        {
            add(HEALTH_ALL);
            add(HEALTH_GOOD);
            add(HEALTH_NORMAL);
            add(HEALTH_BAD);
        }
    };
    private DrawerLayout drawerLayout;
    /**
     * Stays null until a status is picked. While it is null or HEALTH_ALL, findData leaves the
     * health status out of the query.
     */
    private String chooseStatusText;
    /**
     * The search panel inside the drawer. findData reads its two EditTexts on every request.
     */
    private View searchDialogView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        initViewModel(HealthCheckViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The outer layout holds the drawer. The list layout goes into frame_holder and the search
        // panel goes into holder. mLinearLayout must be set here, because initView later adds the
        // header to it.
        View view = inflater.inflate(R.layout.fragment_with_drawer, container, false);

        ViewGroup frameHolder = view.findViewById(R.id.frame_holder);
        View rootView = inflater.inflate(R.layout.head_recyclerview, frameHolder, false);
        frameHolder.addView(rootView);

        ViewGroup holder = view.findViewById(R.id.holder);
        mLinearLayout = rootView.findViewById(R.id.linear_layout);

        View searchView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_join_person_search, mLinearLayout, false);
        holder.addView(searchDialogView = searchView);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("人员列表");

        initView();
        bindData();
        findData();
    }

    private void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(view -> getBaseActivity().onBackPressed());

        mAdapter = new CommonAdapter<HealthPersonEntity>(R.layout.item_line_3_with_top, (holder, entity) -> {
            holder.setText(R.id.text_line_1_left, "年龄");
            holder.setText(R.id.text_line_2_left, "入场时间");
            holder.setText(R.id.text_line_3_left, "手机号");

            holder.setText(R.id.text_line_0_left, entity.getName());
            holder.setText(R.id.text_line_0_right, entity.getHealthStatus());

            holder.setText(R.id.text_line_1_right, entity.getAge());
            holder.setText(R.id.text_line_2_right, entity.getEnterTime());
            holder.setText(R.id.text_line_3_right, entity.getTel());

        });
        // The clicked row's id is passed as "KEY_ID", which HealthCheckDetailsFragment reads back.
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            HealthPersonEntity rowsBean = (HealthPersonEntity) adapter.getItem(i);
            String id = rowsBean.getId();

            IntentBuilder.Builder()
                    .putExtra("KEY_ID", id)
                    .startParentActivity(getActivity(), HealthCheckDetailsFragment.class);
        });

        mLinearLayout.addView(initHeaderView());

        drawerLayout = findViewById(R.id.drawer_layout);

        mSuperRefreshManager.setAdapter(mAdapter);
        mSuperRefreshManager.setEnableLoadMore(true);
        mSuperRefreshManager.setEnableRefresh(true);
        // A refresh starts again from page 1, so the observer replaces the list instead of adding
        // to it.
        mSuperRefreshManager.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            findData();
        });
        mSuperRefreshManager.setOnLoadMoreListener(refreshLayout -> {
            // a full page of 20 means there may be more to load
            if (mAdapter.getData().size() == mPage * 20) {
                mPage++;
                findData();
            } else {
                mSuperRefreshManager.finishLoadmore();
            }
        });

        // Reset only clears the two fields. The list is reloaded only when confirm is pressed.
        findViewById(R.id.btn_search_reset).setOnClickListener(view -> {
            ((EditText) searchDialogView.findViewById(R.id.et_search_phone)).setText("");
            ((EditText) searchDialogView.findViewById(R.id.et_search_point)).setText("");
        });
        // Confirm closes the drawer and restarts at page 1 with the current field values.
        findViewById(R.id.btn_search_confirm).setOnClickListener(view -> {
            drawerLayout.closeDrawer(Gravity.END);
            mPage = 1;
            findData();
        });

        findViewById(R.id.iv_return).setOnClickListener(view ->
                drawerLayout.closeDrawer(Gravity.END));
    }

    private View initHeaderView() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.head_search_person, mLinearLayout, false);

        tvSearch = view.findViewById(R.id.tv_search);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        llChoose = view.findViewById(R.id.ll_choose);

        btnConfirm.setOnClickListener(view1 -> {
            mPage = 1;
            findData();
        });
        tvSearch.setOnClickListener(view1 -> {
            // The picked label is stored, shown in tvSearch, and the list is reloaded from page 1.
            BottomSheetDialogHolder.createDialog(getContext(), R.string.text_please_select, HEALTH_STATUS_TEXT, (adapter1, view2, i) -> {
                String s = HEALTH_STATUS_TEXT.get(i);
                chooseStatusText = s;
                tvSearch.setText(s);

                if (!TextUtils.isEmpty(s)) {
                    mPage = 1;
                    findData();
                }
            });
        });
        llChoose.setOnClickListener(view1 -> {
            drawerLayout.openDrawer(Gravity.END);
        });

        return view;
    }

    /**
     * Each call builds a fresh params object, so every request reflects all current filter state,
     * not only the control that changed.
     */
    private void findData() {
        HealthPersonQueryParams queryParams = new HealthPersonQueryParams();
        // 健康值查询
        if (!TextUtils.isEmpty(chooseStatusText) && !HEALTH_ALL.equals(chooseStatusText)) {
            queryParams.setHealthStatus(chooseStatusText);
        }
        String name = "";
        String entryCode = "";
        if (searchDialogView != null) {
            // The et_search_phone text is sent as keys and the et_search_point text as pointName.
            // Both are trimmed, so input made only of spaces becomes an empty string.
            name = ((EditText) searchDialogView.findViewById(R.id.et_search_phone))
                    .getText().toString().trim();
            entryCode = ((EditText) searchDialogView.findViewById(R.id.et_search_point))
                    .getText().toString().trim();
        }

        queryParams.setKeys(name);
        queryParams.setPointName(entryCode);
        // mPage is already updated by the caller. bindData later reads the same mPage to decide
        // between replacing and appending.
        queryParams.setPage(mPage);
        showProgressView();
        mViewModel.findHealthPersonList(queryParams);
    }

    private void bindData() {
        // The observer stops both the refresh and load-more indicators on every result, whichever
        // one started the request.
        mViewModel.getHealthPersonEntityList().observe(this, healthPersonEntities -> {
            dismissProgressView();
            mSuperRefreshManager.finishLoadmore();
            mSuperRefreshManager.finishRefresh();

            if (mPage == 1) {
                mAdapter.setNewData(healthPersonEntities);
            } else {
                mAdapter.addData(healthPersonEntities);
            }
        });
    }
}
