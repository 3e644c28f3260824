package com.biz.cddtfy.module.clockin;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.biz.base.activity.BaseActivity;
import com.biz.base.adapter.FragmentAdapter;
import com.biz.cddtfy.R;
import com.biz.widget.NoSwipeViewPager;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Clock-in screen (menu "clock"): clock in, the monthly record and the statistics as tabs. Each
 * page sets the toolbar title when it is shown.
 */
public class ClockinTabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_toolbar_layout);
        getLayoutInflater().inflate(R.layout.activity_clockin_tab_layout, (ViewGroup) findViewById(R.id.frame_holder));
        TabLayout tabLayout = findViewById(R.id.tl_clockin);
        NoSwipeViewPager viewPager = findViewById(R.id.vp_clockin);

        // Titles and fragments are paired by index.
        List<String> titles = Lists.newArrayList("定位打卡", "打卡记录", "打卡统计");
        List<Fragment> fragments = Lists.newArrayList(ClockinFragment.Companion.newInstance(),
                ClockinRecordFragment.Companion.newInstance(), ClockinStatisticalTabFragment.Companion.newInstance());
        // All pages stay alive, so the map page keeps its view and its polling while another tab shows.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.setupWithViewPager(viewPager);
    }
}
