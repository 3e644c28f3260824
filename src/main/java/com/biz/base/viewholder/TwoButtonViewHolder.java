/*
 * Builds a row of two buttons looked up by the ids btn1 and btn2 from an inflated layout.
 * createView inflates that layout, appends it to the container, and sets each button's text
 * resource and click listener. The chainable setters then restyle or relabel both buttons
 * together, always taking the first button's value first.
 */
package com.biz.base.viewholder;

import android.annotation.SuppressLint;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.biz.core.R;

public class TwoButtonViewHolder extends CommonViewHolder {
    private Button mBtn1;
    private Button mBtn2;

    public TwoButtonViewHolder(View itemView) {
        super(itemView);
        mBtn1 = (Button) itemView.findViewById(R.id.btn1);
        mBtn2 = (Button) itemView.findViewById(R.id.btn2);
    }

    public static TwoButtonViewHolder createView(ViewGroup contentView, int btn1Text, int btn2Text,
                                                 View.OnClickListener listener1, View.OnClickListener listener2){
        // The row is inflated with the container's layout params and then appended, so it appears
        // after any rows added earlier.
        View view = LayoutInflater.from(contentView.getContext()).inflate(R.layout.item_two_btn_layout, contentView, false);
        contentView.addView(view);
        TwoButtonViewHolder holder = new TwoButtonViewHolder(view);
        // Both values go straight to setText as string resource ids, so each must name an existing
        // string resource.
        holder.mBtn1.setText(btn1Text);
        holder.mBtn2.setText(btn2Text);
        holder.mBtn1.setOnClickListener(listener1);
        holder.mBtn2.setOnClickListener(listener2);
        return holder;
    }

    @Override
    @SuppressLint("ResourceType")
    public TwoButtonViewHolder setBackgroundColor(@ColorRes int btn1Color, @ColorRes int btn2Color){
        mBtn1.setBackgroundResource(btn1Color);
        mBtn2.setBackgroundResource(btn2Color);
        return this;
    }

    @Override
    public TwoButtonViewHolder setTextColor(int btn1color, int btn2Color){
        mBtn1.setTextColor(btn1color);
        mBtn2.setTextColor(btn2Color);
        return this;
    }

    @Override
    public TwoButtonViewHolder setText(@StringRes int btn1Res, @StringRes int btn2Res){
        mBtn1.setText(btn1Res);
        mBtn2.setText(btn2Res);
        return this;
    }

    public TwoButtonViewHolder setText(@NonNull String btn1Text, @NonNull String btn2Text){
        mBtn1.setText(btn1Text);
        mBtn2.setText(btn2Text);
        return this;
    }

    /**
     * Only the first button has an accessor. The second is reachable only through the pair
     * setters.
     */
    public Button getButton1() {
        return mBtn1;
    }
}
