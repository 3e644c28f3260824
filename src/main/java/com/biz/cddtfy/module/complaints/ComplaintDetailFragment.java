/*
 * Shows one complaint with its thread of replies. onViewCreated reads the complaint id from the
 * KEY_ID string extra and asks ComplaintsViewModel.getComplaint for the detail. It then binds the
 * header through ComplaintsAdapter.ViewHolder and lists the replies with ReplyAdapter. Each
 * reply's note can be expanded or collapsed on its own.
 */
package com.biz.cddtfy.module.complaints;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.base.adapter.BaseRecyclerViewAdapter;
import com.biz.base.fragment.BaseLiveDataFragment;
import com.biz.base.viewholder.CommonViewHolder;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.ComplaintCallbackEntity;

/**
 * 投诉回复Fragment
 */
public class ComplaintDetailFragment extends BaseLiveDataFragment<ComplaintsViewModel> {

    RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_complaint_reply, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("投诉回复");
        initViewModel(ComplaintsViewModel.class);

        String id = getIntent().getStringExtra("KEY_ID");
        recyclerView = findViewById(R.id.recyclerView);

        // The list-row ViewHolder is built on the whole fragment view, so fragment_complaint_reply
        // must contain the same view ids that ViewHolder looks up.
        ComplaintsAdapter.ViewHolder holder = new ComplaintsAdapter.ViewHolder(view);

        showProgressView();
        mViewModel.getComplaint(id, responseJson -> {
            // The progress view is dismissed before the result is checked, so it closes on both
            // success and error.
            dismissProgressView();
            if (responseJson.isOk()) {
                holder.bind(responseJson.data);
                ReplyAdapter replyAdapter = new ReplyAdapter();
                replyAdapter.setList(responseJson.data.complaintRecordCallBackDTOList);
                recyclerView.setAdapter(replyAdapter);
            } else {
                error(responseJson.msg);
            }
        });
    }


    class ReplyAdapter extends BaseRecyclerViewAdapter<ComplaintCallbackEntity> {
        @NonNull
        @Override
        public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CommonViewHolder(inflater(R.layout.item_complaint_reply, parent));
        }

        @Override
        public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
            ComplaintCallbackEntity data = getItem(position);
            holder.setTextView(R.id.tv_reDate, data.time);
            holder.setTextView(R.id.tv_reName, data.userName);
            holder.setTextView(R.id.note, data.content);

            TextView tv_expand=holder.findViewById(R.id.tv_expand);
            // The expanded flag lives on the entity, so it survives view recycling. Tapping flips
            // it and notifyItemChanged rebinds only this row: for example, false becomes true, the
            // note turns visible and the label reads 收起.
            tv_expand.setText(data.isExpand?"收起":"展开");
            holder.setViewVisible(R.id.note,data.isExpand?View.VISIBLE:View.GONE);
            tv_expand.setOnClickListener(v -> {
                data.isExpand=!data.isExpand;
                notifyItemChanged(position);
            });
        }
    }

}
