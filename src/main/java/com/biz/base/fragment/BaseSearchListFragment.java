/*
 * Paged-list base with a search bar above the list. onCreateView inflates search_recyclerview and
 * looks up the input, search icon, header container, search frame and bottom button, and
 * onViewCreated then attaches listeners to the icon and the input. A tap on the icon or an Enter
 * key event hides the keyboard and passes the current text to the subclass's doSearch. It inherits
 * the refresh manager and page counter from BaseListLifecycleFragment. It also adds a static list
 * filter and an error handler that stops load-more and refresh.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.biz.base.BaseViewModel;
import com.biz.core.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.google.common.base.Predicate;

import java.util.ArrayList;
import java.util.List;

/**
 * 头部含有搜索框的列表  在头部使用搜索框
 */
public abstract class BaseSearchListFragment<T extends BaseViewModel> extends BaseListLifecycleFragment<T> {

    protected LinearLayout mLinearLayout;
    protected AppCompatImageView mBtnSearch;
    protected EditText mEtSearch;
    protected FrameLayout mLayout;
    protected Button mBottomButton;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike the plain list bases, views are looked up here, so they are available before
        // onViewCreated runs.
        View mView = inflater.inflate(R.layout.search_recyclerview, container, false);

        mEtSearch = (EditText) mView.findViewById(R.id.edit_search);
        mBtnSearch = (AppCompatImageView) mView.findViewById(R.id.btn_search);
        //头部初始化
        mLinearLayout = (LinearLayout) mView.findViewById(R.id.linear_layout);
        mLayout = (FrameLayout) mView.findViewById(R.id.layout);
        mBottomButton = (Button) mView.findViewById(R.id.btn);
        return mView;
    }

    /**
     * 隐藏搜索框
     */
    protected void hiddenSearchView() {
        // mLayout is null before onCreateView, so the call then does nothing.
        if (mLayout != null) {
            mLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The icon and input were bound in onCreateView, which runs before onViewCreated, so both
        // listeners attach to live views.
        mBtnSearch.setOnClickListener(v -> {
            if (getActivity() != null) {
                KeyboardUtils.hideSoftInput(getActivity());
            }
            doSearch(getKeyWord());
        });

        mEtSearch.setOnKeyListener((v, keyCode, event) -> {
            // Only the key code is checked, not the event action, so any event carrying the Enter
            // code starts a search.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (getActivity() != null) {
                    KeyboardUtils.hideSoftInput(getActivity());
                }
                doSearch(getKeyWord());
            }
            // Returning false leaves the event unconsumed, so the EditText still performs its
            // normal key handling.
            return false;
        });
    }

    protected abstract void doSearch(String keyWord);

    protected String getKeyWord() {
        // Returns an empty string rather than null when the field holds no text.
        return (TextUtils.isEmpty(mEtSearch.getText()) ? "" : mEtSearch.getText().toString());
    }

    /**
     * Builds a new list of the elements the Guava predicate accepts, in their original order. A
     * null target gives an empty list, not null.
     */
    public static <T> List<T> filterIt(List<T> target, Predicate<T> predicate) {
        List<T> result = new ArrayList<T>();
        if (target != null) {
            for (T element : target) {
                if (predicate.apply(element)) {
                    result.add(element);
                }
            }
        }
        return result;
    }


    @Override
    public void error(String msg) {
        super.error(msg);
        dismissProgressView();
        // Hides the progress view and ends both the load-more and refresh animations, the same as
        // the other list bases but in the opposite order.
        if (mSuperRefreshManager != null) {
            mSuperRefreshManager.finishLoadmore();
            mSuperRefreshManager.finishRefresh();
        }
    }
}
