/*
 * Fills one FeedBackEntity from a type grid, three popup pickers and a text box, then submits it
 * through FeedBackViewModel. The view model's tree load fills mNodeAll and the first picker. Each
 * pick then filters mNodeAll by parentId to fill the next picker and clears the levels below it.
 * Submit needs only non-empty text, and the success LiveData posts FeedBackEvent, hides progress
 * and closes the screen.
 */
package com.biz.cddtfy.module.complaints.feedback;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.biz.base.adapter.BaseArrayListAdapter;
import com.biz.base.fragment.BaseLiveDataFragment;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.SetLineSectionLinesEntity;
import com.biz.cddtfy.event.FeedBackEvent;
import com.biz.cddtfy.utils.treeView.Node;
import com.biz.util.DrawableHelper;
import com.biz.util.Lists;
import com.biz.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Complaint form with three cascading pickers, line then point then dist, all built from one flat
 * node list linked by parentId. The second level (bid section) fills dbst*, the third (work
 * point) fills point*, as in the complaint filter.
 */
public class FeedContentFragment extends BaseLiveDataFragment<FeedBackViewModel> {

    EditText ed_content;
    Button submit;
    AppCompatEditText lineSpinner, pointSpinner, distSpinner;
    ListPopupWindow lineWindow, pointWindow, distWindow;
    GridView gridView;
    /**
     * Every node from the latest load, in server order; children are found by a linear scan on
     * parentId, and each load clears the list first.
     */
    List<Node> mNodeAll = new ArrayList<>();

    List<SetLineSectionLinesEntity> setLineSectionLinesEntities;
    /**
     * A single entity backs the form; a line pick starts it afresh, keeping only the complaint
     * type, and other picks overwrite only their own fields.
     */
    FeedBackEntity entity = new FeedBackEntity();
    /**
     * Enum name from the entry tile's intent; null when the screen is launched without it.
     */
    String menum;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_feeback_content, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        menum = getIntent().getStringExtra("enum");
        setTitle("我要投诉");
        initViewModel(FeedBackViewModel.class, true);
        initView();
        bindData();

