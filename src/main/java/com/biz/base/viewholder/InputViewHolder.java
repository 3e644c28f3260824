/*
 * Wraps an inflated input row made of a title view (text1), a second text view (text2) and an
 * EditText (edit), and offers static factories that inflate one of two row layouts, fill in title,
 * text and hint, and return the holder. Factories that take a ViewGroup append the new row to it
 * at once, while the WithoutParent variants leave attaching to the caller. After creation, the
 * chainable id-based setters send a value to whichever of the three views has that id.
 * getInputText and getTitleText read the values back.
 */
package com.biz.base.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.core.R;
import com.biz.util.Utils;
import com.blankj.utilcode.util.ConvertUtils;

/**
 * 编辑holder
 * <p>
 * 提供创建view方法
 * 基于布局item_input_layout 使用mEdit用于输入内容，使用mText1显示标题
 * <p>
 * create{@see createView}
 * <pre>
 *   变量名            作用
 *   text1           title
 *   edit            文本输入框
 * </pre>
 *
 */
@SuppressLint("ResourceType")
public class InputViewHolder extends CommonViewHolder {

    /**
     * Title view; read back by getTitleText and exposed by getTitleView.
     */
    private TextView mText1;
    /**
     * Second text view; reachable only through the id-based setters and setCompoundDrawables.
     */
    private TextView mText2;
    private EditText mEdit;

    /**
     * Blank title gives an empty string rather than null, so callers can concatenate or compare
     * without a null check.
     */
    public String getTitleText() {
        return TextUtils.isEmpty(mText1.getText()) ? "" : mText1.getText().toString();
    }

    /**
     * The inflated layout must contain the text1, text2 and edit ids for the setters and factories
     * to reach those views.
     */
    public InputViewHolder(View itemView) {
        super(itemView);
        mText1 = itemView.findViewById(R.id.text1);
        mText2 = itemView.findViewById(R.id.text2);
        mEdit = itemView.findViewById(R.id.edit);
    }

    public void setTitleViewWidth(int width) {
        // The cast requires text1 to sit in a LinearLayout. width is given in dp and converted to
        // pixels, e.g. 80 becomes 240 px on a 3x density screen.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mText1.getLayoutParams();
        params.width = ConvertUtils.dp2px(width);
        mText1.setLayoutParams(params);
    }

    /**
     * @param viewId 控件id
     * @param text   显示text
     * @return 外部可链试调用
     */
    public InputViewHolder setText(@IdRes int viewId, @NonNull String text) {
        // A zero id or empty text keeps the current text instead of clearing it, and the chain
        // goes on unchanged.
        if (viewId == 0 || TextUtils.isEmpty(text)) {
            return this;
        }
        // Ids are matched in the order title, edit, text2; an id matching none of them is ignored.
        if (mText1.getId() == viewId) {
            mText1.setText(text);
        } else if (mEdit.getId() == viewId) {
            mEdit.setText(text);
        } else if (mText2.getId() == viewId) {
            mText2.setText(text);
        }
        return this;
    }

    /**
     * @param viewId 控件id
     * @param resId  显示text资源id
     * @return 外部可链试调用
     */
    @Override
    public InputViewHolder setText(@IdRes int viewId, @StringRes int resId) {
        // Zero is never a valid view or string resource id, so either one being zero leaves every
        // view untouched.
        if (viewId == 0 || resId == 0) {
            return this;
        }
        if (mText1.getId() == viewId) {
            mText1.setText(resId);
        } else if (mEdit.getId() == viewId) {
            mEdit.setText(resId);
        } else if (mText2.getId() == viewId) {
            mText2.setText(resId);
        }
        return this;
    }

    /**
     * @param viewId 控件id
     * @param resId  显示text资源id
     * @return 外部可链试调用
     */
    public InputViewHolder setHint(@IdRes int viewId, @StringRes int resId) {
        // Same guard and matching order as setText, applied to the hint.
        if (viewId == 0 || resId == 0) {
            return this;
        }
        if (mText1.getId() == viewId) {
            mText1.setHint(resId);
        } else if (mEdit.getId() == viewId) {
            mEdit.setHint(resId);
        } else if (mText2.getId() == viewId) {
            mText2.setHint(resId);
        }
        return this;
    }

