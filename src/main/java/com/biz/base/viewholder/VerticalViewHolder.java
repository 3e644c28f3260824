/*
 * Builds a titled multi-line input row whose counter shows how many characters have been typed
 * against a limit. The constructor caches the title, counter and edit views, applies the default
 * length filter, and subscribes to text changes to refresh the counter. The static factories
 * inflate the row layout, append it to the container, and set the title, initial text, hint and
 * editability. setFilterLength changes the limit used by both the input filter and the counter
 * text.
 */
package com.biz.base.viewholder;

import android.graphics.Color;
import android.support.annotation.StringRes;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.biz.core.R;
import com.biz.util.RxUtil;
import com.blankj.utilcode.util.StringUtils;

import rx.Observable;

public class VerticalViewHolder extends CommonViewHolder {


    private TextView mText1;
    private TextView mNum;
    private EditText mEdit;
    /**
     * Flag that callers set and read. It defaults to false.
     */
    private boolean isMast=false;

    /**
     * Limit shared by the LengthFilter and the counter text. It starts at 300 until
     * setFilterLength changes it.
     */
    private int textMaxLength = 300;
    public VerticalViewHolder(View itemView) {
        super(itemView);
        mText1 = (TextView) itemView.findViewById(R.id.text1);
        mNum = (TextView) itemView.findViewById(R.id.num);
        mEdit = (EditText) itemView.findViewById(R.id.edit);
        // The filter must be set before the subscription so the counter and the filter start with
        // the same limit.
        setFilterLength(textMaxLength);

        // On each emission the counter is rebuilt from the current input and limit. For example,
        // 12 characters with the default limit show "12/300". The counter turns red only when the
        // length is over the limit, and otherwise uses the color_868686 resource.
        Observable.combineLatest(RxUtil.textChanges(mEdit), RxUtil.textChanges(mEdit),
                (s, s1) -> true
        ).subscribe(b->{
            setTextString(mNum, getInputText().length() + "/" + textMaxLength);
            if(getInputText().length() > textMaxLength){
                mNum.setTextColor(Color.RED);
            }else{
                mNum.setTextColor(mNum.getResources().getColor(R.color.color_868686));
            }
        });
    }

    public boolean isMast() {
        return isMast;
    }

    public void setMast(boolean mast) {
        isMast = mast;
    }

    protected void setTextString(TextView textView, String text){
        if(textView != null){
            textView.setText(TextUtils.isEmpty(text) ? "" :text);
        }
    }

    /**
     * Setting false clears the hint and hides the counter. Setting true restores the standard
     * input hint but leaves the counter's visibility as it was.
     */
    public void setFoucsable(boolean foucsable) {
        if (mEdit != null) {
            mEdit.setFocusable(foucsable);
            mEdit.setFocusableInTouchMode(foucsable);
            if(!foucsable){
                mEdit.setHint("");
                mNum.setVisibility(View.GONE);
            }else{
                mEdit.setHint(R.string.text_please_input);
            }
        }
    }

    /**
     * Returns an empty string when there is no edit view or its text is null or empty, so the
     * counter code can always call length().
     */
    public String getInputText(){
        if(mEdit != null){
            return !TextUtils.isEmpty(mEdit.getText()) ? mEdit.getText().toString() : "";
        }
        return "";
    }

    public static VerticalViewHolder createView(ViewGroup contentView, @StringRes int text1) {
        View view = LayoutInflater.from(contentView.getContext()).inflate(R.layout.view_input_vertical_layout, contentView, false);
        contentView.addView(view);

        VerticalViewHolder holder = new VerticalViewHolder(view);
        holder.mText1.setText(text1);
        return holder;
    }

    /**
     * A title resource of 0 or less hides the title view entirely instead of leaving it blank. A
     * hint of 0 or less keeps the layout's own hint.
     */
    public static VerticalViewHolder createView(ViewGroup contentView, @StringRes int text1, @StringRes int hint) {
        View view = LayoutInflater.from(contentView.getContext()).inflate(R.layout.view_input_vertical_layout, contentView, false);
        contentView.addView(view);

        VerticalViewHolder holder = new VerticalViewHolder(view);
        if(text1 > 0){
            holder.mText1.setText(text1);
        }else{
            holder.mText1.setVisibility(View.GONE);
        }
        if(hint > 0){
            holder.mEdit.setHint(hint);
        }
        return holder;
    }

    public static VerticalViewHolder createView(ViewGroup contentView, @StringRes int text1, String text2, boolean enable) {
        View view = LayoutInflater.from(contentView.getContext()).inflate(R.layout.view_input_vertical_layout, contentView, false);
        contentView.addView(view);

        VerticalViewHolder holder = new VerticalViewHolder(view);
        holder.mText1.setText(text1);
        holder.mEdit.setText(text2);
        if(!StringUtils.isEmpty(text2)) {
            holder.mEdit.setText(text2);
        }
        // A read-only row clears the hint and hides the counter. The String and
        // SpannableStringBuilder variants below clear the hint but keep the counter.
        if(!enable){
            holder.mEdit.setHint("");
            holder.mNum.setVisibility(View.GONE);
        }
        // Only setFocusable is changed here, while setFoucsable also sets focusable-in-touch-mode
        // and swaps the hint.
        holder.mEdit.setFocusable(enable);
        return holder;
    }

    public static VerticalViewHolder createView(ViewGroup contentView, String text1, String text2, boolean enable) {
        View view = LayoutInflater.from(contentView.getContext()).inflate(R.layout.view_input_vertical_layout, contentView, false);
        contentView.addView(view);

        VerticalViewHolder holder = new VerticalViewHolder(view);
        holder.mText1.setText(text1);
        holder.mEdit.setText(text2);
        if(!StringUtils.isEmpty(text2)) {
            holder.mEdit.setText(text2);
        }
        if(!enable){
            holder.mEdit.setHint("");
        }
        holder.mEdit.setFocusable(enable);
        return holder;
    }

    /**
     * A SpannableStringBuilder title keeps any styled spans, for example a differently colored
     * marker inside the label.
     */
    public static VerticalViewHolder createView(ViewGroup contentView, SpannableStringBuilder text1, String text2, boolean enable) {
        View view = LayoutInflater.from(contentView.getContext()).inflate(R.layout.view_input_vertical_layout, contentView, false);
        contentView.addView(view);

        VerticalViewHolder holder = new VerticalViewHolder(view);
        holder.mText1.setText(text1);
        holder.mEdit.setText(text2);
        if(!StringUtils.isEmpty(text2)) {
            holder.mEdit.setText(text2);
        }
        if(!enable){
            holder.mEdit.setHint("");
        }
        holder.mEdit.setFocusable(enable);
        return holder;
    }

    public void setEditLines(int line){
        mEdit.setLines(line);
    }

    /**
     * Updates the shared limit first, then replaces all input filters with a single LengthFilter.
     * The counter shows the new limit on its next refresh.
     */
    public void setFilterLength(int maxLength){
        textMaxLength = maxLength;
        mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setInputType(int type){
        mEdit.setInputType(type);
    }

    public TextView getmtext1() {
        return mText1;
    }

    public EditText getEditText(){
        return mEdit;
    }

    public String getTitleText(){
        return TextUtils.isEmpty(mText1.getText()) ? "" :mText1.getText().toString();
    }

    /**
     * Writes into the edit field, not the title, and so triggers a counter refresh.
     */
    public void setText(String string){
        mEdit.setText(string);
    }
}
