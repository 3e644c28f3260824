/*
 * Shows the key-attention person list as a pull-to-refresh list with no paging. A refresh,
 * including the automatic one at the end of setup, asks MainViewModel.findFocusOnList to fetch.
 * The posted personList then ends the refresh and replaces the adapter's rows.
 */
package com.biz.cddtfy.module.main;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.biz.base.adapter.CommonAdapter;
import com.biz.base.fragment.BaseListFragment;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.FocusOnPersonEntity;

//重点关注人员
public class FocusOnPersonListFragment extends BaseListFragment<MainViewModel> {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model has to exist before onViewCreated, which reads mViewModel.
        initViewModel(MainViewModel.class);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("重点关注人员");

        mSuperRefreshManager.getRecyclerView()
                .setAdapter(mAdapter = new CommonAdapter<FocusOnPersonEntity>(R.layout.item_focus_person_layout, (helper, item) -> {
                    helper.setText(R.id.tvName, item.nickName)
                            .setText(R.id.tvTime, item.staffMobile)
                            .setText(R.id.tvAddress, item.organization)
                            .setText(R.id.tvDetails, item.details);
                }));
        mSuperRefreshManager.addDefaultItemDecoration(1);
        // Load-more is off because findFocusOnList sends no page number, so each refresh returns
        // the whole list.
        mSuperRefreshManager.setEnableLoadMore(false);
        mSuperRefreshManager.setEnableRefresh(true);
        mSuperRefreshManager.setOnRefreshListener(refreshLayout -> {
            mViewModel.findFocusOnList();
        });
        mViewModel.personList.observe(this, personEntities -> {
            mSuperRefreshManager.finishRefresh();
            mAdapter.setNewData(personEntities);
        });

        // autoRefresh runs the refresh listener above, so the first fetch takes the same path as a
        // pull by the user.
        mSuperRefreshManager.autoRefresh();
    }
}
