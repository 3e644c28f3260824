/*
 * Builds and fills rows of labelled text, each a set of up to three TextViews looked up by the ids
 * text1, text2 and text3 from an inflated layout. The static factories inflate one of the row
 * layouts and append it to the given container, or return it unattached. They then set the label,
 * value, hint and click handling, and return the holder so callers can chain the instance setters.
 * The setters pick a target view by comparing the given id with each cached view's id. The getters
 * return the current text, with an empty string in place of empty content.
 */
package com.biz.base.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.core.R;
import com.biz.util.RxUtil;

@SuppressLint("ResourceType")
public class TextViewHolder extends CommonViewHolder {
    /**
     * Label view (id text1). getTitleText reads it, and the factories write the row title into it.
     */
    private TextView mText1;
    /**
     * Value view (id text2). getTextView, getText, setSelectable and setTextRedColor all act on
     * this view.
     */
    private TextView mText2;
    private TextView mText3;
    /**
     * Read at click time by the handler that createNetSelectView installs, so replacing it with
     * setListener changes what a later click calls.
     */
    public OnHolderClickListener mListener;

    public TextViewHolder(View itemView) {
        super(itemView);
        mText1 = (TextView) itemView.findViewById(R.id.text1);
        mText2 = (TextView) itemView.findViewById(R.id.text2);
        mText3 = (TextView) itemView.findViewById(R.id.text3);
    }

    /**
     * The views are tried in order text1, text2, text3 and only the first whose id matches is
     * updated. An id that matches none of them leaves the row unchanged and still returns this.
     */
    public TextViewHolder setText(@IdRes int viewId, @NonNull String text) {
        if (mText1.getId() == viewId) {
            mText1.setText(text);
        } else if (mText2.getId() == viewId) {
            mText2.setText(text);
        } else if (mText3.getId() == viewId) {
            mText3.setText(text);
        }
        return this;
    }

    @Override
    public TextViewHolder setText(@IdRes int viewId, @StringRes int textId) {
        if (mText1.getId() == viewId) {
            mText1.setText(textId);
        } else if (mText2.getId() == viewId) {
            mText2.setText(textId);
        } else if (mText3.getId() == viewId) {
            mText3.setText(textId);
        }
        return this;
    }

    /**
     * A zero view id or a zero string resource returns at once. For example, setHint(R.id.text2,
     * 0) leaves the existing hint in place instead of passing 0 to setHint.
     */
    public TextViewHolder setHint(@IdRes int viewId, @StringRes int textId) {
        if (viewId == 0) {
            return this;
        } else {
            if(textId == 0){
                return this;
            }
        }
        if (mText1.getId() == viewId) {
            mText1.setHint(textId);
        } else if (mText2.getId() == viewId) {
            mText2.setHint(textId);
        } else if (mText3.getId() == viewId) {
            mText3.setHint(textId);
        }
        return this;
    }

    public TextViewHolder setVisibility(@IdRes int viewId, int state) {
        if (mText1.getId() == viewId) {
            mText1.setVisibility(state);
        } else if (mText2.getId() == viewId) {
            mText2.setVisibility(state);
        } else if (mText3.getId() == viewId) {
            mText3.setVisibility(state);
        }
        return this;
    }

    @Override
    public TextViewHolder setTextColor(@IdRes int viewId, @ColorInt int color) {
        if (mText1.getId() == viewId) {
            mText1.setTextColor(color);
        } else if (mText2.getId() == viewId) {
            mText2.setTextColor(color);
        } else if (mText3.getId() == viewId) {
            mText3.setTextColor(color);
        }
        return this;
    }

    /**
     * Only true applies the red_light color to the value view. False does nothing, so it does not
     * restore an earlier color.
     */
    public TextViewHolder setTextRedColor(boolean isset) {
        if (isset) {
            mText2.setTextColor(mText2.getResources().getColor(R.color.red_light));
        }
        return this;
    }

