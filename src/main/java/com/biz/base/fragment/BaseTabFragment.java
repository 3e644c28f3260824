/*
 * Tab container base on BaseLazyFragment. It inflates fragment_tab_layout, creates empty title and
 * fragment lists, lets the subclass fill them in initPage, then hands both lists to a
 * FragmentAdapter on the NoSwipeViewPager and links the TabLayout to that pager.
 */
package com.biz.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.biz.base.adapter.FragmentAdapter;
import com.biz.core.R;
import com.biz.widget.NoSwipeViewPager;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Tab Fragment基类
 */

public abstract class BaseTabFragment extends BaseLazyFragment {
    protected List<String> mTitles;
    protected List<Fragment> mFragments;
    protected TabLayout mTabLayout;
    protected NoSwipeViewPager mViewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_layout, container, false);
        mTabLayout = (TabLayout) view.findViewById(R.id.tab);
        mViewPager = (NoSwipeViewPager) view.findViewById(R.id.viewpager);
        // Both lists are recreated on each onCreateView, so pages added by an earlier initPage
        // call do not carry over.
        mTitles = Lists.newArrayList();
        mFragments = Lists.newArrayList();
        // initPage must run after the lists exist and before the adapter is built. Pages added
        // later are not in the adapter's initial content.
        initPage();
        // getChildFragmentManager makes the pages children of this fragment rather than of its
        // activity.
        mViewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), mFragments, mTitles));
        // Runs after setAdapter, so the tabs are built from the adapter's pages and titles.
        mTabLayout.setupWithViewPager(mViewPager);
        return view;
    }

    protected abstract void initPage();
}
