/*
 * Inflates a text field with a submit button for typing a code by hand, and appends it to a
 * parent. Callers attach the submit listener, may relabel the button, and read the entered text
 * with surrounding whitespace trimmed.
 */
package com.biz.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.biz.cddtfy.R;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * CAction: 输入二维码
 */
public class InputQrCodeViewHolder extends BaseViewHolder {

    private EditText etContent;
    private Button btnSubmit;

    public InputQrCodeViewHolder(View view) {
        super(view);
        etContent = view.findViewById(R.id.et_content);
        btnSubmit = view.findViewById(R.id.btn_submit);
    }

    /**
     * 创建viewholder
     *
     * @param parent
     * @return
     */
    public static InputQrCodeViewHolder createViewHolder(ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_input_qrcode, parent, false);
        parent.addView(rootView);
        return new InputQrCodeViewHolder(rootView);
    }

    /**
     * 获取扫描码
     *
     * @return
     */
    public String getContent() {
        // Because of the trim, input made only of spaces returns an empty string.
        return etContent.getText().toString().trim();
    }

    public void setOnSubmitClickListener(View.OnClickListener listener) {
        btnSubmit.setOnClickListener(listener);
    }

    /**
     * Despite the parameter name, this changes the submit button's label, not the input field.
     */
    public void setSearchText(String searchStr) {
        btnSubmit.setText(searchStr);
    }

}
