/*
 * Plain paged-list base. It inflates the recyclerview layout, binds a SuperRefreshManager to it
 * once the view exists, and leaves filling mAdapter and advancing mPage to subclasses. Subclasses
 * call setLoadMoreEnable after each page. error hides the progress view and ends any running
 * refresh or load-more.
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

public abstract class BaseListFragment<T extends BaseViewModel> extends BaseLiveDataFragment<T> {
    protected BaseQuickAdapter mAdapter;
    protected SuperRefreshManager mSuperRefreshManager;
    /**
     * The page counter starts at 0. Subclasses decide how it advances between loads.
     */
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
        // init receives the whole fragment view. setLoadMoreEnable dereferences the manager
        // without a check, so it must not be called before this point.
        mSuperRefreshManager.init(view);
    }


    protected <A> void setLoadMoreEnable(BasePaging<A> data) {
        // With 20 items per page, total 30 and pageNum 1 gives 30 > 20, so load more is on.
        // pageNum 2 gives 30 > 40, false, so it turns off.
        mSuperRefreshManager.setEnableLoadMore(data.total > data.pageNum * 20);
    }


    @Override
    public void error(String msg) {
        super.error(msg);
        dismissProgressView();
        // Guards against an error reported before onViewCreated has built the manager.
        if (mSuperRefreshManager != null) {
            mSuperRefreshManager.finishRefresh();
            mSuperRefreshManager.finishLoadmore();
        }
    }
}
