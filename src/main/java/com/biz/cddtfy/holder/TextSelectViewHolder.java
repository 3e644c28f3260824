/*
 * Builds a form row from a layout and attaches it straight to a parent ViewGroup. The holder lets
 * callers set the title, read and write the content text, and switch between select mode and
 * read-only show mode. Each static factory inflates a layout, adds it to the parent and constructs
 * the holder, which binds its views. The factory then sets the title, hint, required marker or
 * click handler. The click handler the factories install reads the isShow flag, which
 * changeShowState and onlyShow set; while it is true a tap on the select area is swallowed.
 */
package com.biz.cddtfy.holder;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.cddtfy.R;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 带文本展示和选择的Holder,继承BaseViewHolder可以更方便onClick
 */
public class TextSelectViewHolder extends BaseViewHolder {

    /**
     * Bound once in the constructor from the inflated layout; a field stays null if the layout
     * lacks that id, since findViewById returns null then.
     */
    private TextView tvTitle;
    private TextView tvContent;
    /**
     * Tappable select area; most factories put the isShow-guarded click handler here, and the
     * plain title factory hides it instead.
     */
    private LinearLayout llSelect;
    private ImageView ivSelect;
    /**
     * Scan icon, made visible and clickable by enableScan.
     */
    private ImageView ivScan;
    /**
     * Required-field marker, made visible by the isMust factories when isMust is true.
     */
    private TextView tvMust;
    /**
     * Root container whose background setBackgroundColor changes.
     */
    private LinearLayout llAll;
    private OnSelectClickListener listener;

    /**
     * Per holder: changeShowState or onlyShow turns off this holder's select clicks only.
     */
    private boolean isShow = false;

    /**
     * Replaces whatever click handler a factory put on llSelect. The new handler forwards every
     * tap to listener without reading isShow, so after this call show mode no longer swallows
     * taps.
     */
    public void onSelectClickListener(@NonNull OnSelectClickListener listener) {
        llSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    /**
     * Inflates with attachToRoot false and then adds the row itself, so it is parent's last child
     * as soon as the holder exists. The click handler reads holder.isShow at tap time, so later
     * changeShowState or onlyShow calls take effect. A null listener makes taps do nothing.
     */
    public static TextSelectViewHolder createViewHolder(ViewGroup parent,
                                                        String title,
                                                        @Nullable OnSelectClickListener listener) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.holder_text_select, parent, false);
        parent.addView(view);

