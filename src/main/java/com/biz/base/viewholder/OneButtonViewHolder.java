/*
 * Wraps a single-button row from item_one_btn_layout. The factories inflate it, append it to the
 * parent and set the label and click listener in one step, and the setters later restyle or
 * relabel the button.
 */
package com.biz.base.viewholder;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.biz.core.R;

/**
 * 一个按钮
 *
 */

public class OneButtonViewHolder extends CommonViewHolder {

    private Button mBtn1;

    public OneButtonViewHolder(View itemView) {
        super(itemView);
        mBtn1 = itemView.findViewById(R.id.btn1);
    }

    public static OneButtonViewHolder createView(ViewGroup parent, int content, View.OnClickListener click) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_btn_layout, parent, false);
        parent.addView(root);
        OneButtonViewHolder holder = new OneButtonViewHolder(root);
        // content goes to the int overload of setText, so it must be a valid string resource id.
        holder.mBtn1.setText(content);
        holder.mBtn1.setOnClickListener(click);
        return holder;
    }

    public static OneButtonViewHolder createView(ViewGroup parent, String content, View.OnClickListener click) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_one_btn_layout, parent, false);
        parent.addView(root);
        OneButtonViewHolder holder = new OneButtonViewHolder(root);
        holder.mBtn1.setText(content);
        holder.mBtn1.setOnClickListener(click);
        return holder;
    }

    public void setBackgroundColor(int color){
        mBtn1.setBackgroundResource(color);
    }

    /**
     * color is passed straight to setTextColor, so it must be a color value, not a resource id.
     */
    public void setTextColor(int color){
        mBtn1.setTextColor(color);
    }

    /**
     * Loads a string resource; the String overload below sets literal text.
     */
    public void setText(@StringRes int res){
        mBtn1.setText(res);
    }
    public void setText(@NonNull String res){
        mBtn1.setText(res);
    }
}
