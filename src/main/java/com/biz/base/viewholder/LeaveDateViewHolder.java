/*
 * Holds a picker panel inflated from view_leave_date_layout with cancel and OK buttons, a title
 * and four WheelView columns. All of these are public, so callers fill the wheels and wire the
 * buttons themselves. createViewHolder inflates without a parent, so the caller must place the
 * root.
 */
package com.biz.base.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.biz.core.R;

/**
 * LeaveDateViewHolder
 *
 */

public class LeaveDateViewHolder extends CommonViewHolder {

    public Button mBtnCancel;
    public TextView mTvTitle;
    public Button mBtnOk;
    public WheelView mWheelView1;
    public WheelView mWheelView2;
    public WheelView mWheelView3;
    public WheelView mWheelView4;

    public LeaveDateViewHolder(View itemView) {
        super(itemView);
        mBtnCancel =  itemView.findViewById(R.id.btn_cancel);
        mTvTitle =  itemView.findViewById(R.id.tv_title);
        mBtnOk = itemView.findViewById(R.id.btn_ok);
        mWheelView1 = itemView.findViewById(R.id.wheelView1);
        mWheelView2 = itemView.findViewById(R.id.wheelView2);
        mWheelView3 = itemView.findViewById(R.id.wheelView3);
        mWheelView4 = itemView.findViewById(R.id.wheelView4);
    }


    public static LeaveDateViewHolder createViewHolder(Context context) {
        // A null root leaves the view detached, and no layout params are generated for it from a
        // container.
        View root = LayoutInflater.from(context).inflate(
                com.biz.core.R.layout.view_leave_date_layout, null);
        LeaveDateViewHolder viewHolder = new LeaveDateViewHolder(root);
        return viewHolder;
    }
}
