/*
 * Wraps a separator line from view_line_layout, either inflated detached, built around an existing
 * view, or inflated and appended to a parent.
 */
package com.biz.base.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.biz.core.R;

public class LineViewHolder extends CommonViewHolder {

    public LineViewHolder(View itemView) {
        super(itemView);
    }

    public static LineViewHolder createViewHolder(Context context){
        View root = View.inflate(context, R.layout.view_line_layout,null);
        return new LineViewHolder(root);
    }

    public static LineViewHolder createViewHolder(View itemView){
        return new LineViewHolder(itemView);
    }

    public static LineViewHolder createView(ViewGroup parent){
        // Inflated with a null root and then added, so the parent's default layout params are
        // used.
        View root = View.inflate(parent.getContext(), R.layout.view_line_layout,null);
        parent.addView(root);
        return new LineViewHolder(root);
    }
}