    public void setCompoundDrawables(Drawable left, Drawable top,
                                     Drawable right, Drawable bottom) {
        // Only text2 gets the drawables, sized by their intrinsic bounds; a null argument removes
        // the drawable on that side.
        mText2.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * Focus, enabled state and touch-mode focus change together, so a locked field can't be
     * reached by key or touch; the hint switches to the generic prompt or is cleared to match.
     */
    public void setFoucsable(boolean foucsable) {
        if (mEdit != null) {
            mEdit.setFocusable(foucsable);
            mEdit.setEnabled(foucsable);
            mEdit.setFocusableInTouchMode(foucsable);
            if (foucsable) {
                mEdit.setHint(R.string.text_please_input);
            } else {
                mEdit.setHint("");
            }
        }
    }

    public EditText getEditText() {
        return this.mEdit;
    }
    public TextView getTitleView(){
        return this.mText1;
    }
    public String getInputText() {
        if (mEdit != null) {
            // Unlike getTitleText, an empty field yields null, so null means nothing was entered.
            return TextUtils.isEmpty(mEdit.getText()) ? null : mEdit.getText().toString();
        }
        return null;
    }

    public InputViewHolder setInputText(String text) {
        if (mEdit != null) {
            mEdit.setText(text);
        }
        return this;
    }

    public InputViewHolder setInputType(int type) {
        mEdit.setInputType(type);
        return this;
    }

    public InputViewHolder setInputTypeNumberDecimal() {
        // Number class with the decimal flag accepts digits and a decimal point, e.g. 12.5.
        mEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        return this;
    }

    public InputViewHolder setMaxLength(int maxLenght) {
        // setFilters replaces every existing filter on the field with this single length filter.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLenght)};
        mEdit.setFilters(filters);
        return this;
    }
    public InputViewHolder setMaxLines(int lines) {
        mEdit.setMaxLines(lines);
        return this;
    }
    /**
     * @param parent 父View
     * @param resId  输入框前titil资源id
     * @return 当前holder对象
     */
    public static InputViewHolder createView(ViewGroup parent, @StringRes int resId) {
        // Inflating with attachToRoot false keeps layout params made for parent; addView then
        // appends the row as the last child.
        View root = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_input_layout, parent, false);
        parent.addView(root);
        InputViewHolder holder = new InputViewHolder(root);
        // A resource id of 0 or less leaves the title as the layout defines it.
        if (resId > 0) {
            holder.mText1.setText(resId);
        }
        return holder;
    }

