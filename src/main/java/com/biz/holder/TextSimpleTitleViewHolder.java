/*
 * Inflates a title row, appends it to the given parent and fills its one text view through
 * setTitleText.
 */
package com.biz.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.cddtfy.R;
import com.chad.library.adapter.base.BaseViewHolder;

public class TextSimpleTitleViewHolder extends BaseViewHolder {

    private TextView tvTitle;


    public TextSimpleTitleViewHolder(View view) {
        super(view);
        tvTitle = view.findViewById(R.id.tv_title);
    }

    /**
     * Binding tvTitle before addView works because findViewById searches only the inflated row;
     * the row ends up as the parent's last child.
     */
    public static TextSimpleTitleViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_simple_title, parent, false);
        TextSimpleTitleViewHolder holder = new TextSimpleTitleViewHolder(view);
        parent.addView(view);
        return holder;
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }
}