        TextSelectViewHolder holder = new TextSelectViewHolder(view);
        holder.tvTitle.setText(title);
        holder.llSelect.setOnClickListener(v -> {
            if (!holder.isShow && listener != null) listener.onClick(v);
        });
        return holder;
    }

    public static TextSelectViewHolder createViewHolder(ViewGroup parent,
                                                        String title,
                                                        boolean isMust,
                                                        @Nullable OnSelectClickListener listener) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.holder_text_select, parent, false);
        parent.addView(view);

        TextSelectViewHolder holder = new TextSelectViewHolder(view);
        holder.tvTitle.setText(title);
        // The hint is the title with a 请选择 prefix, e.g. title 工种 gives 请选择工种;
        // changeShowState(true) and onlyShow(true) clear it.
        holder.tvContent.setHint("请选择" + title);
        holder.llSelect.setOnClickListener(v -> {
            if (!holder.isShow && listener != null) listener.onClick(v);
        });
        // The marker is touched only when isMust is true; otherwise it keeps the visibility the
        // layout gives it.
        if (isMust) {
            holder.tvMust.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    /**
     * Same as the isMust variant above, but inflates holder_text_select2.
     */
    public static TextSelectViewHolder createViewHolder2(ViewGroup parent,
                                                         String title,
                                                         boolean isMust,
                                                         @Nullable OnSelectClickListener listener) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.holder_text_select2, parent, false);
        parent.addView(view);

        TextSelectViewHolder holder = new TextSelectViewHolder(view);
        holder.tvTitle.setText(title);
        holder.tvContent.setHint("请选择" + title);
        holder.llSelect.setOnClickListener(v -> {
            if (!holder.isShow && listener != null) listener.onClick(v);
        });
        if (isMust) {
            holder.tvMust.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    /**
     * Uses holder_text_select2 like createViewHolder2, but sets neither the title text nor the
     * hint, so both show what the layout defines.
     */
    public static TextSelectViewHolder createViewHolder3(ViewGroup parent,
                                                         String title,
                                                         boolean isMust,
                                                         @Nullable OnSelectClickListener listener) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.holder_text_select2, parent, false);
        parent.addView(view);

        TextSelectViewHolder holder = new TextSelectViewHolder(view);
        holder.llSelect.setOnClickListener(v -> {
            if (!holder.isShow && listener != null) listener.onClick(v);
        });
        if (isMust) {
            holder.tvMust.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    /**
     * setText(int) resolves titleId through the view's resources, so it must be a valid string id
     * or the lookup throws.
     */
    public static TextSelectViewHolder createViewHolder(ViewGroup parent,
                                                        @StringRes int titleId,
                                                        @Nullable OnSelectClickListener listener) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.holder_text_select, parent, false);
        parent.addView(view);

        TextSelectViewHolder holder = new TextSelectViewHolder(view);
        holder.tvTitle.setText(titleId);
        holder.llSelect.setOnClickListener(v -> {
            if (!holder.isShow && listener != null) listener.onClick(v);
        });
        return holder;
    }

    /**
     * Same as the resource-id factory above, but inflates the title-style layout.
     */
    public static TextSelectViewHolder createTitleViewHolder(ViewGroup parent,
                                                             @StringRes int titleId,
                                                             @Nullable OnSelectClickListener listener) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.holder_text_select_title, parent, false);
        parent.addView(view);

        TextSelectViewHolder holder = new TextSelectViewHolder(view);
        holder.tvTitle.setText(titleId);
        holder.llSelect.setOnClickListener(v -> {
            if (!holder.isShow && listener != null) listener.onClick(v);
        });
        return holder;
    }

    /**
     * llSelect is set GONE and no click handler is attached, so the row only displays its title.
     */
    public static TextSelectViewHolder createTitleViewHolder(ViewGroup parent,
                                                             String title) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.holder_text_select_title, parent, false);
        parent.addView(view);

        TextSelectViewHolder holder = new TextSelectViewHolder(view);
        holder.tvTitle.setText(title);
        holder.llSelect.setVisibility(View.GONE);
        return holder;
    }

    public static TextSelectViewHolder createTitleViewHolder(ViewGroup parent,
                                                             String title,
                                                             @Nullable OnSelectClickListener listener) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.holder_text_select_title, parent, false);
        parent.addView(view);

        TextSelectViewHolder holder = new TextSelectViewHolder(view);
        holder.tvTitle.setText(title);
        holder.llSelect.setOnClickListener(v -> {
            if (!holder.isShow && listener != null) listener.onClick(v);
        });
        return holder;
    }

    public static TextSelectViewHolder createTitleViewHolder(ViewGroup parent,
                                                             @StringRes int titleId,
                                                             boolean isFirst,
                                                             @Nullable OnSelectClickListener listener) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.holder_text_select_title, parent, false);
        // isFirst true inserts the row at index 0, above every existing child; false appends it
        // like the other factories.
        if (isFirst) parent.addView(view, 0);
        else parent.addView(view);

        TextSelectViewHolder holder = new TextSelectViewHolder(view);
        holder.tvTitle.setText(titleId);
        holder.llSelect.setOnClickListener(v -> {
            if (!holder.isShow && listener != null) listener.onClick(v);
        });
        return holder;
    }

    /**
     * Only binds views by id; text, hints and listeners are set by the factories after
     * construction.
     */
    public TextSelectViewHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvContent = itemView.findViewById(R.id.tv_content);
        llSelect = itemView.findViewById(R.id.ll_select);
        ivSelect = itemView.findViewById(R.id.iv_select);
        ivScan = itemView.findViewById(R.id.iv_scan);
        llAll = itemView.findViewById(R.id.ll_all);
        tvMust = itemView.findViewById(R.id.must);
    }

    /**
     * A null listener is ignored and the scan icon keeps its current visibility.
     */
    public void enableScan(View.OnClickListener listener) {
        if(listener!=null){
            ivScan.setVisibility(View.VISIBLE);
            ivScan.setOnClickListener(listener);
        }
    }

    //设置显示文字
    public void setContent(String content){
        tvContent.setText(content);
    }

    //获取显示文字
    public String getContent(){
        // Returns the raw text, an empty string when nothing is set; getContentText instead maps
        // 全部 to null.
        return tvContent.getText().toString();
    }

    public interface OnSelectClickListener {
        void onClick(View v);
    }

    //切换显示和选择
    public void changeShowState(boolean showState){
        // Sets the same flag the factory click handlers check, so true blocks taps on llSelect.
        // The casts below require tvContent to sit directly inside a LinearLayout, or they throw
        // ClassCastException.
        isShow = showState;
        if (isShow) {
            ivSelect.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
            tvContent.setLayoutParams(layoutParams);
            // Switching back to false does not restore this hint, so callers must set one again
            // themselves.
            tvContent.setHint("");
        } else {
            // The icon is shown again in select mode.
            ivSelect.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
            // Re-setting the params makes the view lay out again so the gravity change is applied.
            tvContent.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns this so it can be chained after a factory, e.g. createTitleViewHolder(parent,
     * title).setBackgroundColor(color).
     */
    public TextSelectViewHolder setBackgroundColor(@ColorInt int color){
        llAll.setBackgroundColor(color);
        return this;
    }

    /**
     * Unlike changeShowState, this leaves the content gravity unchanged. Passing false only resets
     * the flag and changes nothing visible.
     */
    public void onlyShow(boolean onlyShow){
        isShow = onlyShow;
        if (isShow) {
            ivSelect.setVisibility(View.GONE);
            tvContent.setHint("");
        }
    }

    public TextView getTvContent() {
        return tvContent;
    }

    public String getTitleText() {
        return tvTitle.getText().toString();
    }

    /**
     * Text 全部 returns null, while an empty field returns an empty string, not null.
     */
    public String getContentText() {
        String text = tvContent.getText().toString() ;
        if("全部".equals(text)){
            return null ;
        }
        return text ;
    }
}
