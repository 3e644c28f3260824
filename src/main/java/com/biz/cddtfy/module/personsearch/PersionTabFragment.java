/*
 * Hosts the person detail screen. It reads the person id from the launching intent, asks the view
 * model for that person's detail, and places PersionDetailFragment and ComplaintListFragment in a
 * two-page ViewPager with matching tabs. The child pages only observe the detail result; this
 * fragment is the one that starts the load.
 */
package com.biz.cddtfy.module.personsearch;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.biz.base.adapter.FragmentAdapter;
import com.biz.base.fragment.BaseLiveDataFragment;
import com.biz.cddtfy.R;

import java.util.ArrayList;
import java.util.List;

public class PersionTabFragment extends BaseLiveDataFragment<PersonSearchViewModel> {

    TabLayout tabLayout;
    ViewPager viewPager;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar comes from fragment_tab, and its navigation icon hands back presses to the
        // activity.
        mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(v -> getBaseActivity().onBackPressed());
        mToolbar.setTitle("人员详情");
        initViewModel(PersonSearchViewModel.class, false);

        // KEY_ID is put by PersonSearchFragment's row click as the person id converted to a
        // string.
        String id = getIntent().getStringExtra("KEY_ID");
        // The request starts before the pages exist; its result is posted to detail for the pages
        // to pick up.
        mViewModel.detail(id);

        tabLayout = view.findViewById(R.id.tl_layout);
        viewPager = view.findViewById(R.id.vp_pager);

        List<String> titles = new ArrayList<>();
        titles.add("详细信息");
        titles.add("投诉信息");
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new PersionDetailFragment());
        fragments.add(new ComplaintListFragment());

        // Pages are nested inside this fragment, so the child fragment manager is used. Fragment
        // order must match titles order: index 0 is details, index 1 is complaints.
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragments, titles));
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, which is why the
        // same titles list is handed to the adapter.
        tabLayout.setupWithViewPager(viewPager);
    }



}
