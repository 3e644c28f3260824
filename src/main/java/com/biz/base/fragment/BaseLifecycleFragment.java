package com.biz.base.fragment;

import com.biz.base.BaseViewModel;

/**
 * Root of the lifecycle list bases (BaseListLifecycleFragment); the same API as
 * BaseLiveDataFragment.
 */
public class BaseLifecycleFragment<T extends BaseViewModel> extends BaseLiveDataFragment<T> {
}
