package com.biz.cddtfy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout that can make everything inside it read-only: with setNoClick(true) it takes every
 * touch away from its children.
 */
public class EnableFrameLayout extends FrameLayout {
    private boolean noClick;

    public EnableFrameLayout(Context context) {
        super(context);
    }

    public EnableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoClick(boolean noClick) {
        this.noClick = noClick;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return noClick || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return noClick || super.onTouchEvent(event);
    }
}
