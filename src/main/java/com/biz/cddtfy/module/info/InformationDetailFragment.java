/*
 * Shows one notice passed in as a parcelable under KEY_DATA: its name becomes the screen title,
 * its text fills a scrollable text view, and the button closes the screen.
 */
package com.biz.cddtfy.module.info;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.biz.base.fragment.BaseLiveDataFragment;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.InfoEntity;
import com.biz.util.RxUtil;

/**
 * 信息公示详情 界面
 */
public class InformationDetailFragment extends BaseLiveDataFragment {

    TextView mTextView;

    Button mButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_information_detail_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The key must match the one InformationListFragment puts; without the extra, the title
        // and text keep whatever the layout gives them.
        InfoEntity data = getIntent().getParcelableExtra("KEY_DATA");
        mTextView = view.findViewById(R.id.mTextView);
        // Lets long notice text scroll inside the TextView itself instead of being cut off at the
        // view's bounds.
        mTextView.setMovementMethod(ScrollingMovementMethod.getInstance());

        mButton = view.findViewById(R.id.mButton);

        if (data != null) {
            setTitle(data.infoName);
            mTextView.setText(data.infoText);
        }

        // Each click on the button finishes the screen.
        RxUtil.click(mButton).subscribe(o -> finish());
    }
}