        //selectLine
        lineSpinner = view.findViewById(R.id.edit_line);
        pointSpinner = view.findViewById(R.id.edit_point);
        distSpinner = view.findViewById(R.id.edit_dist);
        gridView = view.findViewById(R.id.grid_view);
        // Default type is the one the entry tile passed, else types[0], and the grid preselects
        // the same position; the grid labels must stay in the same order as types.
        int typeIndex = Math.max(types.indexOf(menum), 0);
        // With menum "WAGE_ARREARS", indexOf gives 2, so the type is WAGE_ARREARS and grid
        // position 2 is checked; a null or unknown name gives -1, which max lifts to 0,
        // QUALITY_PROBLEM.
        entity.complaintType = types.get(typeIndex);
        GridAdapter gridAdapter = new GridAdapter(getBaseActivity(), Lists.newArrayList("工程质量问题", "安全问题", "工资拖欠", "文明施工"));
        // The constructor already marks position 0, so clearing first keeps exactly one checked
        // entry when typeIndex is not 0.
        gridAdapter.selected.clear();
        gridAdapter.selected.put(typeIndex, true);
        gridView.setAdapter(gridAdapter);
        // Mirrors the radio button's own click handler in GridAdapter: one selection, with the
        // type taken from types at the same position.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gridAdapter.selected.clear();
                gridAdapter.selected.put(position, true);
                entity.complaintType = types.get(position);
                gridAdapter.notifyDataSetChanged();
            }
        });
        // getNodes
        mViewModel.getSetLineSectionLinesByLevel();

        ((FeedBackViewModel) mViewModel).getSetLineSectionLinesEntity().observe(this, setLineSectionLinesEntities -> {
            this.setLineSectionLinesEntities = setLineSectionLinesEntities;
            mNodeAll.clear();
            List<Node> nodes = Lists.newArrayList();
            // This loop variable shadows the entity field; the form's entity is not touched while
            // the nodes are built.
            for (SetLineSectionLinesEntity entity : setLineSectionLinesEntities) {
                // A null parentId is stored as "0"; only level "1" nodes become line choices, and
                // the rest are reached through parent scans.
                Node node = new Node((entity.parentId != null ? entity.parentId : "0"), entity.id, entity.name, entity.code);
                mNodeAll.add(node);
                if (TextUtils.equals(entity.level, "1")) {
                    nodes.add(node);
                }
            }
            // Only the line list is replaced; the point and dist lists and any earlier picks stay
            // as they were until a new line is picked.
            lineWindow.setAdapter(new ListAdapter(getBaseActivity(), nodes));
        });

        // All three start with empty lists, so tapping a picker before its data or its parent pick
        // shows nothing to choose.
        lineWindow = popWindowList(Lists.newArrayList());
        pointWindow = popWindowList(Lists.newArrayList());
        distWindow = popWindowList(Lists.newArrayList());
        lineSpinner.setOnClickListener(v -> {
            // Anchoring on the tapped field each time places the popup under it.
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
                // The item comes from the popup's current adapter, which holds the level-1 list
                // once the observer has set it.
                Node node = (Node) lineWindow.getListView().getAdapter().getItem(position);

                FeedBackEntity fresh = new FeedBackEntity();
                fresh.complaintType = entity.complaintType;
                entity = fresh;
                entity.lineId = Utils.getInteger(node.getId());
                entity.lineName = node.getName();
                entity.lineCode = node.getCode();

                // Children of the picked line: with a line id "12", every node whose parentId is
                // "12" becomes a point choice, in mNodeAll order.
                List<Node> data = Lists.newArrayList();
                for (Node node1 : mNodeAll) {
                    if (TextUtils.equals(node1.getParentId(), node.getId())) {
                        data.add(node1);
                    }
                }
                lineSpinner.setText(node.getName());
                // Choosing another line replaces the point list and clears earlier point and dist
                // values in entity and on screen.
                pointSpinner.setText("");
                distSpinner.setText("");
                pointWindow.setAdapter(new ListAdapter(getBaseActivity(), data));
                // The dist list is emptied because its entries were the children of the previous
                // point pick.
                distWindow.setAdapter(new ListAdapter(getBaseActivity(), Lists.newArrayList()));
                lineWindow.dismiss();
            }
        });

        pointWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node node = (Node) pointWindow.getListView().getAdapter().getItem(position);

                // A point pick stores the second level in the dbst fields and clears the point
                // fields, since a dist chosen under another parent no longer applies; the line
                // fields are kept.
                entity.dbstId = Utils.getInteger(node.getId());
                entity.dbstName = node.getName();
                entity.dbstCode = node.getCode();
                entity.pointId = 0;
                entity.pointCode = null;
                entity.pointName = null;

                // Same parentId scan as for lines, one level down, to build the dist choices.
                List<Node> data = Lists.newArrayList();
                for (Node node1 : mNodeAll) {
                    if (TextUtils.equals(node1.getParentId(), node.getId())) {
                        data.add(node1);
                    }
                }
                pointSpinner.setText(node.getName());
                distSpinner.setText("");
                distWindow.setAdapter(new ListAdapter(getBaseActivity(), data));
                pointWindow.dismiss();
            }
        });

        distWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node node = (Node) distWindow.getListView().getAdapter().getItem(position);

                // The third level fills the point fields; nothing below it needs clearing.
                entity.pointId = Utils.getInteger(node.getId());
                entity.pointName = node.getName();
                entity.pointCode = node.getCode();
                distSpinner.setText(node.getName());
                distWindow.dismiss();
            }
        });

    }

    /**
     * Builds a popup bound to a ListAdapter over the given nodes; the caller attaches the click
     * handlers.
     */
    private ListPopupWindow popWindowList(List<Node> nodes) {
        ListPopupWindow window = new ListPopupWindow(getBaseActivity());
        window.setAdapter(new ListAdapter(getBaseActivity(), nodes));
        return window;
    }

    private void initView() {
        ed_content = findViewById(R.id.ed_content);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text is required; with no line, point or dist picked, ids go out as 0
                // and names as null.
                if (TextUtils.isEmpty(ed_content.getText())) {
                    Toast.makeText(getActivity(), "请输入具体问题", Toast.LENGTH_SHORT).show();
                } else {
                    entity.content = ed_content.getText().toString();
                    // The progress view is hidden by the success observer in bindData.
                    showProgressView();
                    ((FeedBackViewModel) mViewModel).apiFeedBackSubmit(entity);
                }
            }
        });
    }

    private void bindData() {
        ((FeedBackViewModel) mViewModel).apiFeedBackSubmitLiveData.observe(this, aBoolean -> {
            // Posting the event lets the entry screen close as well, before this one finishes.
            EventBus.getDefault().post(new FeedBackEvent());
            dismissProgressView();
            showToast("提交成功");
            finish();
        });
    }

    /**
     * Server values in grid label order, so index i here is the type for grid position i; the
     * first three are the FeedBackEnum names the entry tiles send.
     */
    List<String> types = Lists.newArrayList("QUALITY_PROBLEM", "SAFETY_PROBLEM", "WAGE_ARREARS", "CIVILIZATION_CONSTRUCTION");

    class GridAdapter extends BaseArrayListAdapter<String> {

        /**
         * Checked grid positions; every click path clears it before setting one, so at most one is
         * true.
         */
        public SparseBooleanArray selected = new SparseBooleanArray();


        public GridAdapter(Context context, List<String> list) {
            super(context);
            // Default check on position 0, which the fragment clears and replaces with its
            // typeIndex.
            selected.put(0, true);
            setList(list);
        }

        public GridAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new radio button is made on each call, ignoring convertView, so its click listener
            // always captures the current position.
            AppCompatRadioButton button = new AppCompatRadioButton(parent.getContext());
            button.setSupportButtonTintList(DrawableHelper.newColorStateList(R.color.color_999999, R.color.color_307eeb));
            button.setChecked(selected.get(position, false));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same effect as the grid's item click: one selection, complaintType taken
                    // from types, then a redraw to refresh the checks and colors.
                    selected.clear();
                    selected.put(position,true);
                    entity.complaintType = types.get(position);
                    notifyDataSetChanged();
                }
            });
            button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(42)));
            // The text color follows the same selected state as the checked mark.
            button.setTextColor(selected.get(position, false) ? FeedContentFragment.this.getColor(R.color.color_307eeb) : FeedContentFragment.this.getColor(R.color.color_999999));
            button.setText(getItem(position));
            return button;
        }
    }

    class ListAdapter extends BaseArrayListAdapter<Node> {
        public ListAdapter(Context context, List<Node> nodes) {
            super(context);
            setList(nodes);
        }

        public ListAdapter(Context context) {
            super(context);
        }

        /**
         * Drop-down rows and normal rows use the same layout and show only the node name.
         */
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
}
