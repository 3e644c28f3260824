/*
 * Base for AdapterView adapters: setList swaps in a copy of the rows and refreshes, getCount and
 * getItem read that copy, and item ids are simply positions. Subclasses supply getView and can use
 * inflater for row layouts.
 */
package com.biz.base.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for spinners, popups and grids; subclasses build the views. isSelected keeps the
 * positions a subclass marks as chosen.
 */
public abstract class BaseArrayListAdapter<T> extends BaseAdapter {

    /**
     * Keyed by position and never touched by setList, so marks stay on the same positions when the
     * rows are replaced.
     */
    public SparseBooleanArray isSelected = new SparseBooleanArray();
    protected Context mContext;
    protected List<T> mList = new ArrayList<>();

    public BaseArrayListAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<T> list) {
        // The copy keeps later changes to the caller's list from reaching the adapter; a null list
        // gives an empty one.
        mList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View inflater(@LayoutRes int layoutId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutId, parent, false);
    }
}
