/*
 * Paged-list base built on BaseLifecycleFragment. It inflates the recyclerview layout, creates a
 * SuperRefreshManager over the view in onViewCreated, and offers setLoadMoreEnable for subclasses
 * to call after each page. The adapter and the page counter starting at 0 are left to subclasses
 * to fill and advance.
 */
package com.biz.base.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.biz.base.BaseViewModel;
import com.biz.core.R;
import com.biz.http.BasePaging;
import com.biz.widget.recyclerview.SuperRefreshManager;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 列表页面基类
 */
public abstract class BaseListLifecycleFragment<T extends BaseViewModel> extends BaseLifecycleFragment<T> {
    protected BaseQuickAdapter mAdapter;
    protected SuperRefreshManager mSuperRefreshManager;
    protected int mPage = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.recyclerview, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSuperRefreshManager = new SuperRefreshManager();
        // The manager exists only from here on. setLoadMoreEnable relies on it without a null
        // check.
        mSuperRefreshManager.init(view);
    }

    protected <A> void setLoadMoreEnable(BasePaging<A> data) {
        // Load more is enabled only while total exceeds pageNum × 20. For example, total 20 on
        // page 1 gives 20 > 20, false, so it turns off.
        mSuperRefreshManager.setEnableLoadMore(data.total > data.pageNum * 20);
    }
}
