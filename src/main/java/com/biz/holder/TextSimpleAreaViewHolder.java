/*
 * Inflates a single-text area row, appends it to the given parent and keeps its text view so
 * callers can set the text or restyle the view directly.
 */
package com.biz.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.cddtfy.R;
import com.chad.library.adapter.base.BaseViewHolder;

public class TextSimpleAreaViewHolder extends BaseViewHolder {

    private TextView tvArea;

    public TextSimpleAreaViewHolder(View view) {
        super(view);
        tvArea = view.findViewById(R.id.tv_area);
    }

    /**
     * Inflating with attachToRoot false and then calling addView attaches the row exactly once, as
     * the parent's last child.
     */
    public static TextSimpleAreaViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_simple_area, parent, false);
        parent.addView(view);
        TextSimpleAreaViewHolder holder = new TextSimpleAreaViewHolder(view);
        return holder;
    }

    public void setAreaText(String title) {
        tvArea.setText(title);
    }

    public TextView getTvArea() {
        return tvArea;
    }
}
