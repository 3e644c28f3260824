/*
 * Search-list base with a spinner-style button beside the search input. onCreateView inflates
 * spinner_search_recyclerview and binds the input, search icon, header container, spinner button
 * and extra button. onViewCreated then routes icon taps and Enter key events to doSearch with the
 * current text, and spinner taps to onSpinnerClicked. Subclasses use the spinner text and hint
 * setters to reflect the chosen option. error stops refresh and load-more like the other list
 * bases.
 */
package com.biz.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.biz.base.BaseViewModel;
import com.biz.core.R;
import com.biz.util.RxUtil;
import com.blankj.utilcode.util.KeyboardUtils;

/**
 * 搜索列表
 */
public abstract class BaseSpinnerSearchListFragment<T extends BaseViewModel> extends BaseListLifecycleFragment<T> {

    protected LinearLayout mLinearLayout;
    protected AppCompatImageView mBtnSearch;
    protected EditText mEtSearch;
    protected Button mSpinner;
    protected Button mButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.spinner_search_recyclerview, container, false);
        mEtSearch = (EditText) mView.findViewById(R.id.edit_search);
        mBtnSearch = (AppCompatImageView) mView.findViewById(R.id.btn_search);
        mLinearLayout = (LinearLayout) mView.findViewById(R.id.linear_layout);
        // The spinner is a plain Button. Its label holds the chosen value, read back by
        // getSpinnerText.
        mSpinner = (Button) mView.findViewById(R.id.spinner);
        mButton = (Button) mView.findViewById(R.id.btn);
        return mView;
    }

    public void setSpinnerText(String spinnerText) {
        // A null label is ignored so the button keeps its current text. Calls before onCreateView
        // are ignored as well.
        if (mSpinner != null && spinnerText != null) {
            mSpinner.setText(spinnerText);
        }
    }

    public String getSpinnerText() {
        // Returns an empty string before the view exists instead of failing on a null button.
        if (mSpinner != null) {
            return mSpinner.getText().toString();
        } else {
            return "";
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBtnSearch.setOnClickListener(v -> {
            if (getActivity() != null) {
                KeyboardUtils.hideSoftInput(getActivity());
            }
            doSearch(getKeyWord());
        });

        // Any key event with the Enter code triggers a search. Returning false lets the EditText
        // still handle the key.
        mEtSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (getActivity() != null) {
                    KeyboardUtils.hideSoftInput(getActivity());
                }
                doSearch(getKeyWord());
            }
            return false;
        });

        // Each tap emitted by RxUtil.click on the spinner button calls the subclass's
        // onSpinnerClicked.
        RxUtil.click(mSpinner).subscribe(o -> {
            onSpinnerClicked();
        });
    }

    public abstract void onSpinnerClicked();

    public abstract void doSearch(String content);

    @Override
    public void error(String msg) {
        super.error(msg);
        dismissProgressView();
        // Guards against an error that arrives before onViewCreated has created the manager.
        if (mSuperRefreshManager != null) {
            mSuperRefreshManager.finishRefresh();
            mSuperRefreshManager.finishLoadmore();
        }
    }

    public String getSearchWord() {
        // Returns an empty string instead of null when the input is empty.
        return TextUtils.isEmpty(mEtSearch.getText()) ? "" : mEtSearch.getText().toString();
    }

    public String getKeyWord() {
        // Same text as getSearchWord. This is what both search listeners pass to doSearch.
        return getSearchWord();
    }

    public void setSearchHint(String hint) {
        if (mEtSearch != null) {
            // A null or empty hint clears the hint instead of setting null.
            mEtSearch.setHint(TextUtils.isEmpty(hint) ? "" : hint);
        }
    }

}
