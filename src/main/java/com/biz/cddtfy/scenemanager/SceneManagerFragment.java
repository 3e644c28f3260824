/*
 * Hosts two tabs, for today's and for past records, as pages of a ViewPager backed by
 * SceneFragmentAdapter. initView builds the tab titles and the two page fragments and then links
 * the TabLayout to the pager. The view model is set up only after that.
 */
package com.biz.cddtfy.scenemanager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.biz.base.fragment.BaseLiveDataFragment;
import com.biz.cddtfy.R;

import java.util.ArrayList;
import java.util.List;

public class SceneManagerFragment extends BaseLiveDataFragment<SceneManagerViewModel> {

    ViewPager vp_pager;
    TabLayout tl_layout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_scene_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("现场管理");
        initView();
        initViewModel(SceneManagerViewModel.class, true);
    }

    private void initView() {

        vp_pager = findViewById(R.id.vp_pager);
        tl_layout = findViewById(R.id.tl_layout);
        // The same titles list feeds both the tabs added here and SceneFragmentAdapter, so index 0
        // pairs with TodayFragment and index 1 with HistoryFragment.
        List<String> titles = new ArrayList<>();
        titles.add("今日打卡记录");
        titles.add("历史打卡记录");

        tl_layout.addTab(tl_layout.newTab().setText(titles.get(0)));
        tl_layout.addTab(tl_layout.newTab().setText(titles.get(1)));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new TodayFragment());
        fragments.add(new HistoryFragment());

        // Pages go through getChildFragmentManager() so they follow this fragment's lifecycle.
        vp_pager.setAdapter(new SceneFragmentAdapter(getChildFragmentManager(), fragments, titles));
        // Ties tab selection and page swipes together, so changing one moves the other.
        tl_layout.setupWithViewPager(vp_pager);

    }
}
