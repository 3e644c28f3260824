/*
 * Inflates a single clickable menu row and can attach one click listener to its outer layout.
 * Unlike most factories here, it does not add the view to the parent, so the caller must do that.
 */
package com.biz.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.biz.cddtfy.R;
import com.chad.library.adapter.base.BaseViewHolder;

public class AddRecyclerItemMenuViewHolder extends BaseViewHolder {

    private RelativeLayout rlAll;

    public AddRecyclerItemMenuViewHolder(View view) {
        super(view);
        rlAll = view.findViewById(R.id.rl_all);
    }

    /**
     * 创建viewholder
     *
     * @param parent
     * @return
     */
    public static AddRecyclerItemMenuViewHolder createViewHolder(ViewGroup parent, View.OnClickListener onClickListener) {
        // Passing parent with attach set to false gives the view correct layout params while
        // leaving it unattached.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_add_recycler_item_menu, parent, false);
        AddRecyclerItemMenuViewHolder addRecyclerItemMenuViewHolder = new AddRecyclerItemMenuViewHolder(rootView);
        // A null listener leaves the row without any click handler.
        if (onClickListener != null) {
            addRecyclerItemMenuViewHolder.rlAll.setOnClickListener(onClickListener);
        }
        return addRecyclerItemMenuViewHolder;
    }

}
