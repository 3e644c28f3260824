/*
 * Binds FactorerManagerEntity rows into cards from a single layout and reports two kinds of tap to
 * one optional listener. A tap on the state text sends code TEXT (0), and a tap on the whole card
 * sends ITEM (1); each also carries the row's id and entity. The adapter keeps a reference to the
 * caller's list, so the owner changes that list and then calls notifyDataSetChanged. Taps are
 * dropped while no listener is set.
 */
package com.biz.cddtfy.module.factorer;

import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.FactorerManagerEntity;
import com.biz.cddtfy.utils.OnSingleClickListener;

import java.util.List;

public class FactorerManagerAdapter extends RecyclerView.Adapter<FactorerManagerAdapter.ViewHolder> {
    /**
     * Held by reference, not copied; the fragment clears and appends to this same instance.
     */
    private List<FactorerManagerEntity> list;

    /**
     * TEXT and ITEM are not view types (only one layout is inflated); they are the codes passed as
     * itemClick's first argument, and the fragment tests for 0 directly.
     */
    private static int TEXT = 0;
    private static int ITEM = 1;

    public FactorerManagerAdapter(List<FactorerManagerEntity> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_manager, parent, false);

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
        TextView tv_age;
        TextView tv_name;
        TextView tv_phonenumber;
        TextView tv_time;
        TextView tv_state;
        CardView cdv_item_person;

        public ViewHolder(View view) {
            super(view);
            tv_age = view.findViewById(R.id.tv_age);
            tv_name = view.findViewById(R.id.tv_name);
            tv_phonenumber = view.findViewById(R.id.tv_phonnumber);
            tv_time = view.findViewById(R.id.tv_time);
            cdv_item_person = view.findViewById(R.id.cdv_item_person);
            tv_state = view.findViewById(R.id.tv_state);

        }

        /**
         * Listeners are set again on every bind, so after a view is recycled they capture the
         * entity now at this position.
         */
        public void bind(int position) {
            final FactorerManagerEntity entity = list.get(position);
            // Appending "" turns numbers into text; a null field is shown as the literal "null".
            tv_age.setText(entity.age + "");
            tv_name.setText(entity.name + "");
            tv_phonenumber.setText(entity.staffMobile + "");
            // tv_time shows the entity's pointName.
            tv_time.setText(entity.pointName + "");

            tv_state.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (onItemClicktener != null) {
                        onItemClicktener.itemClick(TEXT, entity.id, entity);
                    }
                }
            });

            cdv_item_person.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (onItemClicktener != null) {
                        onItemClicktener.itemClick(ITEM,entity.id,entity);
                    }
                }
            });
        }
    }

    /**
     * Only one listener is kept; a later setter call replaces it.
     */
    private onItemClicktener onItemClicktener;

    public void setOnItemClicktener(onItemClicktener onItemClicktener) {
        this.onItemClicktener = onItemClicktener;
    }

    interface onItemClicktener {
        /**
         * i is TEXT or ITEM; id is the tapped row's entity id.
         */
        void itemClick(int i, long id,FactorerManagerEntity factorerManagerEntity);
    }

}
