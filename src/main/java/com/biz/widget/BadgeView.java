/*
 * Displays a count badge whose text and size depend on the value given: a string containing a plus
 * sign or a number above 99 collapses to "99+" at 8 dip. Two-digit counts use 11 dip and smaller
 * ones 12 dip. Null or empty text makes the badge invisible, and counts of zero or less hide it
 * entirely.
 */
package com.biz.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.biz.util.Utils;

public class BadgeView extends AppCompatTextView {

    private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#FF0000");

    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;

    private Context context;

    private ShapeDrawable badgeBg;

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {   //为空则不显示
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
        }
        // Visibility is already set to INVISIBLE above, so null only needs to stop before the
        // string checks.
        if (text == null) {
            return;
        }
        if (text.contains("+")) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            super.setText("99+");
        } else {
            // Example: "150" becomes "99+" at 8 dip, "42" stays as is at 11 dip, and "7" at 12
            // dip.
            if (Utils.getInteger(text) > 99) {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                super.setText("99+");
            } else {
                if (Utils.getInteger(text) > 9) {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                } else {
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                }
                // Zero or negative counts still set their text, but GONE also frees the badge's
                // layout space, unlike the INVISIBLE used for empty text.
                if (Utils.getInteger(text) <= 0) {
                    setVisibility(GONE);
                    super.setText(text);
                } else {
                    super.setText(text);
                }
            }
        }
    }

}
