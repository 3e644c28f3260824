/*
 * Keeps its own copy of the rows: setList replaces it, addList appends and clearAll empties, each
 * followed by notifyDataSetChanged so the whole list rebinds. It also finds the Activity behind
 * the RecyclerView's context, on attach and on every inflate, for subclasses that need it.
 */
package com.biz.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.biz.base.viewholder.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the rows of a RecyclerView; subclasses create and bind the holders.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    protected List<T> mList = new ArrayList<>();
    private Activity mActivity;

    public void setList(List<T> list) {
        // A null list gives an empty one; the copy keeps later changes to the caller's list out of
        // the adapter.
        mList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /**
     * Appends to the adapter's own copy; a null list adds nothing but still triggers a refresh.
     */
    public void addList(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearAll() {
        mList.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public View inflater(@LayoutRes int layoutId, ViewGroup parent) {
        // Repeats the lookup from the parent's context, so getActivity has a value even if only
        // inflate has run.
        findActivity(parent.getContext());
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * The activity of the RecyclerView this adapter is attached to.
     */
    public Activity getActivity() {
        // Null until an attach or inflate has found an Activity.
        return mActivity;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        findActivity(recyclerView.getContext());
    }

    private void findActivity(Context context) {
        // Unwraps ContextWrapper layers, such as a themed context, until an Activity is reached;
        // when none is found mActivity keeps its earlier value.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }
}
