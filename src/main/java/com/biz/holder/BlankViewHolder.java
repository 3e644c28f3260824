/*
 * Inflates blank spacer views and adds them to a parent container. holder_blank is used for the
 * normal size and holder_blank_small for the small variant.
 */
package com.biz.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.biz.cddtfy.R;
import com.chad.library.adapter.base.BaseViewHolder;

public class BlankViewHolder extends BaseViewHolder {

    public BlankViewHolder(View itemView) {
        super(itemView);
    }

    public static BlankViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_blank, parent, false);

        parent.addView(view);

        return new BlankViewHolder(view);
    }

    public static BlankViewHolder createViewHolderSmall(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_blank_small, parent, false);

        parent.addView(view);

        return new BlankViewHolder(view);
    }

    /**
     * With isFirst true the spacer is inserted at index 0, ahead of existing children; otherwise
     * it is appended after them.
     */
    public static BlankViewHolder createViewHolder(ViewGroup parent, boolean isFirst) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_blank, parent, false);

        if (isFirst) {
            parent.addView(view, 0);
        } else {
            parent.addView(view);
        }
        return new BlankViewHolder(view);
    }
}
