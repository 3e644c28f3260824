/*
 * Builds a titled row with two tappable slots, each showing a selected text, and appends it to a
 * parent. Taps on either slot go to one listener along with the slot number, 1 or 2. Callers write
 * the chosen text back with setContent using the same number and read it with getContent.
 * isSelectTwo reports whether both slots hold text.
 */
package com.biz.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.cddtfy.R;
import com.chad.library.adapter.base.BaseViewHolder;

public class TextSelectTwoViewHolder extends BaseViewHolder {

    private TextView tvTitle;
    private LinearLayout llSelect1;
    private LinearLayout llSelect2;
    private TextView tvContent1;
    private TextView tvContent2;

    private OnSelectClickListener listener;

    //选择
    public interface OnSelectClickListener {
        /**
         * position is the slot number, 1 or 2, not a list position.
         */
        void onSelect(View view, int position);
    }

    /**
     * Each call replaces the click handlers on both slots, so only the latest listener gets taps.
     */
    public void setOnSelectListener(OnSelectClickListener listener) {
        this.listener = listener;
        llSelect1.setOnClickListener(v -> {
            //view,selectIndex
            listener.onSelect(v, 1);
        });
        llSelect2.setOnClickListener(v -> {
            //view,selectIndex
            listener.onSelect(v, 2);
        });
    }

    public TextSelectTwoViewHolder(View view) {
        super(view);
        tvTitle = view.findViewById(R.id.tv_title);
        llSelect1 = view.findViewById(R.id.ll_select_1);
        llSelect2 = view.findViewById(R.id.ll_select_2);
        tvContent1 = view.findViewById(R.id.tv_content_1);
        tvContent2 = view.findViewById(R.id.tv_content_2);
    }

    public static TextSelectTwoViewHolder createViewHolder(ViewGroup parent, String title) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_text_two_select, parent, false);
        parent.addView(view);
        TextSelectTwoViewHolder textSelectTwoViewHolder = new TextSelectTwoViewHolder(view);
        textSelectTwoViewHolder.tvTitle.setText(title);

        return textSelectTwoViewHolder;
    }

    /**
     * 设置内容
     *
     * @param index
     * @param content
     */
    public void setContent(int index, String content) {
        // Indexes other than 1 and 2 are ignored.
        switch (index) {
            case 1:
                tvContent1.setText(content);
                break;
            case 2:
                tvContent2.setText(content);
                break;
        }
    }

    /**
     * 获取内容
     *
     * @param index
     * @return
     */
    public String getContent(int index) {
        // Any index other than 1 or 2 returns an empty string.
        switch (index) {
            case 1:
                return tvContent1.getText().toString();
            case 2:
                return tvContent2.getText().toString();
            default:
                return "";
        }
    }

    /**
     * 是否2个都已经选择了
     *
     * @return
     */
    public boolean isSelectTwo() {
        // True only when both slots hold non-empty text; for example, contents "A" and "" give
        // false.
        return !TextUtils.isEmpty(tvContent1.getText().toString()) && !TextUtils.isEmpty(tvContent2.getText().toString());
    }

}