    /**
     * Makes the third view visible before setting its drawables, because a row built without it
     * may keep it hidden. The drawables are sized to their intrinsic bounds, and null leaves that
     * side empty.
     */
    public TextViewHolder setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        mText3.setVisibility(View.VISIBLE);
        mText3.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }



    public static TextViewHolder createView(ViewGroup contentView, @StringRes int text, View.OnClickListener listener) {
        // Inflating with the container as root but attachToRoot false applies the container's
        // layout params. The addView on the next line then appends the row, so rows appear in the
        // order the factories are called.
        View view = LayoutInflater.from(contentView.getContext()).inflate(R.layout.item_text_layout_select, contentView, false);
        contentView.addView(view);
        TextViewHolder holder = new TextViewHolder(view);
        // A resource id of 0 or less skips setText, so 0 can be passed to keep the layout's
        // default label. The same check guards every int text argument in the factories below.
        if (text > 0) {
            holder.mText1.setText(text);
        }
        // The click listener is attached to the value view only, not to the whole row as in
        // createSelectView.
        holder.mText2.setOnClickListener(listener);
        return holder;
    }

    public static TextViewHolder createView(ViewGroup contentView, String text, View.OnClickListener listener) {
        View view = LayoutInflater.from(contentView.getContext()).inflate(R.layout.item_text_layout_select, contentView, false);
        contentView.addView(view);
        TextViewHolder holder = new TextViewHolder(view);
        holder.mText1.setText(text);
        // The hint is a fixed prefix joined to the label string. For label "X" it is the prefix
        // followed by "X".
        holder.mText1.setHint("请选择" + text);
        holder.mText2.setOnClickListener(listener);
        return holder;
    }

    public static TextViewHolder createView(ViewGroup contentView, @StringRes int text1, @StringRes int text2) {
        View view = LayoutInflater.from(contentView.getContext()).inflate(R.layout.item_text_layout, contentView, false);
        contentView.addView(view);
        TextViewHolder holder = new TextViewHolder(view);
        if (text1 > 0) {
            holder.mText1.setText(text1);
        }
        if (text2 > 0) {
            holder.mText2.setText(text2);
        }
        return holder;
    }

    public static TextViewHolder createSelectView(ViewGroup contentView, @StringRes int text1, @StringRes int text2, View.OnClickListener listener) {
        View view = LayoutInflater.from(contentView.getContext()).inflate(R.layout.item_text_layout_select, contentView, false);
        contentView.addView(view);
        TextViewHolder holder = new TextViewHolder(view);
        if (text1 > 0) {
            holder.mText1.setText(text1);
        }
        // The whole row is clickable, and the second resource becomes the value view's hint rather
        // than its text, so the placeholder shows until a value is set.
        holder.itemView.setOnClickListener(listener);
        if (text2 > 0) {
            holder.mText2.setHint(text2);
        }
        return holder;
    }

    public static TextViewHolder createSelectView(ViewGroup contentView, String text1, @StringRes int text2, View.OnClickListener listener) {
        View view = LayoutInflater.from(contentView.getContext()).inflate(R.layout.item_text_layout_select, contentView, false);
        contentView.addView(view);
        TextViewHolder holder = new TextViewHolder(view);
        holder.mText1.setText(text1);
        holder.itemView.setOnClickListener(listener);
        if (text2 > 0) {
            holder.mText2.setHint(text2);
        }
        return holder;
    }

    public static TextViewHolder createNetSelectView(ViewGroup contentView, String text1,int requiredFlag,  OnHolderClickListener listener) {
        View view = LayoutInflater.from(contentView.getContext()).inflate(R.layout.item_text_layout_select, contentView, false);
        contentView.addView(view);
        TextViewHolder holder = new TextViewHolder(view);
        // When requiredFlag is exactly 1, a fixed marker is appended to the label. Any other value
        // leaves the label unchanged.
        holder.mText1.setText(text1+(requiredFlag==1?"(必填)":""));
        holder.setListener(listener);
        // The subscription reads holder.mListener at each click instead of capturing the argument.
        // A null listener makes the click do nothing.
        RxUtil.click(holder.itemView).subscribe(o -> {
            if(holder.mListener != null){
                holder.mListener.OnClicked(holder);
            }
        });
        return holder;
    }

    public void setListener(OnHolderClickListener listener){
        this.mListener = listener;
    }

    public static TextViewHolder createView(ViewGroup contentView, @StringRes int text1, @StringRes int text2, View.OnClickListener listener) {
        View view = LayoutInflater.from(contentView.getContext()).inflate(R.layout.item_text_layout_select, contentView, false);
        contentView.addView(view);
        TextViewHolder holder = new TextViewHolder(view);
        if (text1 > 0) {
            holder.mText1.setText(text1);
        }
        holder.itemView.setOnClickListener(listener);
        if (text2 > 0) {
            holder.mText2.setText(text2);
        }
        return holder;
    }

    public static TextViewHolder createView(ViewGroup contentView, @StringRes int text1, String text2) {
        View view = LayoutInflater.from(contentView.getContext()).inflate(R.layout.item_text_layout, contentView, false);
        contentView.addView(view);
        TextViewHolder holder = new TextViewHolder(view);
        if (text1 > 0) {
            holder.mText1.setText(text1);
        }
        holder.mText2.setText(text2);
        return holder;
    }

    public static TextViewHolder createView(ViewGroup contentView, String text1, String text2) {
        View view = LayoutInflater.from(contentView.getContext()).inflate(R.layout.item_text_layout, contentView, false);
        contentView.addView(view);
        TextViewHolder holder = new TextViewHolder(view);
        holder.mText1.setText(text1);
        holder.mText2.setText(text2);
        return holder;
    }

    public static TextViewHolder createViewWithoutParent(Context context, @StringRes int text1, String text2) {
        // A null root means the layout params from the row's XML root are not applied and the view
        // is not attached. The caller must add it to a parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_text_layout, null);
        TextViewHolder holder = new TextViewHolder(view);
        if (text1 > 0) {
            holder.mText1.setText(text1);
        }
        holder.mText2.setText(text2);
        return holder;
    }

    public static TextViewHolder createVerticalView(ViewGroup contentView, @StringRes int text1, String text2) {
        View view = LayoutInflater.from(contentView.getContext()).inflate(R.layout.item_text_vertical_layout, contentView, false);
        contentView.addView(view);
        TextViewHolder holder = new TextViewHolder(view);
        if (text1 > 0) {
            holder.mText1.setText(text1);
        }
        holder.mText2.setText(text2);
        return holder;
    }

    public static TextViewHolder createVerticalView(ViewGroup contentView, String text1, String text2) {
        View view = LayoutInflater.from(contentView.getContext()).inflate(R.layout.item_text_vertical_layout, contentView, false);
        contentView.addView(view);
        TextViewHolder holder = new TextViewHolder(view);
        holder.mText1.setText(text1);
        holder.mText2.setText(text2);
        return holder;
    }

    public static TextViewHolder createVerticalViewWithoutParent(Context context, @StringRes int text1, String text2) {
        // View.inflate with a null root behaves like the LayoutInflater call above: the view comes
        // back detached and without parent layout params.
        View view = View.inflate(context, R.layout.item_text_vertical_layout, null);
        TextViewHolder holder = new TextViewHolder(view);
        if (text1 > 0) {
            holder.mText1.setText(text1);
        }
        holder.mText2.setText(text2);
        return holder;
    }

    public static TextViewHolder createView(ViewGroup contentView, @StringRes int text1, String text2, @StringRes int text3, View.OnClickListener listener) {
        View view = LayoutInflater.from(contentView.getContext()).inflate(R.layout.item_text_layout_select, contentView, false);
        contentView.addView(view);
        TextViewHolder holder = new TextViewHolder(view);
        if (text1 > 0) {
            holder.mText1.setText(text1);
        }

        holder.mText2.setText(text2);
        // The third view is always shown here, even when text3 is 0 or less and so leaves it
        // without text from this factory.
        holder.mText3.setVisibility(View.VISIBLE);
        if (text3 > 0) {
            holder.mText3.setText(text3);
        }
        holder.itemView.setOnClickListener(listener);
        return holder;
    }

    public TextView getTextView() {
        return mText2;
    }

    public TextViewHolder setSelectable(boolean selectable) {
        getTextView().setTextIsSelectable(selectable);
        return this;
    }

    public TextView getTextView3() {
        return mText3;
    }

    public String getTitleText(){
        // TextUtils.isEmpty treats both null and zero-length text as empty, so callers always get
        // a non-null String.
        return TextUtils.isEmpty(mText1.getText()) ? "" :mText1.getText().toString();
    }

    public String getText() {
        return TextUtils.isEmpty(mText2.getText()) ? "" : mText2.getText().toString();
    }

    public String getText3(){
        return TextUtils.isEmpty(mText3.getText()) ? "" : mText3.getText().toString();
    }

    /**
     * The callback receives the holder itself, so one listener can serve several rows and tell
     * them apart.
     */
    public interface OnHolderClickListener{
        void OnClicked(TextViewHolder holder);
    }
}
