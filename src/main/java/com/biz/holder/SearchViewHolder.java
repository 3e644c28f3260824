/*
 * Inflates a search bar with a text field and a search button and appends it to a parent. Callers
 * can attach a button listener and read the trimmed query. It takes its layout and ids from the
 * com.biz.core R class rather than the app's.
 */
package com.biz.holder;

import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.biz.core.R;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * CAction: 搜索条
 */
public class SearchViewHolder extends BaseViewHolder {

    private EditText edit_search;
    private AppCompatImageView btn_search;

    public SearchViewHolder(View view) {
        super(view);
        edit_search = view.findViewById(R.id.edit_search);
        btn_search = view.findViewById(R.id.btn_search);
    }

    /**
     * 创建viewholder
     *
     * @param parent
     * @return
     */
    public static SearchViewHolder createViewHolder(ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_layout, parent, false);
        parent.addView(rootView);
        return new SearchViewHolder(rootView);
    }

    /**
     * 获取搜索内容
     *
     * @return
     */
    public String getSearchText() {
        // Whitespace-only input gives an empty string, so callers can check for an empty query
        // directly.
        return edit_search.getText().toString().trim();
    }

    public void setOnBtnClickListener(View.OnClickListener listener) {
        btn_search.setOnClickListener(listener);
    }

}
