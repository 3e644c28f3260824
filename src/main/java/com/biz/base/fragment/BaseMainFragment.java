/*
 * Main-screen tab built on the paged list base, which must also handle the back press itself.
 */
package com.biz.base.fragment;

import com.biz.base.BaseViewModel;

/**
 * Main界面Tab
 */
public abstract class BaseMainFragment<T extends BaseViewModel> extends BaseListFragment<T> {
    public abstract void onBackPressed();
}
