/*
 * Wraps one inflated row of four text views: a title, then two tappable fields in text2 and text4,
 * with text3 between them. The chained setters choose a view by comparing the given id against
 * each view's id in a fixed order. createView inflates the row, appends it to the parent, and sets
 * the title, the two hints and the two click listeners. Values are read back as strings through
 * getTitleText and getText.
 */
package com.biz.base.viewholder;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.core.R;
import com.blankj.utilcode.util.ConvertUtils;

public class TextTimeViewHolder extends CommonViewHolder {
    private TextView mText1;
    private TextView mText2;
    private TextView mText3;
    private TextView mText4;

    public TextTimeViewHolder(View view) {
        super(view);
        mText1 = view.findViewById(R.id.text1);
        mText2 = view.findViewById(R.id.text2);
        mText3 = view.findViewById(R.id.text3);
        mText4 = view.findViewById(R.id.text4);
    }

    /**
     * Unlike the radio row, there is no empty check here, so an empty string clears the matching
     * view. An id matching none of the four views is ignored.
     */
    public TextTimeViewHolder setText(@IdRes int resId, @NonNull String text) {
        if (mText1.getId() == resId) {
            mText1.setText(text);
        } else if (mText2.getId() == resId) {
            mText2.setText(text);
        } else if (mText3.getId() == resId) {
            mText3.setText(text);
        } else if (mText4.getId() == resId) {
            mText4.setText(text);
        }
        return this;
    }

    @Override
    public TextTimeViewHolder setText(@IdRes int resId, @StringRes int text) {
        if (mText1.getId() == resId) {
            mText1.setText(text);
        } else if (mText2.getId() == resId) {
            mText2.setText(text);
        } else if (mText3.getId() == resId) {
            mText3.setText(text);
        } else if (mText4.getId() == resId) {
            mText4.setText(text);
        }

        return this;
    }

    /**
     * Only text1 to text3 are matched. An id of text4, or of any other view, changes nothing.
     */
    public TextTimeViewHolder setVisibility(@IdRes int resId, int visibility) {
        if (mText1.getId() == resId) {
            mText1.setVisibility(visibility);
        } else if (mText2.getId() == resId) {
            mText2.setVisibility(visibility);
        } else if (mText3.getId() == resId) {
            mText3.setVisibility(visibility);
        }

        return this;
    }

    @Override
    public TextTimeViewHolder setTextColor(@IdRes int resId, @ColorInt int color) {
        if (mText1.getId() == resId) {
            mText1.setTextColor(color);
        } else if (mText2.getId() == resId) {
            mText2.setTextColor(color);
        } else if (mText3.getId() == resId) {
            mText3.setTextColor(color);
        }

        return this;
    }

    /**
     * Forces text3 visible first, so adding drawables also reveals it if it was hidden. The
     * drawables use their intrinsic bounds.
     */
    public TextTimeViewHolder setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        mText3.setVisibility(View.VISIBLE);
        mText3.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    /**
     * The width is in dp and is converted to pixels, so 80 becomes 80 times the screen density.
     * The existing params are reused, which needs a LinearLayout parent.
     */
    public TextTimeViewHolder setTitleViewWidth(int width) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mText1.getLayoutParams();
        layoutParams.width = ConvertUtils.dp2px(width);
        mText1.setLayoutParams(layoutParams);
        return this;
    }

    /**
     * The view is inflated unattached and then appended as the parent's last child. The two hints
     * and the two listeners go to text2 and text4 in that order.
     */
    public static TextTimeViewHolder createView(ViewGroup parents, @StringRes int title, @StringRes int hint1, @StringRes int hint2,
                                                View.OnClickListener listener1, View.OnClickListener listener2) {
        View view = LayoutInflater.from(parents.getContext()).inflate(R.layout.item_text_time_layout, parents, false);
        parents.addView(view);
        TextTimeViewHolder holder = new TextTimeViewHolder(view);
        holder.mText1.setText(title);
        holder.mText2.setHint(hint1);
        holder.mText4.setHint(hint2);
        holder.mText2.setOnClickListener(listener1);
        holder.mText4.setOnClickListener(listener2);
        return holder;
    }

    public String getTitleText() {
        // Returns "" rather than null when the title is empty.
        return TextUtils.isEmpty(mText1.getText()) ? "" : mText1.getText().toString();
    }

    /**
     * Only text2 and text4 can be read. Any other id, or an empty field, gives "", so callers
     * cannot tell an unknown id from an unset value.
     */
    public String getText(@IdRes int resId) {
        if (mText2.getId() == resId) {
            return TextUtils.isEmpty(mText2.getText()) ? "" : mText2.getText().toString();
        } else if (mText4.getId() == resId) {
            return TextUtils.isEmpty(mText4.getText()) ? "" : mText4.getText().toString();
        }
        return "";
    }
}