    public static InputViewHolder createView(ViewGroup parent, String name, int resId) {
        View root = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_input_layout, parent, false);
        parent.addView(root);
        InputViewHolder holder = new InputViewHolder(root);
        // resId is only compared with 1 and is never loaded as a resource. When it is 1, a fixed
        // suffix follows name; the hint is a fixed prefix followed by name.
        holder.mText1.setText(name + (resId == 1 ? "(必填)" : ""));
        holder.mEdit.setHint("请输入" + name);
        return holder;
    }

    /**
     * @param parent     父View
     * @param titlelId   标题
     * @param hintResId  hint资源id
     * @return 当前holder对象
     */
    public static InputViewHolder createView(ViewGroup parent,
                                             @StringRes int titlelId,
                                             @StringRes int hintResId) {
        View root = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_input_layout, parent, false);
        parent.addView(root);
        InputViewHolder holder = new InputViewHolder(root);
        // Each id is applied only when positive, so 0 keeps the layout's title or hint.
        if (titlelId > 0) {
            holder.mText1.setText(titlelId);
        }
        if (hintResId > 0) {
            holder.mEdit.setHint(hintResId);
        }
        return holder;
    }

    public static InputViewHolder createView(ViewGroup parent, @StringRes int titlelId, @StringRes int hintResId, String text) {
        View root = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_input_layout, parent, false);
        parent.addView(root);
        InputViewHolder holder = new InputViewHolder(root);
        if (titlelId > 0) {
            holder.mText1.setText(titlelId);
        }
        // Text is set before the hint; the hint shows only while the text is empty.
        holder.mEdit.setText(text);
        if (hintResId > 0) {
            holder.mEdit.setHint(hintResId);
        }
        return holder;
    }

    public static InputViewHolder createView(ViewGroup parent, @StringRes int titlelId, @NonNull String text, boolean editable) {
        View root = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_input_layout, parent, false);
        parent.addView(root);
        InputViewHolder holder = new InputViewHolder(root);
        if (titlelId > 0) {
            holder.mText1.setText(titlelId);
        }
        holder.mEdit.setText(text);
        // Only setFocusable changes here, unlike setFoucsable, which also toggles enabled and
        // touch-mode focus.
        if (!editable) {
            holder.mEdit.setHint("");
        }
        holder.mEdit.setFocusable(editable);
        return holder;
    }

    public static InputViewHolder createVeticalView(ViewGroup parent, @StringRes int titlelId, @NonNull String text, boolean editable) {
        // Every createVeticalView variant uses item_input_layout2 and passes the editable state to
        // Utils.editTextable.
        View root = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_input_layout2, parent, false);
        parent.addView(root);
        InputViewHolder holder = new InputViewHolder(root);
        if (titlelId > 0) {
            holder.mText1.setText(titlelId);
        }
        holder.mEdit.setText(text);
        if (editable) {
            holder.mEdit.setHint("");
        }
        Utils.editTextable(holder.mEdit, editable);
        return holder;
    }

    public static InputViewHolder createVeticalView(ViewGroup parent, String name, int mustEnter, @NonNull String text, boolean editable) {
        View root = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_input_layout2, parent, false);
        parent.addView(root);
        InputViewHolder holder = new InputViewHolder(root);
        // mustEnter of 1 adds the same suffix as the name-based createView; the prompt hint is set
        // only when editable.
        holder.mText1.setText(name + (mustEnter == 1 ? "(必填)" : ""));
        holder.mEdit.setText(text);
        if (editable) {
            holder.mEdit.setHint("请输入" + name);
        }
        Utils.editTextable(holder.mEdit, editable);
        return holder;
    }

    public static InputViewHolder createVeticalViewWithoutParent(Context context, @StringRes int titlelId,
                                                                 @NonNull String text, boolean editable) {
        // With a null root the view has no parent and is not attached; the caller must add it.
        View root = View.inflate(context, R.layout.item_input_layout2, null);
        InputViewHolder holder = new InputViewHolder(root);
        if (titlelId > 0) {
            holder.mText1.setText(titlelId);
        }
        holder.mEdit.setText(text);
        if (editable) {
            holder.mEdit.setHint("");
        }
        Utils.editTextable(holder.mEdit, editable);
        return holder;
    }

    /**
     * Wraps an existing view that must hold the text1 and edit ids; nothing is inflated or
     * attached, and the field's text is left as it is.
     */
    public static InputViewHolder createVeticalViewWithoutParent(View root, @StringRes int titlelId, boolean editable) {
        InputViewHolder holder = new InputViewHolder(root);
        if (titlelId > 0) {
            holder.mText1.setText(titlelId);
        }
        if (editable) {
            holder.mEdit.setHint("");
        }
        Utils.editTextable(holder.mEdit, editable);
        return holder;
    }

    public static InputViewHolder createVeticalView(ViewGroup parent, @StringRes int titlelId,
                                                    @StringRes int hint, @NonNull String text, boolean editable) {
        View root = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_input_layout2, parent, false);
        parent.addView(root);
        InputViewHolder holder = new InputViewHolder(root);
        if (titlelId > 0) {
            holder.mText1.setText(titlelId);
        }
        holder.mEdit.setText(text);
        // The given hint is applied first, then cleared when the field is not editable.
        holder.mEdit.setHint(hint);
        if (!editable) {
            holder.mEdit.setHint("");
        }
        Utils.editTextable(holder.mEdit, editable);
        return holder;
    }
}
