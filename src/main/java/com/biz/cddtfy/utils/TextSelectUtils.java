/*
 * Shows bottom-sheet pickers for strings, organisations and tree nodes, writes the picked name
 * into a TextView or holder, and reports the choice to a listener. The organisation and node
 * pickers also store the picked object as the view's tag, which getNodeByTag and getOrgEntityByTag
 * read back later. The name-based lookups return the first list entry whose name matches the text.
 * The WithAll variants put a synthetic all entry at the front of a copy of the list before
 * delegating, and a tree dialog offers multi-select with a check-all box.
 */
package com.biz.cddtfy.utils;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.biz.base.viewholder.BottomSheetDialogHolder;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.OrgEntity;
import com.biz.cddtfy.holder.TextSelectViewHolder;
import com.biz.cddtfy.utils.treeView.Node;
import com.biz.cddtfy.utils.treeView.TreeListView;
import com.biz.util.Lists;

import java.util.ArrayList;
import java.util.List;

public class TextSelectUtils {

    /**
     * 底部弹出sheet 选择器 ，RecyclerView
     */
    public static void showBottomChooseStr(Context context, List<String> stringList, TextSelectViewHolder holder, ISelectListener listener) {
        // A null list or holder skips the dialog entirely, so nothing is shown and the listener is
        // never called.
        if (null == stringList || holder == null) {
            return;
        }
        // The dialog reports the clicked row index i, which indexes stringList directly because
        // the rows are that same list.
        BottomSheetDialogHolder.createDialog(context, R.string.text_please_select, stringList, (adapter, view, i) -> {
            String str = stringList.get(i);
            holder.setText(R.id.tv_content, str);
            listener.onSelect(str);
        });
    }

    /**
     * 底部弹出sheet 选择器 ，TextView 1
     */
    public static void showBottomChooseStr2(Context context, TextView textView, List<String> list, ISelectListener listener) {
        if (null == list) {
            return;
        }
        BottomSheetDialogHolder.createDialog(context, R.string.text_please_select, list, (adapter, view, i) -> {
            String str = list.get(i);
            textView.setText(str);
            listener.onSelect(str);
        });
    }

    /**
     * 底部弹出sheet 选择器
     */
    public static void showBottomChooseOrgWithAll(Context context, List<OrgEntity> orgList, TextSelectViewHolder holder, INodeSelectListener listener) {
        if (null == orgList) {
            return;
        }
        // Copies the list before inserting so the caller's list stays unchanged. The all entry at
        // index 0 shifts every real organisation down one row in the dialog.
        orgList = new ArrayList<>(orgList);
        orgList.add(0, OrgEntity.createAllOrg());
        showBottomChooseOrg(context, orgList, holder, listener);
    }

    /**
     * textView + tag
     */
    public static void showBottomChooseOrg(Context context, List<OrgEntity> orgList, TextSelectViewHolder holder, INodeSelectListener listener) {
        if (null == orgList) {
            return;
        }
        // Names are collected in orgList order, so the row index from the dialog maps straight
        // back to orgList.get(i).
        List<String> strList = Lists.newArrayList();
        for (OrgEntity orgEntity : orgList) {
            strList.add(orgEntity.getOrgName());
        }
        TextView tvContent = (TextView)holder.itemView.findViewById(R.id.tv_content);
        BottomSheetDialogHolder.createDialog(context, R.string.text_please_select, strList, (adapter, view, i) -> {
            OrgEntity org = orgList.get(i);
            tvContent.setText(org.getOrgName());
            // The tag carries the chosen entity so getOrgEntityByTag can recover it without
            // matching by name.
            tvContent.setTag(org);
            listener.onSelect(org);
        });
    }

    public static void showBottomChooseNodeWithAll(Context context, List<Node> nodeList, TextSelectViewHolder holder, INodeSelectListener listener) {
        if (null == nodeList) {
            return;
        }
        // Same copy-then-prepend as the organisation variant, with Node.createAllNode() as row 0.
        nodeList = new ArrayList<>(nodeList);
        nodeList.add(0, Node.createAllNode());
        showBottomChooseNode(context, nodeList, holder, listener);
    }

    public static void showBottomChooseNode(Context context, List<Node> nodeList, TextSelectViewHolder holder, INodeSelectListener listener) {
        if (null == nodeList) {
            return;
        }
        List<String> strList = Lists.newArrayList();
        for (Node org : nodeList) {
            strList.add(org.getName());
        }
        TextView tvContent = (TextView)holder.itemView.findViewById(R.id.tv_content);
        BottomSheetDialogHolder.createDialog(context, R.string.text_please_select, strList, (adapter, view, i) -> {
            Node org = nodeList.get(i);
            tvContent.setText(org.getName());
            // Tagging lets getNodeByTag return the exact node even when two nodes share a name.
            tvContent.setTag(org);
            listener.onSelect(org);
        });
    }
    public static void showBottomChooseNode(Context context, List<Node> nodeList, TextView textView, INodeSelectListener listener) {
        if (null == nodeList) {
            return;
        }
        List<String> strList = Lists.newArrayList();
        for (Node org : nodeList) {
            strList.add(org.getName());
        }
        BottomSheetDialogHolder.createDialog(context, R.string.text_please_select, strList, (adapter, view, i) -> {
            Node org = nodeList.get(i);
            textView.setText(org.getName());
            textView.setTag(org);
            listener.onSelect(org);
        });
    }

