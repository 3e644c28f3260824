/*
 * Shows one notice in full. The HomeNoticeEntity passed in the "KEY_DATA" extra supplies the
 * title, the creation time and the body text.
 */
package com.biz.cddtfy.module.notice;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.base.fragment.BaseLiveDataFragment;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.HomeNoticeEntity;

/**
 * 公告详情页面
 */
public class NoticeDetailFragment extends BaseLiveDataFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notice_detail_layout, container, false);
    }

    TextView mTextView, mTextTime, mTextTitle;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The opener must set this extra; a missing one makes entity null, and the setText calls
        // below would throw.
        HomeNoticeEntity entity = getIntent().getParcelableExtra("KEY_DATA");

        mTextView = view.findViewById(R.id.mTextView);
        mTextTime = view.findViewById(R.id.mTextTime);
        mTextTitle = view.findViewById(R.id.mTextTitle);
        // A scrolling movement method lets the body TextView scroll long text by itself.
        mTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        setTitle("公告详情");
        mTextTitle.setText(entity.title);
        mTextTime.setText(entity.createTime);
        mTextView.setText(entity.content);
    }
}
