/*
 * Wraps one inflated row that has a title, a second text and a two-button radio group. It keeps a
 * 0 or 1 index of the checked button in step with the group. The chained setters route a view id
 * to whichever of the four views carries that id. The static createView methods inflate the row,
 * append it to the parent and fill its texts. A caller can read the checked side through
 * getSelectedIndex, or get the raw group callback by registering an OnCheckedChangeListener2 after
 * construction.
 */
package com.biz.base.viewholder;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.biz.core.R;

/**
 * Callers compare getSelectedIndex against these two constants: 0 means the rb1 side and 1 means
 * the rb2 side.
 */
public class RgViewHolder extends CommonViewHolder {
    public static final int SELECT_LEFT = 0;
    public static final int SELECT_RIGHT = 1;

    private TextView mText1;
    private TextView mText2;
    private RadioGroup mRg;
    private RadioButton mRb1;
    private RadioButton mRb2;

    /**
     * Starts at the left side whatever the layout checks at first, and only changes inside the
     * group listener set in the constructor.
     */
    private int selectedIndex = SELECT_LEFT;
    private OnCheckedChangeListener2 mChangeListener2;

    public RgViewHolder(View view) {
        super(view);
        mText1 = view.findViewById(R.id.text1);
        mText2 = view.findViewById(R.id.text2);
        mRg = view.findViewById(R.id.rg);
        mRb1 = view.findViewById(R.id.rb1);
        mRb2 = view.findViewById(R.id.rb2);

        // The index is updated before the optional listener runs, so a listener that calls
        // getSelectedIndex already sees the new side. Any checked id other than rb1 counts as the
        // right side.
        mRg.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            int id = ((RadioButton) view.findViewById(checkedId)).getId();
            selectedIndex = (id == R.id.rb1) ? 0 : 1;

            if (mChangeListener2 != null) {
                mChangeListener2.OnChecked(radioGroup, checkedId);
            }
        });
    }

    public void setOnCheckedChangeListener2(OnCheckedChangeListener2 changeListener2) {
        this.mChangeListener2 = changeListener2;
    }

    /**
     * Does nothing when resId is 0 or the text is null or empty, so an empty string cannot clear a
     * view. The ids are tested in the order text1, text2, rb1, rb2, and only the first match is
     * written. An id that matches none of them is ignored.
     */
    public RgViewHolder setText(@IdRes int resId, @NonNull String text) {
        if (resId != 0 && !TextUtils.isEmpty(text)) {
            if (mText1.getId() == resId) {
                mText1.setText(text);
            } else if (mText2.getId() == resId) {
                mText2.setText(text);
            } else if (mRb1.getId() == resId) {
                mRb1.setText(text);
            } else if (mRb2.getId() == resId) {
                mRb2.setText(text);
            }
        }

        return this;
    }

    @Override
    public RgViewHolder setText(@IdRes int resId, @StringRes int text) {
        // Same matching as the String overload. A string resource of 0 is skipped rather than
        // passed to setText.
        if (resId != 0 && text != 0) {
            if (mText1.getId() == resId) {
                mText1.setText(text);
            } else if (mText2.getId() == resId) {
                mText2.setText(text);
            } else if (mRb1.getId() == resId) {
                mRb1.setText(text);
            } else if (mRb2.getId() == resId) {
                mRb2.setText(text);
            }
        }

        return this;
    }

    /**
     * Checking a button goes through the radio group, so the group unchecks the other button and
     * the constructor's listener updates selectedIndex. An id that is neither button is ignored.
     */
    public RgViewHolder initRB(@IdRes int resId, boolean isChecked) {
        if (mRb1.getId() == resId) {
            mRb1.setChecked(isChecked);
        } else if (mRb2.getId() == resId) {
            mRb2.setChecked(isChecked);
        }

        return this;
    }

    public RgViewHolder setClickable(boolean clickable) {
        mRb1.setClickable(clickable);
        mRb2.setClickable(clickable);
        return this;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The view is inflated without attaching, so the parent's layout params apply, and is then
     * appended as the parent's last child. Only the title is set.
     */
    public static RgViewHolder createView(ViewGroup parents, @StringRes int title) {
        View view = LayoutInflater.from(parents.getContext()).inflate(R.layout.item_rg_text_layout, parents, false);
        parents.addView(view);
        RgViewHolder holder = new RgViewHolder(view);
        holder.mText1.setText(title);
        return holder;
    }

    public static RgViewHolder createView(ViewGroup parents, String title) {
        View view = LayoutInflater.from(parents.getContext()).inflate(R.layout.item_rg_text_layout, parents, false);
        parents.addView(view);
        RgViewHolder holder = new RgViewHolder(view);
        holder.mText1.setText(title);
        return holder;
    }

    /**
     * The two string resources label the left and right radio buttons, in that order.
     */
    public static RgViewHolder createView(ViewGroup parents, @StringRes int title, @StringRes int text1, @StringRes int text2) {
        View view = LayoutInflater.from(parents.getContext()).inflate(R.layout.item_rg_text_layout, parents, false);
        parents.addView(view);
        RgViewHolder holder = new RgViewHolder(view);
        holder.mRb1.setText(text1);
        holder.mRb2.setText(text2);
        holder.mText1.setText(title);
        return holder;
    }

    /**
     * Replaces the title's layout params with a new object of width 0 and the given weight, so any
     * earlier margins are dropped and the title shares the spare width of its row. This relies on
     * the title's parent being a LinearLayout.
     */
    public RgViewHolder setWeight(float weight) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = weight;
        mText1.setLayoutParams(params);
        return this;
    }

    public RadioButton getmRb1() {
        return mRb1;
    }

    public RadioButton getmRb2() {
        return mRb2;
    }

    public RadioGroup getRg() {
        return mRg;
    }

    /**
     * Returns null only when the title view or its text is null, and otherwise the text, which may
     * be empty.
     */
    public String getTitleText() {
        if (mText1 != null && mText1.getText() != null) {
            return mText1.getText().toString();
        }
        return null;
    }

    public RgViewHolder setLineVisible(boolean b) {
        return this;
    }

    public interface OnCheckedChangeListener2 {
        void OnChecked(RadioGroup group, int id);
    }
}