    /**
     * Java picks this overload for an ISelectListener2 argument because it is the more specific
     * type. A lambda cannot target that abstract class, so lambdas go to the ISelectListener
     * overload instead.
     */
    public static void showBottomChooseStr2(Context context, TextView textView, List<String> list, ISelectListener2 listener) {
        if (null == list) {
            return;
        }
        BottomSheetDialogHolder.createDialog(context, R.string.text_please_select, list, (adapter, view, i) -> {
            String str = list.get(i);
            textView.setText(str);
            listener.onSelect(str, i);
        });
    }

    /**
     * Builds the dialog but does not show it; the caller must call show() on the returned
     * instance.
     */
    public static BottomSheetDialog showBottomChooseMult(Context context, List<Node> nodeList, ITreeSelectListener listener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_tree, null);
        FrameLayout flCenter = (FrameLayout) dialogView.findViewById(R.id.dialog_center);
        TextView tvConfirm = (TextView) dialogView.findViewById(R.id.dialog_close);
        CheckBox cbAll = (CheckBox)dialogView.findViewById(R.id.checkAll);
        cbAll.setVisibility(View.VISIBLE);

        final TreeListView mListView = new TreeListView(context, nodeList);
        tvConfirm.setOnClickListener(view1 -> {
            // The listener receives whatever mListView.get() returns at the moment confirm is
            // tapped, and then the dialog closes.
            listener.onSelect(mListView.get());
            dialog.dismiss();
        });

        cbAll.setOnCheckedChangeListener((compoundButton, b) -> {
            // Passes the check-all box state to the tree's checkedAll.
            mListView.checkedAll(b);
        });

        flCenter.addView(mListView);
        dialog.setContentView(dialogView);
        return dialog;
    }

    /**
     * 通过名称获取相应的组织机构ID
     */
    public static Long getOrgIdByText(String tvText, List<OrgEntity> orgList) {
        // Returns null both for missing input and for no match. When names repeat, the first
        // organisation whose name equals the text wins.
        if (orgList == null || TextUtils.isEmpty(tvText)) {
            return null;
        }
        for (OrgEntity org : orgList) {
            if (tvText.equals(org.getOrgName())) {
                return org.getId();
            }
        }
        return null;
    }

    /**
     * Unlike getOrgIdByText, this falls back to a new empty OrgEntity rather than null.
     */
    public static OrgEntity getOrgByText(String tvText, List<OrgEntity> orgList) {
        if (orgList == null || TextUtils.isEmpty(tvText)) {
            return new OrgEntity();
        }
        for (OrgEntity org : orgList) {
            if (tvText.equals(org.getOrgName())) {
                return org;
            }
        }
        return new OrgEntity();
    }
    public static Node getNodeByText(String tvText, List<Node> list) {
        if (list == null || TextUtils.isEmpty(tvText)) {
            return new Node();
        }
        for (Node node : list) {
            if (tvText.equals(node.getName())) {
                return node;
            }
        }
        return new Node();
    }

    /**
     * Reads the tag set by showBottomChooseNode. With no tag yet it returns an empty Node; a tag
     * of another type throws ClassCastException at the cast.
     */
    public static Node getNodeByTag(TextSelectViewHolder holder) {
        Object tag = holder.getTvContent().getTag();
        if (tag == null) {
            return new Node();
        } else {
            return (Node) tag;
        }
    }

    public static Node getNodeByTag(TextView view) {
        Object tag = view.getTag();
        if (tag == null) {
            return new Node();
        } else {
            return (Node) tag;
        }
    }

    public static OrgEntity getOrgEntityByTag(TextSelectViewHolder holder) {
        Object tag = holder.getTvContent().getTag();
        if (tag == null) {
            return new OrgEntity();
        } else {
            return (OrgEntity) tag;
        }
    }

    /**
     * Same first-match-by-name search as getOrgByText, but returns null for no input or no match.
     */
    public static OrgEntity getOrgByTextWithNull(String tvContent, List<OrgEntity> orgList) {
        if (orgList == null || TextUtils.isEmpty(tvContent)) {
            return null;
        }
        for (OrgEntity org : orgList) {
            if (tvContent.equals(org.getOrgName())) {
                return org;
            }
        }
        return null;
    }

   public interface ITreeSelectListener {

       /**
        * 选中的节点
        * @param list
        */
        void onSelect(List<Node> list);
   }
   public interface ISelectListener {
        void onSelect(String txt);
   }


    public interface INodeSelectListener {
        void onSelect(Object obj);
    }
    /**
     * Supplies an empty single-argument onSelect, so subclasses only implement the two-argument
     * version that also gets the row position.
     */
    public abstract static class ISelectListener2 implements ISelectListener {
        public abstract void onSelect(String txt, int pos);

        @Override
        public void onSelect(String txt){

        }
    }
}
