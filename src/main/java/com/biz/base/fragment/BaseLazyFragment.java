package com.biz.base.fragment;

import com.biz.base.BaseViewModel;

/**
 * For pages of a tab host: lazyLoad() runs each time the page becomes the visible one (resumed
 * while visible, selected in a pager, or shown again after being hidden).
 */
public abstract class BaseLazyFragment<VM extends BaseViewModel> extends BaseLiveDataFragment<VM> {

    protected abstract void lazyLoad();

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed() && !isHidden()) {
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed() && getUserVisibleHint()) {
            lazyLoad();
        }
    }
}
