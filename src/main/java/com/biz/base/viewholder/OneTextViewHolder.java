/*
 * Wraps a single text view from view_one_text_layout, created detached, built around an existing
 * view, or appended to a parent with a string resource as its text.
 */
package com.biz.base.viewholder;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.core.R;

/**
 * OneTextViewHolder
 *
 */

public class OneTextViewHolder extends CommonViewHolder {

    public TextView mTextView;

    public OneTextViewHolder setText(String text){
        // Null or empty input clears the text.
        this.mTextView.setText(TextUtils.isEmpty(text) ? "" : text);
        return this;
    }

    public OneTextViewHolder(View itemView) {
        super(itemView);
        mTextView = itemView.findViewById(R.id.text);
    }

    public static OneTextViewHolder createViewHolder(Context context){
        View root = View.inflate(context, R.layout.view_one_text_layout,null);
        return new OneTextViewHolder(root);
    }

    public static OneTextViewHolder createViewHolder(View itemView){
        return new OneTextViewHolder(itemView);
    }

    public static OneTextViewHolder createView(ViewGroup parent, @StringRes int textResId){
        // Inflated with a null root and then added, so the parent's default layout params apply.
        View root = View.inflate(parent.getContext(), R.layout.view_one_text_layout,null);
        parent.addView(root);
        OneTextViewHolder holder = new OneTextViewHolder(root);
        holder.mTextView.setText(textResId);
        return holder;
    }
}
