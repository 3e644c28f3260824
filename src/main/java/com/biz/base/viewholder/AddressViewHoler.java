/*
 * Wraps an inflated address row made of three labels, an edit field and a choose-address button.
 * Values are read and written by passing a view id, and createView inflates the row and attaches
 * it to the given parent before building the holder.
 */
package com.biz.base.viewholder;

import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.biz.core.R;
import com.biz.util.RxUtil;

import rx.functions.Action1;

public class AddressViewHoler extends CommonViewHolder {

    private TextView mText1;    //标题
    private TextView mText2;
    private TextView mText3;
    private EditText mEdit;
    private TextView btnChooseAddress;

    public AddressViewHoler(View view) {
        super(view);
        mText1 = (TextView) view.findViewById(R.id.text1);
        mText2 = (TextView) view.findViewById(R.id.text2);
        mText3 = (TextView) view.findViewById(R.id.text3);
        btnChooseAddress = (TextView) view.findViewById(R.id.btn_choose_address);
        mEdit = (EditText) view.findViewById(R.id.edit);
    }

    public String getTitleText() {
        // Returns an empty string instead of null when the title label has no text.
        return TextUtils.isEmpty(mText1.getText())? "" : mText1.getText().toString();
    }

    public String getText(@IdRes int resId) {
        // The id is checked against the four views in a fixed order. An id that matches none of
        // them returns an empty string, and a null text also gives an empty string.
        if (resId == mText1.getId()) {
            return mText1.getText() == null ? "" : mText1.getText().toString();
        } else if (resId == mText2.getId()) {
            return mText2.getText() == null ? "" : mText2.getText().toString();
        } else if (resId == mText3.getId()) {
            return mText3.getText() == null ? "" : mText3.getText().toString();
        } else if (resId == mEdit.getId()) {
            return mEdit.getText() == null ? "" : mEdit.getText().toString();
        } else {
            return "";
        }
    }

    public EditText getEditText() {
        return mEdit;
    }

    public void setText(@IdRes int resId, String text) {
        // An id that matches none of the four views is ignored without effect.
        if (resId == mText1.getId()) {
            mText1.setText(text);
        } else if (resId == mText2.getId()) {
            mText2.setText(text);
        } else if (resId == mText3.getId()) {
            mText3.setText(text);
        } else if (resId == mEdit.getId()) {
            mEdit.setText(text);
        }
    }

    public AddressViewHoler setBtnChooseAddressListener(Action1 action) {
        // Each call adds another subscription to the button's click stream. Nothing is subscribed
        // when the layout has no such button.
        if (btnChooseAddress != null) {
            RxUtil.click(btnChooseAddress).subscribe(action);
        }
        return this;
    }

    public String getInputText() {
        if (mEdit != null) {
            // Unlike getText, empty input gives null rather than an empty string.
            if (!TextUtils.isEmpty(mEdit.getText())) {
                return mEdit.getText().toString();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public static AddressViewHoler createView(ViewGroup root) {
        View view = LayoutInflater.from(root.getContext()).inflate(R.layout.item_address_layout, root, false);
        root.addView(view);
        return new AddressViewHoler(view);
    }
}
