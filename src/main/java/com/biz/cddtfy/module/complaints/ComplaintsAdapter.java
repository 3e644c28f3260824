/*
 * Displays complaint rows in a RecyclerView and opens ComplaintDetailFragment when a row is
 * tapped. The adapter keeps the list reference it was given, so ComplaintsFragment changes that
 * list in place and then notifies the adapter. The static ViewHolder is public and is also used by
 * the detail screen to show a single complaint.
 */
package com.biz.cddtfy.module.complaints;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.base.fragment.IntentBuilder;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.ComplaintsListEntity;

import java.util.List;

public class ComplaintsAdapter extends RecyclerView.Adapter<ComplaintsAdapter.ViewHolder> {
    private List<ComplaintsListEntity> list;

    public ComplaintsAdapter(List<ComplaintsListEntity> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_complaints, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.bind(list.get(position));
        holder.itemView.setOnClickListener(x -> {
            // The id is turned into a String with +"" because the detail screen reads it with
            // getStringExtra, which returns null for an extra of another type. The item's context
            // is cast to Activity so that the host can be started.
            IntentBuilder.Builder().putExtra("KEY_ID", list.get(position).id+"")
                    .startParentActivity((Activity) holder.itemView.getContext(), ComplaintDetailFragment.class);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView complaintType;
        TextView tv_complaintDate;
        TextView tv_content;
        TextView tv_name;
        TextView tv_line;

        public ViewHolder(View itemView) {
            super(itemView);
            complaintType = itemView.findViewById(R.id.tv_complaintType);
            tv_complaintDate = itemView.findViewById(R.id.tv_complaintDate);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_name = itemView.findViewById(R.id.tv_complaintName);
            tv_line = itemView.findViewById(R.id.tv_line);
        }

        /**
         * The status color depends on complaintSolveType, compared ignoring case: UNANSWERED,
         * REPLIED and SOLVED each get their own color, and any other value leaves the text color
         * unchanged.
         */
        public void bind(ComplaintsListEntity complaintsListEntity) {
            complaintType.setText(complaintsListEntity.complaintType);

            if ("UNANSWERED".equalsIgnoreCase(complaintsListEntity.complaintSolveType)) {
                complaintType.setTextColor(Color.parseColor("#FB4D4C"));
            } else if ("REPLIED".equalsIgnoreCase(complaintsListEntity.complaintSolveType)) {
                complaintType.setTextColor(Color.parseColor("#F0A42E"));
            }

            if ("SOLVED".equalsIgnoreCase(complaintsListEntity.complaintSolveType)) {
                complaintType.setTextColor(Color.parseColor("#00CBAC"));
            }

            tv_complaintDate.setText(complaintsListEntity.complaintDate);
            tv_content.setText(complaintsListEntity.content);

            // Unlike the other texts, the line and user name come from getters rather than fields.
            tv_line.setText(complaintsListEntity.getLine());
            tv_name.setText(complaintsListEntity.getUserName());
        }
    }
}
