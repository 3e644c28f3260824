/*
 * Wraps a block holding a RecyclerView, a title text and a content LinearLayout, inflated from one
 * of four layouts that differ in background and margin. The parent-based factories add the block
 * to the parent but leave the layout manager and adapter to the caller.
 * createRecyclerViewVithoutParent wraps an existing view and sets a vertical LinearLayoutManager
 * itself.
 */
package com.biz.base.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.core.R;

public class RecyclerViewHolder extends CommonViewHolder {

    public RecyclerView mRecycler;
    public TextView text;
    public LinearLayout content;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        mRecycler = itemView.findViewById(R.id.recycler);
        text = itemView.findViewById(R.id.text);
        content = itemView.findViewById(R.id.ll_content);
    }
    public RecyclerViewHolder setTitleVisible(Boolean flag){
        // flag is unboxed, so it must not be null; hiding uses GONE, so the title takes no space.
        text.setVisibility(flag?View.VISIBLE:View.GONE);
        return this;
    }


    public static RecyclerViewHolder createRecyclerView(ViewGroup parent){
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recyclerview, parent, false);
        // findViewById works on the detached root, so building the holder before addView gives the
        // same result.
        RecyclerViewHolder holder = new RecyclerViewHolder(root);
        parent.addView(root);
        return holder;
    }

    public static RecyclerViewHolder createRecyclerViewWithoutBg(ViewGroup parent){
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recyclerview_without_bg, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(root);
        parent.addView(root);
        return holder;
    }

    public static RecyclerViewHolder createRecyclerViewWithoutMargin(ViewGroup parent){
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recyclerview_without_margin, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(root);
        parent.addView(root);
        return holder;
    }

    public static RecyclerViewHolder createRecyclerViewVithoutParent(View root){
        RecyclerViewHolder holder = new RecyclerViewHolder(root);
        // The list takes no focus in touch mode and joins no nested scrolling, so an enclosing
        // scroll view scrolls it as a whole.
        holder.mRecycler.setFocusableInTouchMode(false);
        holder.mRecycler.setNestedScrollingEnabled(false);
        // Lays out items top to bottom, not reversed.
        holder.mRecycler.setLayoutManager(new LinearLayoutManager(root.getContext(), LinearLayoutManager.VERTICAL, false));
        return holder;
    }

    public static RecyclerViewHolder createRecyclerViewSimple(ViewGroup parent){
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recyclerview_simple, parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(root);
        parent.addView(root);
        return holder;
    }
}
