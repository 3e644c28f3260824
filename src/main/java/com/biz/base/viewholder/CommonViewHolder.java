/*
 * A RecyclerView holder extending the quick-adapter base holder with helpers for finding views,
 * filling text, sizing and showing views, loading resources and storing tags on the row. View
 * lookups go through getView, which searches itemView on each call, so id-based helpers see the
 * current hierarchy. The holder also carries required, type and key values that callers set and
 * read; nothing here uses them.
 */
package com.biz.base.viewholder;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.util.DrawableHelper;
import com.chad.library.adapter.base.BaseViewHolder;

public class CommonViewHolder extends BaseViewHolder {
    /**
     * Captured once from the row view's resources at construction, for subclasses to use in unit
     * conversions.
     */
    protected DisplayMetrics displayMetrics;
    private   int            required;
    private   String         type;
    private   String         key;

    public int getRequired() {
        return this.required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Returns this so setters can be chained.
     */
    public CommonViewHolder setType(String type) {
        this.type = type;
        return this;
    }

    public CommonViewHolder(View convertView) {
        super(convertView);
        Resources resources = convertView.getResources();
        this.displayMetrics = resources.getDisplayMetrics();
    }


    /**
     * Takes any View visibility constant, despite the parameter name, and applies it to the whole
     * row.
     */
    public CommonViewHolder setVisibility(int gone) {
        if (itemView != null) {
            itemView.setVisibility(gone);
        }
        return this;
    }

    public CommonViewHolder setVisibility(boolean show) {
        this.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    // Looks up the view with the given id in itemView on every call
    // @param <T> Control type, which can be any View and its subclasses
    // @param viewId Control id
    // @return The view corresponding to the id, or null if not found

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {

        View view = itemView.findViewById(viewId);
        if (view == null) return null;
        return (T) view;
    }

    /**
     * 重载fbi findById解决了多次使用fbi带来的强类型转换
     *
     * @param id 控件的id
     * @param <T> 控件类型
     * @return View
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return this.getView(id);
    }

    /**
     * 使用layoutId来初始化一个view
     *
     * @param parent viewgroup 父类
     * @param layoutId 视图id
     * @return view视图
     */
    public static View inflater(ViewGroup parent, @LayoutRes int layoutId) {
        // attachToRoot is false: the parent supplies layout params, but the view is not added to
        // it, since RecyclerView adds rows itself.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /**
     * Same as the other inflater, with the arguments swapped.
     */
    public static View inflater(@LayoutRes int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }


    public Drawable getDrawable(int res) {
        Drawable drawable = DrawableHelper.getDrawable(itemView.getContext(), res);
        // Bounds are set to the minimum size so the result can be used with setCompoundDrawables,
        // which needs explicit bounds.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    public int getColors(@ColorRes int res) {
        return itemView.getContext().getResources().getColor(res);
    }

    public String getString(@StringRes int res, String value) {
        // Appends value straight after the resource text, with no separator.
        return itemView.getContext().getResources().getString(res) + value;
    }

    public String getString(@StringRes int res) {
        return itemView.getContext().getResources().getString(res);
    }

    public void setViewDrawableRight(TextView tv, int resId) {
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getDrawable(resId), null);
    }

    /**
     * Shows the view even when the joined text is empty, in which case it is set to an empty
     * string; a null view is ignored.
     */
    public void setTextView(TextView view, CharSequence... text) {
        if (view == null) return;
        CharSequence arrayText = getArrayString(text);
        if (TextUtils.isEmpty(arrayText)) {
            view.setText("");
        } else {
            view.setText(arrayText);
        }
        view.setVisibility(View.VISIBLE);
    }

    public void setTextView(@IdRes int viewId, CharSequence... text) {
        // An unknown id gives null from getView, which the other overload ignores; a view that is
        // not a TextView throws ClassCastException.
        setTextView((TextView) getView(viewId), text);
    }

    /**
     * There is no null check, so an unknown id throws NullPointerException. size goes to
     * TextView.setTextSize, which reads it in sp.
     */
    public void setTextViewSize(@IdRes int id, int size) {
        ((TextView) getView(id)).setTextSize(size);
    }


    /**
     * Joins the sequences in order with nothing between them: ("a", "b") gives "ab". A null
     * element is appended by StringBuilder as the text null, and null or empty input gives an
     * empty result.
     */
    private CharSequence getArrayString(CharSequence... strings) {
        StringBuilder result = new StringBuilder();
        if (strings == null || strings.length == 0) {
            return result;
        }
        boolean isShowSplit = false;
        for (CharSequence s : strings) {
            result.append(s).append("");
            isShowSplit = true;
        }

        if (!isShowSplit || "".length() <= 0) {
            return result;
        }

        return result.substring(0, result.length() - "".length());
    }


    public void setViewSize(@IdRes int id, int width, int height) {
        View view = getView(id);
        if (view != null) {
            // Layout params must already exist, which means the view was inflated into or added to
            // a parent; requestLayout applies the new size.
            ViewGroup.LayoutParams lps = view.getLayoutParams();
            lps.width = width;
            lps.height = height;
            view.requestLayout();
        }
    }

    /**
     * Static form for views outside a holder; it searches under parent instead of itemView.
     */
    public static void setViewSize(View parent, @IdRes int id, int width, int height) {
        View view = parent.findViewById(id);
        if (view != null) {
            ViewGroup.LayoutParams lps = view.getLayoutParams();
            lps.width = width;
            lps.height = height;
            view.requestLayout();
        }
    }

    public void setViewVisible(@IdRes int id, int visible) {
        View view = getView(id);
        if (view != null) {
            view.setVisibility(visible);
        }
    }

    public CommonViewHolder setTag(Object tag) {
        itemView.setTag(tag);
        return this;
    }

    public String getKey() {
        return this.key;
    }

    public CommonViewHolder setKey(String key) {
        this.key = key;
        return this;
    }

    @Override
    public CommonViewHolder setTag(int key, Object tag) {
        itemView.setTag(key, tag);
        return this;
    }

    public Object getTag() {

        return itemView.getTag();
    }

    public Object getTag(int key) {
        return itemView.getTag(key);
    }

    public Activity getActivity() {
        // Casts the row's context, so it throws ClassCastException when the row was inflated with
        // a context that is not an Activity.
        return (Activity) itemView.getContext();
    }


    protected void getFocus(View view) {
        view.setFocusable(true);
        // Needed because, in touch mode, requestFocus fails for views that are not focusable in
        // touch mode.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }
}
