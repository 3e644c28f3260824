/*
 * Inflates blank spacer layouts into a parent ViewGroup and wraps each view in a
 * com.biz.holder.BlankViewHolder. Each factory inflates against the parent without attaching, then
 * adds the view itself, either at the end or, on request, at index 0.
 */
package com.biz.cddtfy.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.biz.cddtfy.R;
import com.chad.library.adapter.base.BaseViewHolder;

public class BlankViewHolder extends BaseViewHolder {

    public BlankViewHolder(View view) {
        super(view);
    }

    /**
     * 生成一个blank。
     *
     * @param parentView 父View，用于addView
     * @return BlankViewHolder
     */
    public static com.biz.holder.BlankViewHolder createViewHolder(ViewGroup parentView) {
        // Passing the parent with attachToRoot false gives the view the parent's layout params
        // without attaching it. The explicit addView below is then the only attach.
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.holder_blank, parentView, false);
        parentView.addView(view);
        return new com.biz.holder.BlankViewHolder(view);
    }

    /**
     * 生成一个小高度blank。
     *
     * @param parentView 父View，用于addView
     * @return BlankViewHolder
     */
    public static com.biz.holder.BlankViewHolder createViewHolderSmall(ViewGroup parentView) {
        // Same steps as createViewHolder, but using holder_blank_small, the lower-height spacer.
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.holder_blank_small, parentView, false);
        parentView.addView(view);
        return new com.biz.holder.BlankViewHolder(view);
    }

    /**
     * @param parentView 父View，用于addView
     * @return BlankViewHolder
     */
    public static com.biz.holder.BlankViewHolder createViewHolder(ViewGroup parentView, boolean isAddFirst) {
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.holder_blank, parentView, false);
        // isAddFirst true puts the spacer before all existing children; false appends it after
        // them.
        if (isAddFirst) {
            parentView.addView(view, 0);
        } else {
            parentView.addView(view);
        }
        return new com.biz.holder.BlankViewHolder(view);
    }


}
