/*
 * Shows one page of registration-approval records in a pull-to-refresh list, optionally limited to
 * a status passed in as an argument. Pull-down and load-more both call the view model's
 * getComplaintsList with mCurrentPage. Results come back through the Request callback installed in
 * onViewCreated, which replaces or appends adapter rows depending on mIsRefresh. mIsRefresh and
 * mCurrentPage are the shared paging state: a refresh resets the page to 1, and each non-empty
 * result advances it by one. When the event LiveData of the view model from registerViewModel
 * changes, its filter fields are copied into this page's view model and the list reloads from page
 * one.
 */
package com.biz.cddtfy.module.registermanage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.biz.base.fragment.BaseListFragment;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.RegisterDataEntity;
import com.biz.cddtfy.event.FeedBackEvent;
import com.biz.util.Lists;
import com.biz.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册审批列表
 */
public class RegisterManageFragment extends BaseListFragment<RegisterViewModel> {
    RecyclerView rv_complaints_list;
    SmartRefreshLayout sr_fresh;
    private RegisterAdapter adapter;
    /**
     * True while the latest request came from pull-to-refresh and false for load-more; the
     * callback and stopRefreshLayout read it to choose between replacing and appending rows, and
     * to pick which indicator to stop.
     */
    Boolean mIsRefresh = false;
    /**
     * Next page to request; starts at 1 and advances only when a page returns at least one record.
     */
    private int mCurrentPage = 1;

    public static RegisterManageFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        // A null or empty type leaves KEY_TYPE out, so onViewCreated never calls setType and
        // status stays unset, as with the plain constructor used for the first tab.
        if (!TextUtils.isEmpty(type)) {
            bundle.putString("KEY_TYPE", type);
        }
        RegisterManageFragment fragment = new RegisterManageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("注册审批");
        // Must run before initView, because the adapter is built with mViewModel and the delayed
        // autoRefresh later requests through it.
        initViewModel(RegisterViewModel.class, true);
        initView();


        RegisterViewModel model = registerViewModel(RegisterViewModel.class, false);

        // Dropping earlier observers first stops a recreated view from stacking a second observer
        // that would refresh twice per event.
        model.event.removeObservers(this);
        model.event.observe(this, value -> {
            ((RegisterViewModel) mViewModel).setFilter(model.name, model.start, model.end);
            sr_fresh.autoRefresh();
        });

        mSuperRefreshManager.setEmptyString("暂无数据");

        // Runs in the same pass as initView and before its 500 ms delayed refresh, so status is
        // set before the first request is built.
        if (getArguments() != null && getArguments().containsKey("KEY_TYPE")) {
            String string = getArguments().getString("KEY_TYPE");
            mViewModel.setType(string);
        }

        mViewModel.setRequest(new RegisterViewModel.Request() {
            @Override
            public void onUpadte(List<RegisterDataEntity> list) {
                stopRefreshLayout();
                mSuperRefreshManager.setEmptyVisibility(false);
                if (list != null) {
                    // Example: a refresh returning 10 rows moves mCurrentPage from 1 to 2 and
                    // replaces the list; the next load-more asks for page 2 and appends to it.
                    if (list.size() > 0) {
                        mCurrentPage++;
                        if (mIsRefresh) {
                            adapter.setList(list);
                        } else {
                            adapter.addList(list);
                        }

                    } else if (mIsRefresh) {
                        adapter.clearAll();
                        mSuperRefreshManager.setEmptyVisibility(true);
                    }
                } else {
                    // A null list leaves the rows as they are and only shows the empty view and a
                    // toast on refresh, or a "no more data" toast on load-more.
                    if (mIsRefresh) {
                        mSuperRefreshManager.setEmptyVisibility(true);
                        ToastUtils.showShort(getContext(), "暂无数据");
                    } else {
                        ToastUtils.showShort(getContext(), "没有数据了");
                    }
                }

            }
        });

    }

    private void initView() {
        rv_complaints_list = (RecyclerView) findViewById(android.R.id.list);
        sr_fresh = (SmartRefreshLayout) findViewById(R.id.sr_fresh);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv_complaints_list.setLayoutManager(manager);
        adapter = new RegisterAdapter(mViewModel, Lists.newArrayList());
        rv_complaints_list.setAdapter(adapter);
        setPullRefresher();
        sr_fresh.setEnableLoadmore(true);
        sr_fresh.setEnableRefresh(true);
        // Starts the first load after 500 ms by firing the refresh listener set up in
        // setPullRefresher.
        sr_fresh.autoRefresh(500);
    }


    private void setPullRefresher() {
        sr_fresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mIsRefresh = true;
                mCurrentPage = 1;
                queryPoliceCommitList();
            }
        });

        sr_fresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page number is left alone, because it already points one past the last
                // non-empty page.
                mIsRefresh = false;
                queryPoliceCommitList();
            }
        });
    }

    private void stopRefreshLayout() {
        // sr_fresh is null until initView has run, hence the check.
        if (sr_fresh != null) {
            if (mIsRefresh) {
                sr_fresh.finishRefresh();
            } else {
                sr_fresh.finishLoadmore();
            }
        }
    }


    private void queryPoliceCommitList() {
        mViewModel.getComplaintsList(mCurrentPage, sr_fresh, mIsRefresh);
    }

    /**
     * Any FeedBackEvent delivered on the main thread reloads the list from page one through the
     * refresh listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(FeedBackEvent event) {
        sr_fresh.autoRefresh();
    }


}
