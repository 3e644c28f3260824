/*
 * Renders SalaryEntity rows in a RecyclerView, one item_salary view per entry. The adapter keeps
 * the caller's list by reference, so getItemCount and bind read whatever that list holds at bind
 * time. Each holder's bind sets the month and status text, then picks the badge background and
 * which action buttons show from the entry's isPay value. It also hides the divider on the last
 * row.
 */
package com.biz.cddtfy.module.salary;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.base.fragment.IntentBuilder;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.FactorerManagerEntity;
import com.biz.cddtfy.entity.SalaryEntity;
import com.biz.util.DialogUtil;

import java.util.List;

public class SalaryAdapter extends RecyclerView.Adapter<SalaryAdapter.ViewHolder> {

    /**
     * Held by reference and must not be null, because getItemCount calls size() on it directly.
     */
    private List<SalaryEntity> list;
    private onItemClicktener onItemClicktener;

    public SalaryAdapter(List<SalaryEntity> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout's LayoutParams be resolved.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_salary,
                parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The holder reads list.get(position) itself, so position must lie within the list's
        // current size.
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClicktener(SalaryAdapter.onItemClicktener onItemClicktener) {
        this.onItemClicktener = onItemClicktener;
    }

    interface onItemClicktener {
        void itemClick(int pos, long id, FactorerManagerEntity factorerManagerEntity);
    }

    /**
     * Inner, non-static class so bind can reach the adapter's list and getItemCount.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_time;
        TextView tv_yes_no;
        TextView btnFeed;
        TextView btnOk;
        View line1;


        public ViewHolder(@NonNull View view) {
            super(view);
            // Lookups run once per holder. btnFeed is taken from R.id.btn2 and btnOk from
            // R.id.btn1.
            tv_time = view.findViewById(R.id.tv_time);
            tv_yes_no = view.findViewById(R.id.tv_yes_no);
            btnFeed = view.findViewById(R.id.btn2);
            btnOk = view.findViewById(R.id.btn1);
            line1 = view.findViewById(R.id.line1);
        }

        public void bind(int position) {
            SalaryEntity entity = list.get(position);
            // The month is shown after a fixed year prefix, so month 5 shows as "2020.5".
            tv_time.setText("2020." + entity.month);
            // Concatenating with "" turns a null isPay into the text "null" instead of throwing.
            tv_yes_no.setText("" + entity.isPay);
            // Both buttons are reset to GONE on every bind because holders are recycled, and only
            // two statuses below turn them back on. Without the reset, a reused row could keep
            // buttons from an earlier entry.
            btnOk.setVisibility(View.GONE);
            btnFeed.setVisibility(View.GONE);
            // Both dialog handlers only dismiss the dialog.
            btnOk.setOnClickListener(view -> {
                DialogUtil.createDialogView(view.getContext(), "是否确认工资已发放?",
                        (di, which) -> {
                            //取消
                            di.dismiss();
                        }, R.string.text_btn_cancel,
                        (di, which) -> {
                            //确定
                            di.dismiss();
                        }, R.string.text_btn_confirm);
            });
            btnFeed.setOnClickListener(view -> {
                // The button's context is cast to Activity, so the list must be inflated with an
                // Activity context. The feedback screen opens as a page hosting
                // SalaryFeedContentFragment.
                IntentBuilder.Builder().startParentActivity((Activity) view.getContext(), SalaryFeedContentFragment.class);
            });
            // With 7 entries, position 6 gets GONE and positions 0–5 get VISIBLE. The else branch
            // is needed because recycled holders keep their previous visibility.
            if (position == getItemCount() - 1) {
                line1.setVisibility(View.GONE);
            } else {
                line1.setVisibility(View.VISIBLE);
            }
            // Putting the constant first keeps a null isPay from throwing. Null or any unlisted
            // status falls through to the yellow badge with no buttons. "反馈中" and "已发放" show both
            // buttons with red and blue badges, and "已确认" shows green with none.
            if ("已确认".equals(entity.isPay)) {
                tv_yes_no.setBackgroundResource(R.drawable.shape_salary_green_bg);
            } else if ("反馈中".equals(entity.isPay)) {
                btnOk.setVisibility(View.VISIBLE);
                btnFeed.setVisibility(View.VISIBLE);
                tv_yes_no.setBackgroundResource(R.drawable.shape_salary_red_bg);
            } else if ("已发放".equals(entity.isPay)) {
                btnOk.setVisibility(View.VISIBLE);
                btnFeed.setVisibility(View.VISIBLE);
                tv_yes_no.setBackgroundResource(R.drawable.shape_salary_blue_bg);
            } else {
                tv_yes_no.setBackgroundResource(R.drawable.shape_salary_yellow_bg);
            }
        }
    }
}
