/*
 * Shows complaints in four status tabs, with a right-hand filter drawer that writes its choices
 * into one shared ComplaintsViewModel. The four labels in `list` serve as both the tab titles and
 * the cells of the drawer's status grid, so a grid index is also a pager page index. The drawer's
 * three cascading pickers come from the line/section tree that the view model loads: level "1"
 * entries fill the first picker, and picking any item lists its children in the next picker. OK
 * switches to the chosen tab and posts on the view model's `event`, while Back first closes an
 * open drawer.
 */
package com.biz.cddtfy.module.complaints;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import com.biz.cddtfy.entity.SetLineSectionLinesEntity;
import com.biz.cddtfy.utils.treeView.Node;
import com.biz.util.DrawableHelper;
import com.biz.util.Lists;
import com.biz.util.RxUtil;

import java.util.ArrayList;
import java.util.List;

public class ComplaintsTabFragment extends BaseLiveDataFragment<ComplaintsViewModel> implements FragmentBackHelper {

    TabLayout tabLayout;
    ViewPager viewPager;
    DrawerLayout drawerLayout;
    AppCompatEditText  lineSpinner;
    AppCompatEditText  pointSpinner;
    AppCompatEditText  distSpinner;
    /**
     * Popups for the three text fields, which act as pickers; each popup's adapter is replaced
     * whenever the picker above it changes.
     */
    ListPopupWindow  lineWindow;
    ListPopupWindow  pointWindow;
    ListPopupWindow  distWindow;
    List<SetLineSectionLinesEntity> setLineSectionLinesEntities;
    Button btnOk;
    EditText nameEdit;
    Button btnReset;
    GridView gridView;

    /**
     * Returns true to consume the back press only when the end drawer is open, so the first Back
     * closes the filter and a second one reaches the host.
     */
    @Override
    public boolean onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_complaint, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("投诉维权");
        drawerLayout = view.findViewById(R.id.drawer_layout);
        // Must run before any use of `mViewModel` below.
        initViewModel(ComplaintsViewModel.class, false);

