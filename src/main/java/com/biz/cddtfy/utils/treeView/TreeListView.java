/*
 * Builds the tree once in the constructor from the given list. It then keeps roots for the
 * structure and a flattened visible list, with depths, that the adapter draws. Folding a node
 * rebuilds the visible list through refresh. Checking only changes node flags and redraws. get and
 * checkedAll work on the full node list, so folded-away nodes count too.
 */
package com.biz.cddtfy.utils.treeView;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checkable, expandable tree over a flat list of nodes, linked by parentId. Tapping a row checks
 * or unchecks the node with everything under it; tapping the arrow folds or unfolds its children.
 */
public class TreeListView extends ListView {

    private final List<Node> nodes;
    private final List<Node> roots = new ArrayList<>();
    /**
     * visible and depths are parallel lists: depths.get(i) is the indent level of visible.get(i).
     * Both are always cleared and filled together.
     */
    private final List<Node> visible = new ArrayList<>();
    private final List<Integer> depths = new ArrayList<>();
    private final TreeAdapter adapter = new TreeAdapter();

    public TreeListView(Context context, List<Node> nodes) {
        super(context);
        this.nodes = nodes == null ? new ArrayList<>() : nodes;
        // Nodes with a null id are not indexed, so they can never be a parent. When ids repeat,
        // the later node wins in the map.
        Map<String, Node> byId = new HashMap<>();
        for (Node node : this.nodes) {
            if (node.getId() != null) {
                byId.put(node.getId(), node);
            }
        }
        for (Node node : this.nodes) {
            Node parent = node.getParentId() == null ? null : byId.get(node.getParentId());
            // A missing or unknown parentId, or a node naming itself, makes a root. Roots keep the
            // input order, and children are attached in list order.
            if (parent == null || parent == node) {
                roots.add(node);
            } else {
                node.setParent(parent);
                parent.addNode(node);
            }
        }
        setAdapter(adapter);
        setOnItemClickListener((parent, view, position, id) -> {
            Node node = visible.get(position);
            // Checking cascades to every descendant but leaves the parent's state unchanged.
            setChecked(node, !node.isChecked());
            // Only a redraw is needed, because checking does not change which rows are shown.
            adapter.notifyDataSetChanged();
        });
        refresh();
    }

    /**
     * The checked nodes, in the order they were given.
     */
    public List<Node> get() {
        List<Node> checked = new ArrayList<>();
        for (Node node : nodes) {
            if (node.isChecked()) {
                checked.add(node);
            }
        }
        return checked;
    }

    /**
     * Sets every node, shown or folded. The visible list is untouched, so a redraw is enough.
     */
    public void checkedAll(boolean checked) {
        for (Node node : nodes) {
            node.setChecked(checked);
        }
        adapter.notifyDataSetChanged();
    }

    private void setChecked(Node node, boolean checked) {
        node.setChecked(checked);
        for (Node child : node.getChildrens()) {
            setChecked(child, checked);
        }
    }

    /**
     * Rebuilds the rows depth first from the roots and descends into a node's children only while
     * that node is expanded.
     */
    private void refresh() {
        visible.clear();
        depths.clear();
        for (Node root : roots) {
            addVisible(root, 0);
        }
        adapter.notifyDataSetChanged();
    }

    private void addVisible(Node node, int depth) {
        visible.add(node);
        depths.add(depth);
        if (node.isExplaned()) {
            for (Node child : node.getChildrens()) {
                addVisible(child, depth + 1);
            }
        }
    }

    private class TreeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return visible.size();
        }

        @Override
        public Object getItem(int position) {
            return visible.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they shift whenever folding changes the visible list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            float dp = context.getResources().getDisplayMetrics().density;
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight((int) (48 * dp));
            Node node = visible.get(position);
            // The indent grows by 16dp per level: a depth-2 node at density 2 gets 16*2*3 = 96px
            // of left padding.
            row.setPadding((int) (16 * dp * (depths.get(position) + 1)), 0, (int) (16 * dp), 0);

            TextView arrow = new TextView(context);
            arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            arrow.setGravity(Gravity.CENTER);
            if (!node.isLeaf()) {
                arrow.setText(node.isExplaned() ? "▾" : "▸");
                // The arrow is clickable, so a tap on it only folds or unfolds the node and does
                // not toggle the check.
                arrow.setOnClickListener(v -> {
                    node.setExplaned(!node.isExplaned());
                    refresh();
                });
            }
            row.addView(arrow, new LinearLayout.LayoutParams((int) (24 * dp), ViewGroup.LayoutParams.MATCH_PARENT));

            CheckBox checkBox = new CheckBox(context);
            checkBox.setChecked(node.isChecked());
            // The box is neither clickable nor focusable, so taps reach the ListView's item click.
            // A focusable child would block that click.
            checkBox.setClickable(false);
            checkBox.setFocusable(false);
            // INVISIBLE keeps the box's space, so names stay aligned whether or not a node has a
            // checkbox.
            checkBox.setVisibility(node.hasCheckBox() ? VISIBLE : INVISIBLE);
            row.addView(checkBox);

            TextView name = new TextView(context);
            name.setText(node.getName());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            name.setTextColor(0xFF333333);
            row.addView(name);
            return row;
        }
    }
}
