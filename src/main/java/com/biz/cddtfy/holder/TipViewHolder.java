/*
 * Inflates a tip row, appends it to a parent ViewGroup and shows the given text in it.
 */
package com.biz.cddtfy.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.cddtfy.R;
import com.chad.library.adapter.base.BaseViewHolder;

public class TipViewHolder extends BaseViewHolder {

    private TextView tvContent;

    /**
     * attachToRoot is false and addView is called explicitly, so the row becomes parent's last
     * child.
     */
    public static TipViewHolder createViewHolder(ViewGroup parent,
                                                         String content) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.holder_tip, parent, false);
        parent.addView(view);

        TipViewHolder holder = new TipViewHolder(view);
        holder.tvContent.setText(content);
        return holder;
    }

    public TipViewHolder(View itemView) {
        super(itemView);
        tvContent = itemView.findViewById(R.id.tv_content);
    }

}
