/*
 * Base for list screens with a header container above a refreshable list. onViewCreated inflates
 * head_recyclerview, binds a SuperRefreshManager to the created view, and finds the LinearLayout
 * that subclasses fill as the header. Subclasses bind mAdapter and advance mPage themselves, call
 * setLoadMoreEnable after each page arrives, and rely on error to stop any pending refresh or
 * load-more animation.
 */
package com.biz.base.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.biz.base.BaseViewModel;
import com.biz.core.R;
import com.biz.http.BasePaging;
import com.biz.widget.recyclerview.SuperRefreshManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 带头列表
 */
public abstract class BaseHeadListFragment<T extends BaseViewModel> extends BaseLiveDataFragment<T> {
    protected BaseQuickAdapter mAdapter;
    protected SuperRefreshManager mSuperRefreshManager;
    /**
     * The page counter starts at 1 here, while the other list bases start at 0, so subclasses of
     * this class count pages from one.
     */
    protected int mPage = 1;
    protected LinearLayout mLinearLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.head_recyclerview, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The manager is created here rather than in onCreateView. Until this runs, the field is
        // null, which is why error checks it before use.
        mSuperRefreshManager = new SuperRefreshManager();
        mSuperRefreshManager.init(view);
        //头部初始化
        mLinearLayout = (LinearLayout) view.findViewById(R.id.linear_layout);
    }

    protected <A> void setLoadMoreEnable(BasePaging<A> data) {
        // Load more stays on while the total is larger than what the loaded pages hold at 20 items
        // per page. For example, with total 45 and pageNum 2, 45 > 40, so it stays on; with
        // pageNum 3, 45 > 60 is false, so it turns off.
        mSuperRefreshManager.setEnableLoadMore(data.total > data.pageNum * 20);
    }

    @Override
    public void error(String msg) {
        super.error(msg);
        dismissProgressView();
        // error can arrive before onViewCreated has created the manager, so the null check keeps
        // it from failing.
        if (mSuperRefreshManager != null) {
            mSuperRefreshManager.finishRefresh();
            mSuperRefreshManager.finishLoadmore();
        }
    }
}
