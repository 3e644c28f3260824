/*
 * Shows the complaint records of the person held in the view model's detail as a list, one of the
 * pages in the person detail tabs. Each time detail emits, a fresh adapter is built from its
 * complaint list, and the empty view is shown when that list is empty.
 */
package com.biz.cddtfy.module.personsearch;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.biz.base.fragment.BaseListFragment;
import com.biz.cddtfy.R;
import com.biz.cddtfy.module.complaints.ComplaintsAdapter;
import com.biz.util.Lists;

public class ComplaintListFragment extends BaseListFragment<PersonSearchViewModel> {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fragment makes no request of its own; it only reacts to values posted to detail.
        initViewModel(PersonSearchViewModel.class, false);
        mViewModel.detail.observe(this, data -> {
            // A new adapter is set on every emission, so a repeated detail replaces the list
            // instead of adding to it.
            mSuperRefreshManager.setAdapter(new ComplaintsAdapter(data.complaintRecordRespDtoList));
            mSuperRefreshManager.setEmptyVisibility(Lists.isEmpty(data.complaintRecordRespDtoList));
            // The empty-view button is turned off because this list has no reload of its own to
            // run.
            mSuperRefreshManager.setEnableEmptyButton(false);
        });
    }
}
