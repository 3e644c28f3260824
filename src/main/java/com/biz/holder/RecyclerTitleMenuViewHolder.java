/*
 * Builds a header with a title, an optional menu text and a RecyclerView below it, then appends it
 * to a parent. Callers get the RecyclerView through getRecyclerView to fill it.
 */
package com.biz.holder;

import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.cddtfy.R;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * CAction: 带有标题和recyclerview的viewholder
 */
public class RecyclerTitleMenuViewHolder extends BaseViewHolder {

    private TextView tvTitle;
    private TextView tvMenu;
    private RecyclerView recyclerView;

    public RecyclerTitleMenuViewHolder(View view) {
        super(view);
        tvTitle = view.findViewById(R.id.tv_title);
        tvMenu = view.findViewById(R.id.tv_menu);
        recyclerView = view.findViewById(R.id.recycler);
    }

    /**
     * Passing 0 as menu means no menu. The menu text is then made INVISIBLE rather than GONE, so
     * it still takes its space and the title layout stays the same.
     */
    public static RecyclerTitleMenuViewHolder createViewHolder(ViewGroup parent, @StringRes int title, @StringRes int menu, View.OnClickListener onClickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recyclerview_title, parent, false);
        RecyclerTitleMenuViewHolder recyclerTitleViewHolder = new RecyclerTitleMenuViewHolder(view);

        if (menu == 0) {
            recyclerTitleViewHolder.tvMenu.setVisibility(View.INVISIBLE);
        } else {
            recyclerTitleViewHolder.tvMenu.setText(menu);
        }
        recyclerTitleViewHolder.tvTitle.setText(title);
        // The listener is attached even when the menu is hidden. An invisible view gets no
        // touches, so the listener only matters if the menu is shown later.
        if (onClickListener != null) {
            recyclerTitleViewHolder.tvMenu.setOnClickListener(onClickListener);
        }

        parent.addView(view);

        return recyclerTitleViewHolder;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 隐藏菜单
     */
    public void hideMenuView() {
        tvMenu.setVisibility(View.INVISIBLE);
    }
}
