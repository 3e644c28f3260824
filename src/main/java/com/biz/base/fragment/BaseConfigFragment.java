/*
 * A fragment base that inflates one fixed scrollable linear layout and hands its containers to
 * subclasses, which gather CommonViewHolder instances through addHolder. The view fields stay null
 * until onCreateView has run, so subclasses should touch them only after that. Error reports also
 * hide the progress view.
 */
package com.biz.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.biz.base.BaseViewModel;
import com.biz.base.viewholder.CommonViewHolder;
import com.biz.core.R;
import com.biz.util.Lists;

import java.util.List;

public abstract class BaseConfigFragment<T extends BaseViewModel>
        extends BaseLiveDataFragment<T>
{
    protected NestedScrollView mScrollContainer;
    protected LinearLayout mLinearLayout;
    protected LinearLayout mLlContent;
    /**
     * Created with the fragment, so holders can be added before the view exists; they accumulate
     * in call order.
     */
    protected List<CommonViewHolder> mHolders = Lists.newArrayList();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_linear_layout, container, false);

        mLinearLayout = view.findViewById(R.id.linear_layout);
        mLlContent = view.findViewById(R.id.ll_content);
        mScrollContainer = view.findViewById(R.id.scroll_container);
        return view;
    }

    protected void addHolder(CommonViewHolder holder)
    {
        mHolders.add(holder);
    }

    @Override
    public void error(String message)
    {
        // The parent's handling runs before the progress view is dismissed.
        super.error(message);
        dismissProgressView();
    }

}
