/*
 * Builds a titled row with an add button and an AutoLabelUI label area, and appends it to a parent
 * container in one static call. The factory sends the add button's clicks through RxUtil.click to
 * a caller-supplied Action1. The holder forwards label-removal callbacks from AutoLabelUI to
 * whichever listener was set last. Touches on the label area stop ancestors from intercepting, so
 * it can be scrolled or tapped inside a scrolling parent.
 */
package com.biz.holder;

import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.base.viewholder.CommonViewHolder;
import com.biz.cddtfy.R;
import com.biz.util.RxUtil;
import com.biz.widget.autolabelui.AutoLabelUI;

import rx.functions.Action1;

public class AddObjViewHolder extends CommonViewHolder {
    AppCompatImageView btnAddUser;
    TextView title;
    public AutoLabelUI autoLabelUI;

    public AddObjViewHolder(View itemView) {
        super(itemView);
        btnAddUser = itemView.findViewById(R.id.btnAddUser);
        title = itemView.findViewById(R.id.title);
        autoLabelUI = itemView.findViewById(R.id.autoLabelUI);
        // Asking the parent not to intercept keeps a scrolling ancestor from taking the gesture,
        // and returning false still lets the label view handle the touch itself.
        autoLabelUI.setOnTouchListener((v, event) -> {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });

        // The listener field is read when a label is removed, so a listener set after construction
        // still gets every later removal. With none set, removals are not forwarded.
        autoLabelUI.setOnRemoveLabelListener((v, o) -> {
            if (onRemoveLabelListener != null) {
                onRemoveLabelListener.onRemoveLabel(v, o);
            }
        });
    }

    AutoLabelUI.OnRemoveLabelListener onRemoveLabelListener;

    public AddObjViewHolder setOnRemoveLabelListener(AutoLabelUI.OnRemoveLabelListener onRemoveLabelListener) {
        this.onRemoveLabelListener = onRemoveLabelListener;
        return this;
    }

    /**
     * Inflates with attach set to false and then adds the view explicitly, so the row is appended
     * after the parent's existing children.
     */
    public static AddObjViewHolder createView(ViewGroup parent, @StringRes int titleRes, Action1 action1) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add_object, parent, false);
        parent.addView(rootView);
        AddObjViewHolder addObjViewHolder = new AddObjViewHolder(rootView);
        RxUtil.click(addObjViewHolder.btnAddUser).subscribe(action1);
        addObjViewHolder.title.setText(titleRes);
        return addObjViewHolder;
    }

    /**
     * Does the same as the resource-id factory but takes literal title text.
     */
    public static AddObjViewHolder createView(ViewGroup parent, String titleRes, Action1 action1) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add_object, parent, false);
        parent.addView(rootView);
        AddObjViewHolder addObjViewHolder = new AddObjViewHolder(rootView);
        RxUtil.click(addObjViewHolder.btnAddUser).subscribe(action1);
        addObjViewHolder.title.setText(titleRes);
        return addObjViewHolder;
    }

    public AddObjViewHolder setTitle(@StringRes int titleRes) {
        title.setText(titleRes);
        return this;
    }

    /**
     * Reads the displayed text, so it reflects setTitle or the title passed to either factory.
     */
    public String getTitle() {
        return title.getText().toString();
    }
}
