/*
 * Builds a titled two-option row from holder_text_radio and attaches it to a parent. The choice is
 * encoded as 1 for the yes button, 0 for the no button and -1 for neither. setCheckIndex writes
 * that code, getCheckStatus reads it, and setOnSelectListener reports new selections through
 * OnRadioSelectListener.
 */
package com.biz.cddtfy.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.biz.cddtfy.R;
import com.chad.library.adapter.base.BaseViewHolder;

public class TextRadioViewHolder extends BaseViewHolder {
    private TextView tvTitle;
    private RadioButton radioButtonYes;
    private RadioButton radioButtonNo;
    private TextView tvMust;


    public TextRadioViewHolder(View itemView) {
        super(itemView);
        tvMust = (TextView) itemView.findViewById(R.id.must);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        radioButtonYes = (RadioButton) itemView.findViewById(R.id.radio_yes);
        radioButtonNo = (RadioButton) itemView.findViewById(R.id.radio_no);
    }

    public static TextRadioViewHolder createViewHolder(ViewGroup parentView, String title, boolean isMust) {
        final View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.holder_text_radio, parentView, false);
        parentView.addView(view);
        TextRadioViewHolder holder = new TextRadioViewHolder(view);
        holder.tvTitle.setText(title);
        if (isMust) {
            holder.tvMust.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    public void setOnSelectListener(OnRadioSelectListener listener){
        // Each listener reacts only when its button becomes checked, so unchecking is ignored. A
        // programmatic setChecked, including one from setCheckIndex, also fires it, so set the
        // listener after restoring a saved value if that callback is unwanted.
        radioButtonYes.setOnCheckedChangeListener((buttonView, isChecked)->{
            if (isChecked){
                listener.onSelect(1);
            }
        });
        radioButtonNo.setOnCheckedChangeListener((buttonView, isChecked)->{
            if (isChecked){
                listener.onSelect(0);
            }
        });
    }

    public void setItemText(String yesText, String noText) {
        radioButtonYes.setText(yesText);
        radioButtonNo.setText(noText);
    }

    /**
     * Yes is tested first, so if both buttons were checked the result would be 1.
     */
    public int getCheckStatus() {
        if (radioButtonYes.isChecked()){
            return 1;
        }
        if (radioButtonNo.isChecked()){
            return 0;
        }
        return -1;
    }

    public void setCheckIndex(String content) {
        try {
            // Integer.valueOf throws on null or non-numeric text, and the empty catch then leaves
            // the buttons as they were. Numbers other than 0 and 1, such as 2, are also ignored.
            int index = Integer.valueOf(content);
            if (index == 1){
                radioButtonYes.setChecked(true);
            }else if (index == 0){
                radioButtonNo.setChecked(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Disables both buttons when true; false does nothing, so this cannot re-enable them.
     */
    public void onlyShow(boolean isOnlyShow) {
        if (isOnlyShow) {
            radioButtonNo.setEnabled(false);
            radioButtonYes.setEnabled(false);
        }
    }

    /**
     * Receives 1 when the yes button becomes checked and 0 when the no button does.
     */
    public interface OnRadioSelectListener{
        void onSelect(int index);
    }
}
