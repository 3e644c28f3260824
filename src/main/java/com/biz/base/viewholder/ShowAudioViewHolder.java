/*
 * Builds a titled section holding a three-column grid of audio items, and appends it to a parent
 * view group. The holder reuses the photo section layout and clears the subtitle. The grid adapter
 * inflates one audio cell per string in the list. A new list is handed over through setData, which
 * swaps in the adapter's data.
 */
package com.biz.base.viewholder;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.biz.core.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.common.collect.Lists;

import java.util.List;

public class ShowAudioViewHolder extends BaseViewHolder {
    private Activity activity;
    private PhotoAdapter adapter;
    private TextView mTitle;

    private ShowAudioViewHolder(Activity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        RecyclerView recyclerView = itemView.findViewById(R.id.list);
        mTitle = itemView.findViewById(R.id.text);
        TextView textSubTitle = itemView.findViewById(R.id.text1);
        textSubTitle.setText("");

        adapter = new PhotoAdapter(R.layout.item_show_audio_layout, Lists.newArrayList());
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
        recyclerView.setAdapter(adapter);
        // The grid begins empty until setData supplies a list.
        adapter.setNewData(Lists.newArrayList());
    }

    public static ShowAudioViewHolder createShowAudioViewHolder(Activity activity, ViewGroup parents) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_photo_layout, parents, false);
        ShowAudioViewHolder photoViewHolder = new ShowAudioViewHolder(activity, view);
        parents.addView(view);
        return photoViewHolder;
    }

    public ShowAudioViewHolder setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    /**
     * A null list is ignored, so the grid keeps whatever it showed before.
     */
    public void setData(List<String> list) {
        if (list != null) {
            adapter.setNewData(list);
        }
    }

    class PhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public PhotoAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, String s) {
            // Each cell only fixes the scale type of its icon. The string item is not used to load
            // any content into it.
            ImageView ivPhoto = baseViewHolder.getView(R.id.icon);
            ivPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
            ivPhoto.setOnClickListener(v -> TextUtils.isEmpty(s));
        }
    }
}
