/*
 * Hosts the registration-approval screen: four tabs over RegisterManageFragment pages (all, in
 * review, passed, failed) and a right-hand drawer that filters by name, start date, end date and
 * status. The drawer's inputs write into this fragment's RegisterViewModel. The confirm button
 * stores the filter with setFilter, switches the pager to the status picked in the grid, and posts
 * to the view model's event LiveData, which the list pages observe in order to reload. The back
 * press and the drawer's own toolbar close the drawer first; the main toolbar's menu item opens
 * it.
 */
package com.biz.cddtfy.module.registermanage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.biz.base.FragmentBackHelper;
import com.biz.base.adapter.BaseArrayListAdapter;
import com.biz.base.adapter.FragmentAdapter;
import com.biz.base.fragment.BaseLiveDataFragment;
import com.biz.cddtfy.R;
import com.biz.util.DatePickerUtils;
import com.biz.util.DrawableHelper;
import com.biz.util.RxUtil;
import com.biz.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class RegisterTabFragment extends BaseLiveDataFragment<RegisterViewModel> implements FragmentBackHelper {
    TabLayout tabLayout;
    ViewPager viewPager;
    DrawerLayout drawerLayout;
    Button btnOk, btnReset;
    AppCompatEditText startEdit, endEdit;
    EditText nameEdit;
    GridView gridView;

    @Override
    public boolean onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_with_drawer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("注册审批");
        drawerLayout = (DrawerLayout) view.findViewById(R.id.drawer_layout);

        // The filter layout is inflated into the holder view inside the drawer, so its buttons and
        // fields are found below through view.
        getLayoutInflater().inflate(R.layout.fragment_register_filter, (ViewGroup) findViewById(R.id.holder));

        initViewModel(RegisterViewModel.class, false);
        //创建Filter
        mToolbar.getMenu()
                .add(0, 0, 0, "筛选")
                .setIcon(DrawableHelper.getDrawable(getContext(), R.drawable.ic_filter))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                drawerLayout.openDrawer(Gravity.END);
                return false;
            }
        });

        tabLayout = (TabLayout) view.findViewById(R.id.tl_layout);
        viewPager = (ViewPager) view.findViewById(R.id.vp_pager);
        btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnReset = (Button) view.findViewById(R.id.btn_reset);
        nameEdit = (EditText) view.findViewById(R.id.edit_name);
        gridView = (GridView) view.findViewById(R.id.grid_view);

        // Order matters: the grid position picked in the drawer is used directly as the pager
        // index, so label i must match fragment i below.
        List<String> tabLabels = new ArrayList<>();
        tabLabels.add("全部");
        tabLabels.add("审批中");
        tabLabels.add("通过");
        tabLabels.add("不通过");

        GridAdapter gridAdapter = new GridAdapter(getBaseActivity(), tabLabels);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing before the put keeps at most one status cell selected.
                gridAdapter.isSelected.clear();
                gridAdapter.isSelected.put(position, true);
                gridAdapter.notifyDataSetChanged();
            }
        });

        tabLayout.addTab(tabLayout.newTab().setText(tabLabels.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(tabLabels.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(tabLabels.get(2)));
        tabLayout.addTab(tabLayout.newTab().setText(tabLabels.get(3)));

        List<Fragment> fragmentList = new ArrayList<>();
        // The first page has no arguments and requests without a status; the others pass their
        // status string on to setType.
        fragmentList.add(new RegisterManageFragment());
        fragmentList.add(RegisterManageFragment.newInstance("IN_REVIEW"));
        fragmentList.add(RegisterManageFragment.newInstance("PASS"));
        fragmentList.add(RegisterManageFragment.newInstance("FAIL"));
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragmentList, tabLabels));
        tabLayout.setupWithViewPager(viewPager);


        startEdit = (AppCompatEditText) view.findViewById(R.id.edit_start);
        endEdit = (AppCompatEditText) view.findViewById(R.id.edit_end);
        // With touch focus off, no keyboard appears, so a tap only opens the date picker.
        startEdit.setFocusableInTouchMode(false);
        endEdit.setFocusableInTouchMode(false);
        RxUtil.click(startEdit).subscribe(click -> {
            DatePickerUtils.createYMDPicker(getContext(), R.string.text_please_select, 19, date -> {
                // The picker returns the date as a numeric string, parsed to long and shown as
                // yyyy-MM-dd; confirm later sends this text as start or end.
                startEdit.setText(TimeUtil.format(Long.valueOf(date).longValue(), "yyyy-MM-dd"));
            });
        });

        RxUtil.click(endEdit).subscribe(click -> {
            DatePickerUtils.createYMDPicker(getContext(), R.string.text_please_select, 19, date -> {
                endEdit.setText(TimeUtil.format(Long.valueOf(date).longValue(), "yyyy-MM-dd"));
            });
        });

        // Requests line and section data, which lands in the view model's
        // setLineSectionLinesEntity LiveData.
        mViewModel.getSetLineSectionLinesByLevel();

        RxUtil.textChanges(nameEdit).subscribe(name -> {
            // Keeps the view model's name in step with every edit, before confirm is pressed.
            mViewModel.name = name;
        });
        // Reset clears the view model fields and the inputs but posts no event, so the lists keep
        // their current results until confirm is pressed.
        RxUtil.click(btnReset).subscribe(click -> {
            mViewModel.start = null;
            mViewModel.end = null;
            mViewModel.name = null;

            nameEdit.setText("");
            endEdit.setText("");
            startEdit.setText("");
        });
        RxUtil.click(btnOk).subscribe(click -> {

            if (drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.closeDrawer(Gravity.END);
            }
            // Defaults to tab 0 (all) when no cell is selected; with single selection the loop
            // finds at most one index.
            int index = 0;
            for (int i = 0; i < gridAdapter.getCount(); i++) {
                if (gridAdapter.isSelected.get(i, false)) {
                    index = i;
                }
            }

            // Empty inputs reach setFilter as empty strings, not null. The filter must be stored
            // before postValue, because observers read name, start and end when the event arrives.
            mViewModel.setFilter(nameEdit.getText().toString(), startEdit.getText().toString(), endEdit.getText().toString());
            viewPager.setCurrentItem(index);
            // postValue delivers later on the main thread; the empty string is only a signal, and
            // the list observer ignores its value.
            mViewModel.event.postValue("");
        });

        mToolbar.setNavigationOnClickListener(v -> {
            baseActivity.onBackPressed();
        });
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.bar);
        toolbar.setTitle("筛选");
        toolbar.setNavigationOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.closeDrawer(Gravity.END);
            }
        });
        // An empty listener makes the drawer panel clickable, so taps on its blank areas are
        // consumed instead of reaching the content beneath.
        findViewById(R.id.right_layout).setOnClickListener(v -> {
        });
    }

    /**
     * Grid cells for the status picker; the chosen cell is recorded in isSelected, which the
     * grid's click listener updates.
     */
    class GridAdapter extends BaseArrayListAdapter<String> {

        public GridAdapter(Context context) {
            super(context);
        }

        public GridAdapter(Context context, List<String> list) {
            super(context);
            setList(list);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated for each position; the text colour and background follow
            // isSelected, using the 307eeb resources for the chosen cell and bfbfbf for the rest.
            TextView textView = (TextView) inflater(R.layout.item_spinner, parent);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(isSelected.get(position, false) ?
                    RegisterTabFragment.this.getColor(R.color.color_307eeb) : RegisterTabFragment.this.getColor(R.color.color_bfbfbf));
            textView.setBackground(DrawableHelper.getDrawable(parent.getContext(), isSelected.get(position, false) ? R.drawable.btn_bg_307eeb : R.drawable.btn_bg_bfbfbf));
            textView.setText((CharSequence) getItem(position));
            return textView;
        }
    }
}
