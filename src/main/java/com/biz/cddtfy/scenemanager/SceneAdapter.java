/*
 * Binds a list of HistoryEntity items to month cells, each showing a month and its count, and
 * highlights the cell at selectedPosition. The list is the caller's own instance, so the caller
 * changes it and then notifies the adapter. A cell tap records the new selectedPosition and passes
 * the month to the registered listener. The adapter does not refresh itself, so the listener must
 * trigger the redraw.
 */
package com.biz.cddtfy.scenemanager;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.HistoryEntity;

import java.util.List;

public class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.ViewHolder> {

    private List<HistoryEntity> list;
    /**
     * Starts at 0, so the first item is highlighted until a cell is tapped.
     */
    int selectedPosition = 0;

    interface onItemClistener {
        void click(LinearLayout ll_layout, int month);
    }

    public void setonItemClistener(onItemClistener monItemClistener) {
        this.monItemClistener = monItemClistener;
    }

    private onItemClistener monItemClistener;

    public SceneAdapter(List<HistoryEntity> list) {
        this.list = list;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_card_record, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_months;
        TextView tv_yes_no;
        LinearLayout ll_layout;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_months = itemView.findViewById(R.id.tv_months);
            tv_yes_no = itemView.findViewById(R.id.tv_yes_no);
            ll_layout = itemView.findViewById(R.id.ll_layout);

        }

        public void bind(int position) {

            HistoryEntity entity = list.get(position);
            tv_months.setText(entity.month + "月");
            // Default colors are set on every bind because ViewHolders are recycled and would
            // otherwise keep the previous cell's selected or zero-count colors.
            tv_yes_no.setTextColor(Color.parseColor("#FB4D4C"));
            tv_yes_no.setText(entity.count + "");
            tv_months.setTextColor(Color.parseColor("#333333"));
            // A zero count shows "无" in blue instead of the number.
            if (entity.count == 0) {
                tv_yes_no.setTextColor(Color.parseColor("#5989E6"));
                tv_yes_no.setText("无");
            }
            // The selected cell overrides the background and both text colors, whatever its count.
            if (position == selectedPosition) {
                ll_layout.setBackgroundColor(Color.parseColor("#316EE1"));
                tv_yes_no.setTextColor(Color.parseColor("#FFDC00"));
                tv_months.setTextColor(Color.parseColor("#ffffff"));

            } else {
                ll_layout.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            ll_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Without a listener a tap does nothing, and selectedPosition does not change
                    // either.
                    if (monItemClistener != null) {

                        // position is the one captured at bind time. The listener receives
                        // entity.month, not the position.
                        selectedPosition = position;
                        monItemClistener.click(ll_layout, entity.month);
                    }
                }
            });

        }
    }
}
