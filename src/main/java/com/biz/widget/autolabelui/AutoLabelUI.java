/*
 * Places children left to right and starts a new row when the next child would pass the content
 * width, with a 6 dp gap between chips and between rows. onMeasure and onLayout run the same
 * wrapping, so the measured size matches where children land. Every child added gets a click
 * listener that removes it.
 */
package com.biz.widget.autolabelui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Label chips laid out in wrapping rows. Tapping a chip removes it and reports the removed view
 * and its former position to the OnRemoveLabelListener.
 */
public class AutoLabelUI extends ViewGroup {

    public interface OnRemoveLabelListener {
        void onRemoveLabel(View removedLabel, int position);
    }

    private OnRemoveLabelListener onRemoveLabelListener;
    private final int gap;

    public AutoLabelUI(Context context) {
        this(context, null);
    }

    public AutoLabelUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (6 * getResources().getDisplayMetrics().density);
    }

    public void setOnRemoveLabelListener(OnRemoveLabelListener listener) {
        this.onRemoveLabelListener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(v -> {
            // The index is read before removal, since indexOfChild returns -1 once the view is
            // gone.
            int position = indexOfChild(v);
            removeView(v);
            if (onRemoveLabelListener != null) {
                onRemoveLabelListener.onRemoveLabel(v, position);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width inside the padding that each row may fill.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, used = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // e.g. width 300, chips 120 wide, gap 6: the second chip ends at 246 and fits, the
            // third would end at 372 and wraps. x > 0 keeps a chip wider than the row on its own
            // row rather than leaving an empty row before it.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            // x - gap drops the trailing gap, so used is the widest row's right edge.
            used = Math.max(used, x - gap);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(used + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge of the content area in the view's own coordinates, so x compares with it
        // directly.
        int width = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > width) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