        // The click listener ignores which item was clicked, so this single filter item, with id
        // 0, opens the drawer.
        mToolbar.getMenu().add(0, 0, 0, "筛选")
                .setIcon(DrawableHelper.getDrawable(getContext(), R.drawable.ic_filter))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                drawerLayout.openDrawer(Gravity.END);
                return false;
            }
        });
        tabLayout = view.findViewById(R.id.tl_layout);
        viewPager = view.findViewById(R.id.vp_pager);
        btnOk = view.findViewById(R.id.btn_ok);
        btnReset = view.findViewById(R.id.btn_reset);
        nameEdit = view.findViewById(R.id.edit_name);

        gridView = view.findViewById(R.id.grid_view);
        // The order of these labels must match the order of `fragments` below, because the OK
        // handler turns the selected grid index straight into a pager page; for example, selecting
        // index 2 shows the third fragment, built with "UNANSWERED".
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("已回复");
        list.add("未回复");
        list.add("已解决");
        GridAdapter gridAdapter = new GridAdapter(getBaseActivity(), list);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing before putting keeps at most one cell selected, so the grid acts as a
                // single choice.
                gridAdapter.isSelected.clear();
                gridAdapter.isSelected.put(position, true);
                gridAdapter.notifyDataSetChanged();
            }
        });

        tabLayout.addTab(tabLayout.newTab().setText(list.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(list.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(list.get(2)));
        tabLayout.addTab(tabLayout.newTab().setText(list.get(3)));

        List<Fragment> fragments = new ArrayList<>();
        // The first tab's fragment is built without a status argument, unlike the other three.
        fragments.add(new ComplaintsFragment());
        fragments.add(ComplaintsFragment.newInstance("REPLIED"));
        fragments.add(ComplaintsFragment.newInstance("UNANSWERED"));
        fragments.add(ComplaintsFragment.newInstance("SOLVED"));

        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragments, list));
        tabLayout.setupWithViewPager(viewPager);
        lineSpinner = view.findViewById(R.id.edit_line);
        pointSpinner = view.findViewById(R.id.edit_point);
        distSpinner = view.findViewById(R.id.edit_dist);
        // The observer is registered within the same main-thread pass as this request. The posted
        // value is handled in a later main-thread task, by which time `lineWindow` has been
        // assigned below.
        mViewModel.getSetLineSectionLinesByLevel();
        mViewModel.getSetLineSectionLinesEntity().observe(this, setLineSectionLinesEntities -> {
            this.setLineSectionLinesEntities = setLineSectionLinesEntities;
            // Each load replaces the whole node set, so nodes from an earlier load do not linger
            // in the child lookups.
            mNodeAll.clear();
            List<Node> nodes = Lists.newArrayList();
            for (SetLineSectionLinesEntity entity : setLineSectionLinesEntities) {
                // A null parent id becomes "0", so a top entry still has a non-null parent id for
                // the later `TextUtils.equals` matching.
                Node node = new Node(entity.parentId != null ? entity.parentId: "0", entity.id, entity.name);
                mNodeAll.add(node);
                // Only level "1" entries go into the first picker; deeper entries are kept only in
                // `mNodeAll` until a parent is picked.
                if (TextUtils.equals(entity.level, "1")) {
                    nodes.add(node);
                }
            }
            lineWindow.setAdapter(new ListAdapter(getBaseActivity(), nodes));
        });
        lineWindow = popWindowList(Lists.newArrayList());
        pointWindow = popWindowList(Lists.newArrayList());
        distWindow = popWindowList(Lists.newArrayList());
        lineSpinner.setOnClickListener(v -> {
            lineWindow.setAnchorView(v);
            lineWindow.show();
        });
        pointSpinner.setOnClickListener(v -> {
            pointWindow.setAnchorView(v);
            pointWindow.show();
        });
        distSpinner.setOnClickListener(v -> {
            distWindow.setAnchorView(v);
            distWindow.show();
        });
        lineWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the popup's current adapter, which the observer above may
                // have swapped in.
                Node node = (Node) lineWindow.getListView().getAdapter().getItem(position);
                // Picking a line sets `lineId`, clears `dbstId` and `pointId` and their fields,
                // and lists the line's direct children in the second picker. For example, if line
                // A has children B and C, the second popup shows B and C and the third popup is
                // emptied.
                mViewModel.lineId = node.getId();
                List<Node> nodes = Lists.newArrayList();
                for (Node node1 : mNodeAll) {
                    if (TextUtils.equals(node1.getParentId(), node.getId())) {
                        nodes.add(node1);
                    }
                }
                lineSpinner.setText(node.getName());
                mViewModel.dbstId = null;
                mViewModel.pointId = null;
                pointSpinner.setText("");
                distSpinner.setText("");
                pointWindow.setAdapter(new ListAdapter(getBaseActivity(), nodes));
                distWindow.setAdapter(new ListAdapter(getBaseActivity(), Lists.newArrayList()));
                lineWindow.dismiss();
            }
        });
        pointWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node node = (Node) pointWindow.getListView().getAdapter().getItem(position);
                // The second picker stores into `dbstId` and the third into `pointId`. Picking
                // here clears only the third level, leaving `lineId` as it was.
                mViewModel.dbstId = node.getId();
                List<Node> nodes = Lists.newArrayList();
                for (Node node1 : mNodeAll) {
                    if (TextUtils.equals(node1.getParentId(), node.getId())) {
                        nodes.add(node1);
                    }
                }
                pointSpinner.setText(node.getName());
                mViewModel.pointId = null;
                distSpinner.setText("");
                distWindow.setAdapter(new ListAdapter(getBaseActivity(), nodes));
                pointWindow.dismiss();
            }
        });
        distWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node node = (Node) distWindow.getListView().getAdapter().getItem(position);
                mViewModel.pointId = node.getId();
                distSpinner.setText(node.getName());
                distWindow.dismiss();
            }
        });
        // Each edit writes the name filter into the view model directly; OK does not read
        // `nameEdit` again.
        RxUtil.textChanges(nameEdit).subscribe(s -> mViewModel.name = s);
        RxUtil.click(btnReset).subscribe(o -> {
            // Reset clears the four filter fields and the text boxes. It leaves the status grid
            // selection and the popup lists as they are.
            mViewModel.setFilter(null, null, null, null);
            nameEdit.setText("");
            lineSpinner.setText("");
            pointSpinner.setText("");
            distSpinner.setText("");
        });
        RxUtil.click(btnOk).subscribe(o -> {
            if (drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.closeDrawer(Gravity.END);
            }
            // The page defaults to 0 when no grid cell has been selected, because the grid starts
            // with nothing selected.
            int position = 0;
            for (int i = 0; i < gridAdapter.getCount(); i++) {
                boolean isChecked = gridAdapter.isSelected.get(i, false);
                if (isChecked) {
                    position = i;
                }
            }
            viewPager.setCurrentItem(position);
            // The empty string carries no data; posting only signals observers of `event` that the
            // filter was applied.
            mViewModel.event.postValue("");
        });
        mToolbar.setNavigationOnClickListener(v -> baseActivity.onBackPressed());
        // This second toolbar sits inside the drawer, and its navigation button only closes the
        // drawer.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.bar);
        toolbar.setTitle("筛选");
        toolbar.setNavigationOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.closeDrawer(Gravity.END);
            }
        });
        // Swallow clicks so they don't reach the content behind the drawer
        view.findViewById(R.id.right_layout).setOnClickListener(v -> {

        });
    }

    /**
     * Builds a popup with no anchor; each field's click handler sets its anchor just before
     * calling `show()`.
     */
    private ListPopupWindow popWindowList(List<Node> list) {
        ListPopupWindow lineWindow = new ListPopupWindow(getBaseActivity());
        lineWindow.setAdapter(new ListAdapter(getBaseActivity(), list));
        return lineWindow;
    }

    /**
     * A flat list of every node from the latest tree load. The pickers find children by scanning
     * it for a matching parent id, so each pick costs time linear in the tree size.
     */
    List<Node> mNodeAll = Lists.newArrayList();

    /**
     * Shows each node's name. Both view methods inflate a new row on every call instead of reusing
     * `convertView`.
     */
    class ListAdapter extends BaseArrayListAdapter<Node> {
        public ListAdapter(Context context) {
            super(context);
        }

        public ListAdapter(Context context, List<Node> data) {
            super(context);
            setList(data);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) inflater(R.layout.item_spinner, parent);
            textView.setText(getItem(position).getName());
            return textView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) inflater(R.layout.item_spinner, parent);
            textView.setText(getItem(position).getName());
            return textView;
        }
    }

    /**
     * `isSelected` is inherited from BaseArrayListAdapter. A cell whose entry is absent counts as
     * unselected, and a selected cell gets the blue text and background.
     */
    class GridAdapter extends BaseArrayListAdapter<String> {
        public GridAdapter(Context context) {
            super(context);
        }

        public GridAdapter(Context context, List<String> data) {
            super(context);
            setList(data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) inflater(R.layout.item_spinner, parent);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(isSelected.get(position, false) ? ComplaintsTabFragment.this.getColor(R.color.color_307eeb) : ComplaintsTabFragment.this.getColor(R.color.color_bfbfbf));
            textView.setBackground(DrawableHelper.getDrawable(parent.getContext(), isSelected.get(position, false) ? R.drawable.btn_bg_307eeb : R.drawable.btn_bg_bfbfbf));
            textView.setText(getItem(position));
            return textView;
        }
    }
}
