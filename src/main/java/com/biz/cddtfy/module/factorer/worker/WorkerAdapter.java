/*
 * Shows worker records in a RecyclerView as one card each, with name, age and mobile number, and
 * passes a tapped card's entity to an optional listener. The adapter keeps a reference to the list
 * it is given, so the owner fills that list in place and calls notifyDataSetChanged. getItemCount
 * and bind both read that list directly. Each ViewHolder looks up its views once, and bind wires
 * the card's click handler for the entry now shown.
 */
package com.biz.cddtfy.module.factorer.worker;

import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.WorkerEntity;
import com.biz.cddtfy.utils.OnSingleClickListener;

import java.util.List;

public class WorkerAdapter extends RecyclerView.Adapter<WorkerAdapter.ViewHolder> {

    /**
     * Shared with the owning fragment and read on every count and bind, so it must not be null.
     */
    private List<WorkerEntity> list;

    /**
     * Optional, and null means taps do nothing. It is read when the click happens, so a listener
     * set after binding still receives taps.
     */
    private onItemClicktener onItemClicktener;

    public WorkerAdapter(List<WorkerEntity> list) {
        this.list = list;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_worker, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The holder reads the entry at this position from the shared list.
        holder.bind(position);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClicktener(WorkerAdapter.onItemClicktener onItemClicktener) {
        this.onItemClicktener = onItemClicktener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_state;
        TextView tv_age;
        TextView tv_phonnumber;
        CardView cdv_item_person;

        public ViewHolder(View view) {
            super(view);
            tv_state = view.findViewById(R.id.tv_state);
            tv_age = view.findViewById(R.id.tv_age);
            tv_phonnumber = view.findViewById(R.id.tv_phonnumber);
            cdv_item_person = view.findViewById(R.id.cdv_item_person);
        }


        /**
         * Appending "" turns each value into text, so a null field shows as the word "null".
         */
        public void bind(int position) {
            WorkerEntity entity = list.get(position);
            tv_state.setText(entity.name + "");
            tv_age.setText(entity.age + "");
            tv_phonnumber.setText(entity.staffMobile + "");
            // Each bind replaces the previous handler, so a recycled card reports the entity it
            // now displays rather than an older one.
            cdv_item_person.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (onItemClicktener != null) {
                        onItemClicktener.itemClick(entity);
                    }
                }
            });

        }
    }

    /**
     * Package-private, so only code in this package, such as the fragment, can supply a listener.
     */
    interface onItemClicktener {
        void itemClick(WorkerEntity entity);
    }
}
