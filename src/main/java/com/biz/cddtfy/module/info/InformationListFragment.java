/*
 * Lists notices with pull-to-refresh. A refresh asks InfoViewModel for the notice list, and the
 * infos observer ends the refresh and replaces the adapter's data. Tapping a row opens
 * InformationDetailFragment with that row's InfoEntity. The view model is created in onAttach, so
 * it exists before onViewCreated wires the observer and the refresh listener to it.
 */
package com.biz.cddtfy.module.info;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.biz.base.adapter.CommonAdapter;
import com.biz.base.fragment.BaseListFragment;
import com.biz.base.fragment.IntentBuilder;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.InfoEntity;
import com.biz.util.RxUtil;

/**
 * 信息公示列表 界面
 */
public class InformationListFragment extends BaseListFragment<InfoViewModel> {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(InfoViewModel.class);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getIntent().getStringExtra("KEY_TITLE"));

        // Each row shows the notice name and its createTimestamp as given, with no date
        // formatting.
        mAdapter = new CommonAdapter<InfoEntity>(R.layout.item_information_layout, (helper, data) -> {
            helper.setText(R.id.mTextView1, data.infoName)
                    .setText(R.id.mTextView2, data.createTimestamp);

            // The click subscription is made when a row is bound, and it captures that row's
            // entity for the detail screen.
            RxUtil.click(helper.itemView)
                    .subscribe(o -> {
                        IntentBuilder.Builder()
                                .putExtra("KEY_DATA", data)
                                .startParentActivity(getActivity(), InformationDetailFragment.class);
                    });
        });

        mSuperRefreshManager.getRecyclerView().setAdapter(mAdapter);
        mSuperRefreshManager.addDefaultItemDecoration(1);
        // Load-more stays off; the notice request sends no paging parameters, so a refresh is the
        // only way to reload.
        mSuperRefreshManager.setEnableLoadMore(false);
        mSuperRefreshManager.setEnableRefresh(true);
        mSuperRefreshManager.setOnRefreshListener(refreshLayout -> mViewModel.findNoticeList());

        // Ending the refresh here covers only successful replies; an error reply goes to sendError
        // and does not post infos.
        mViewModel.infos.observe(this, inforEntities -> {
            mSuperRefreshManager.finishRefresh();
            mAdapter.setNewData(inforEntities);
        });

        // Starts the first load on entry, since nothing else in this screen calls findNoticeList.
        mSuperRefreshManager.autoRefresh();
    }

}
