/*
 * Builds a bar of up to three selector controls inside an inner LinearLayout: two single-value
 * TextSelectViewHolder rows and one two-value TextSelectTwoViewHolder. Each control is created
 * only when its title is non-empty. getContent and getSelectViewHolder map index numbers to those
 * controls. Depending on the factory used, the bar itself is either returned unattached or
 * appended to the parent.
 */
package com.biz.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.biz.cddtfy.R;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * CAction: 带有文本的选择条
 */
public class SearchSelectViewHolder extends BaseViewHolder {

    private LinearLayout llContent;

    private TextSelectViewHolder selectViewHolder1;
    private TextSelectViewHolder selectViewHolder2;
    private TextSelectTwoViewHolder selectTwoViewHolder;

    public SearchSelectViewHolder(View view) {
        super(view);

        llContent = view.findViewById(R.id.ll_content);
    }

    /**
     * Returns the holder without attaching its view, so the caller must add it to a container.
     */
    public static SearchSelectViewHolder createViewHolder(ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_three_search, parent, false);
        return new SearchSelectViewHolder(rootView);
    }

    public static SearchSelectViewHolder createViewHolder(ViewGroup parent, boolean isAddView) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_three_search, parent, false);
        // With isAddView false, this behaves the same as the one-argument factory.
        if (isAddView) {
            parent.addView(rootView);
        }
        return new SearchSelectViewHolder(rootView);
    }

    /**
     * 设置内容
     *
     * @param title1
     * @param onSelectClick1
     * @param title2
     * @param onSelectClick2
     * @param title3 为空则没有第三个
     */
    public void setSearchViewContent(String title1, TextSelectViewHolder.OnSelectClickListener onSelectClick1, String title2, TextSelectViewHolder.OnSelectClickListener onSelectClick2, String title3, TextSelectTwoViewHolder.OnSelectClickListener onSelectClick3) {
        //第一个
        if (!TextUtils.isEmpty(title1)) {
            // Controls are added to llContent in call order. An empty or null title skips its
            // control and leaves its field unchanged, which is null on the first call.
            selectViewHolder1 = TextSelectViewHolder.createViewHolder(llContent, title1, onSelectClick1);
        }

        //第二个
        if (!TextUtils.isEmpty(title2)) {
            selectViewHolder2 = TextSelectViewHolder.createViewHolder(llContent, title2, onSelectClick2);
        }

        //第三个
        if (!TextUtils.isEmpty(title3)) {
            selectTwoViewHolder = TextSelectTwoViewHolder.createViewHolder(llContent, title3);
            // The third control's listener is set separately because its factory takes only the
            // title.
            selectTwoViewHolder.setOnSelectListener(onSelectClick3);
        }
    }

    /**
     * 获取内容
     *
     * @param index
     * @return
     */
    public String getContent(int index) {
        // Indexes 3 and 4 both read the two-value control, from its first and second slots. Any
        // index outside 1 to 4 gives an empty string.
        switch (index) {
            case 1:
                return selectViewHolder1.getContent();
            case 2:
                return selectViewHolder2.getContent();
            case 3:
                return selectTwoViewHolder.getContent(1);
            case 4:
                return selectTwoViewHolder.getContent(2);
            default:
                return "";
        }
    }

    /**
     * Index 3 returns the two-value holder. Any other index outside 1 to 3 returns null, and so
     * does an index whose control was never created.
     */
    public BaseViewHolder getSelectViewHolder(int index){
        switch (index){
            case 1:
                return selectViewHolder1;
            case 2:
                return selectViewHolder2;
            case 3:
                return selectTwoViewHolder;
        }
        return null;
    }

}
