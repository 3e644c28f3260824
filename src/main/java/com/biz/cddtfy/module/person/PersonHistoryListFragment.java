/*
 * Lists earlier person-entry records 20 per page, with pull-to-refresh and load-more. The page
 * field drives both the request and where results go: page 1 replaces the rows, and later pages
 * append. Tapping a row reopens PersonInputFragment with KEY_FLAG set to true and the record's
 * basicInformationId.
 */
package com.biz.cddtfy.module.person;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.biz.base.adapter.CommonAdapter;
import com.biz.base.fragment.BaseListFragment;
import com.biz.base.fragment.IntentBuilder;
import com.biz.cddtfy.R;
import com.biz.util.TimeUtil;

public class PersonHistoryListFragment extends BaseListFragment<PersonViewModel> {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(PersonViewModel.class);
    }

    /**
     * The current page, counted from 1. It resets to 1 on refresh and goes up just before a
     * load-more request.
     */
    private int page = 1;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("防控信息录入列表");
        // The first request goes out before the adapter and observer exist. LiveData hands its
        // latest value to an observer once that observer is active, so the result still reaches
        // bindData.
        findData();
        initView();
        bindData();
    }

    private void bindData() {
        mViewModel.getPersonHistoryList().observe(this, temperatureListEntity -> {
            // Both finish calls run on every result, so whichever indicator is active stops.
            dismissProgressView();
            mSuperRefreshManager.finishLoadmore();
            mSuperRefreshManager.finishRefresh();
            if (page == 1) {
                mAdapter.setNewData(temperatureListEntity);
            } else {
                mAdapter.addData(temperatureListEntity);
            }
        });
    }

    private void initView() {
        mAdapter = new CommonAdapter<PersonHistoryEntity.Item>(R.layout.item_person_history, (helper, item) -> {
            helper.setText(R.id.tv_1, TimeUtil.formatDate(item.getInformationCreateDate()));
            helper.setText(R.id.tv_2, item.getName());
            helper.setText(R.id.tv_3, item.getTel());
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            PersonHistoryEntity.Item item = (PersonHistoryEntity.Item) adapter.getData().get(position);
            IntentBuilder.Builder()
                    .putExtra("KEY_FLAG", true)
                    .putExtra("KEY_ID", item.getBasicInformationId())
                    .startParentActivity(getActivity(), PersonInputFragment.class);
        });
        mSuperRefreshManager.setAdapter(mAdapter);
        mSuperRefreshManager.setEnableRefresh(true);
        mSuperRefreshManager.setEnableLoadMore(true);
        mSuperRefreshManager.setOnRefreshListener(refreshLayout -> {
            page = 1;
            findData();
        });
        // Example: after two full pages the adapter holds 40 rows, and 2 * 20 == 40, so page 3 is
        // requested. With 35 rows the check fails and load-more simply ends.
        mSuperRefreshManager.setOnLoadMoreListener(refreshLayout -> {
            // a page shorter than 20 items means there is nothing more to load
            if (page * 20 != mAdapter.getData().size()) {
                mSuperRefreshManager.finishLoadmore();
            } else {
                page++;
                findData();
            }
        });
    }

    private void findData() {
        showProgressView();
        mViewModel.findPersonHistoryList(page);
    }
}
