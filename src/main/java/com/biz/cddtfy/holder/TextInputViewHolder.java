/*
 * Builds a labelled text-entry row from either the horizontal holder_text_input or the
 * holder_text_input_vertical layout. It attaches the row to a parent and returns a holder over the
 * title, edit box, unit label, required marker and container. Callers create it through a static
 * factory, then may chain onlyShow or setBackgroundColor, set the input type, content or a
 * watcher, and read the trimmed text back with getInputText. The vertical factories record
 * orientation in isVertical.
 */
package com.biz.cddtfy.holder;

import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.cddtfy.R;
import com.biz.util.RxUtil;
import com.chad.library.adapter.base.BaseViewHolder;

import rx.functions.Action1;

public class TextInputViewHolder extends BaseViewHolder {

    private TextView tvTitle;
    private EditText etContent;
    private TextView tvUnit;
    private LinearLayout llAll;
    private TextView tvMust;

    /**
     * Binds the five child views by id once, so every setter below works on these cached
     * references.
     */
    public TextInputViewHolder(View itemView) {
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        etContent = (EditText) itemView.findViewById(R.id.et_content);
        tvUnit = (TextView) itemView.findViewById(R.id.tv_unit);
        llAll = (LinearLayout) itemView.findViewById(R.id.ll_all);
        tvMust = (TextView) itemView.findViewById(R.id.must);
    }

    /**
     * Defaults to false and is set to true only by the two vertical factories.
     */
    private boolean isVertical = false;

    /**
     * @param unitRes    单位，若不需要显示，请传0
     */
    public static TextInputViewHolder createViewHolder(ViewGroup parentView, @StringRes int titleRes, @StringRes int unitRes) {
        final View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.holder_text_input, parentView, false);
        parentView.addView(view);
        TextInputViewHolder holder = new TextInputViewHolder(view);
        holder.tvTitle.setText(titleRes);
        // A unitRes of 0 means no unit and hides the unit label; any other value is set as a
        // string resource.
        if (unitRes == 0) {
            holder.tvUnit.setVisibility(View.GONE);
        } else {
            holder.tvUnit.setText(unitRes);
        }
        return holder;
    }

    /**
     * Uses the title both as the label and in the hint "请输入" + title, and always hides the unit.
     * The required marker is shown only when isMust is true; otherwise the layout's default
     * visibility is kept.
     */
    public static TextInputViewHolder createViewHolder(ViewGroup parentView, String title, boolean isMust) {
        final View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.holder_text_input, parentView, false);
        parentView.addView(view);
        TextInputViewHolder holder = new TextInputViewHolder(view);
        holder.tvTitle.setText(title);
        holder.etContent.setHint("请输入" + title);
        holder.tvUnit.setVisibility(View.GONE);
        if (isMust) {
            holder.tvMust.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    public static TextInputViewHolder createViewHolder(ViewGroup parentView, String title, String unit, boolean isAddFirst) {
        final View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.holder_text_input, parentView, false);
        if (isAddFirst) {
            parentView.addView(view, 0);
        } else {
            parentView.addView(view);
        }
        TextInputViewHolder holder = new TextInputViewHolder(view);
        holder.tvTitle.setText(title);
        // A null or empty unit hides the unit label instead of showing blank text.
        if (TextUtils.isEmpty(unit)) {
            holder.tvUnit.setVisibility(View.GONE);
        } else {
            holder.tvUnit.setText(unit);
        }
        return holder;
    }

    public static TextInputViewHolder createVerticalViewHolder(ViewGroup parentView, @StringRes int titleRes) {
        final View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.holder_text_input_vertical, parentView, false);
        parentView.addView(view);
        TextInputViewHolder holder = new TextInputViewHolder(view);
        holder.tvTitle.setText(titleRes);
        // Marks the holder as vertical; this factory sets no unit or hint, so the layout's
        // defaults stay.
        holder.isVertical = true;
        return holder;
    }

    public static TextInputViewHolder createVerticalViewHolder(ViewGroup parentView, String title, boolean isAddFirst) {
        final View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.holder_text_input_vertical, parentView, false);
        if (isAddFirst) {
            parentView.addView(view, 0);
        } else {
            parentView.addView(view);
        }
        TextInputViewHolder holder = new TextInputViewHolder(view);
        holder.isVertical = true;
        holder.tvTitle.setText(title);
        return holder;
    }

    /**
     * Returns this for chaining. With true it disables the edit box, stops it taking focus and
     * clears its hint, and both orientation branches do the same. With false nothing changes, so
     * it never re-enables an edit box disabled earlier.
     */
    public TextInputViewHolder onlyShow(boolean isOnlyShow) {
        if (isOnlyShow) {
            if (!isVertical) {
                etContent.setEnabled(false);
                etContent.setFocusable(false);
                etContent.setHint("");
            } else {
                etContent.setEnabled(false);
                etContent.setFocusable(false);
                etContent.setHint("");
            }
        }
        return this;
    }

    public void addTextWatcher(Action1<String> listener) {
        // Each call subscribes the listener again to the stream RxUtil builds from the edit box,
        // so two calls give two live subscriptions. The returned subscription is not kept.
        RxUtil.afterNumChangeEvents(etContent).subscribe(listener);
    }

    /**
     * Also makes the unit label visible, undoing the hiding done by factories that were given no
     * unit.
     */
    public void setUnitText(String unit) {
        tvUnit.setText(unit);
        tvUnit.setVisibility(View.VISIBLE);
    }

    public TextInputViewHolder setBackgroundColor(@ColorInt int color) {
        llAll.setBackgroundColor(color);
        return this;
    }

    public void setContent(String content) {
        this.etContent.setText(content);
    }

    public void setInputTypeNumberInt() {
        etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public void setInputTypeNumberDouble() {
        // The input type flags combine bitwise: number class plus decimal allows entries like 3.5.
        // The signed variant below adds the sign flag for entries like -3.5.
        etContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    public void setInputTypeNumberDoubleSign() {//双精度带正负
        etContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }

    public void setInputTypePhone() {
        etContent.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    /**
     * Unlike onlyShow, this toggles enabled in both directions but leaves focusability and hint
     * untouched.
     */
    public void setEnable(boolean isEnable) {
        etContent.setEnabled(isEnable);
    }

    public EditText getEtContent() {
        return etContent;
    }

    public String getTitleText() {
        return tvTitle.getText().toString();
    }

    public String getInputText() {
        // Trims surrounding whitespace, so "  12 " reads as "12" and an all-space entry reads as
        // empty.
        return etContent.getText().toString().trim();
    }
}
