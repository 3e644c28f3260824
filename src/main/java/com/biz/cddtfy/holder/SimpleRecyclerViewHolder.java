/*
 * Inflates a layout holding a RecyclerView, appends it to the given parent, and exposes that
 * RecyclerView through the public recyclerView field.
 */
package com.biz.cddtfy.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.biz.cddtfy.R;
import com.chad.library.adapter.base.BaseViewHolder;

public class SimpleRecyclerViewHolder extends BaseViewHolder {
    public RecyclerView recyclerView;

    public SimpleRecyclerViewHolder(View view) {
        super(view);
        // Looked up once by id in the constructor, so the field is set as soon as the holder
        // exists, before the view is added to the parent.
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
    }

    public static SimpleRecyclerViewHolder createViewHolder(ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recyclerview_simple_no_margin, parent, false);
        final SimpleRecyclerViewHolder holder = new SimpleRecyclerViewHolder(view);
        parent.addView(view);
        return holder;
    }

}
