/*
 * Builds form rows that show a title, a content value and a tappable selection area, and attaches
 * each row to a given parent. Every static factory inflates one of two layouts, adds the view to
 * the parent, sets the title and wraps the caller's click listener so it fires only while the
 * class-wide isShow flag is false. changeShowState writes that flag, so putting any one row into
 * display mode blocks selection clicks on every factory-made row and also realigns that row's
 * content.
 */
package com.biz.holder;

import android.support.annotation.ColorInt;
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

public class TextSelectViewHolder extends BaseViewHolder {

    private TextView tvTitle;
    private TextView tvContent;
    private LinearLayout llSelect;
    private ImageView ivSelect;
    /**
     * Static, so one value is shared by every instance; changeShowState on any holder sets it, and
     * the gate in each factory reads it at click time.
     */
    private static boolean isShow;
    private ImageView ivScan;
    private LinearLayout llAll;

    public TextSelectViewHolder(View view){
        super(view);

        tvTitle = view.findViewById(R.id.tv_title);
        tvContent = view.findViewById(R.id.tv_content);
        llSelect = view.findViewById(R.id.ll_select);
        ivSelect = view.findViewById(R.id.iv_select);
        ivScan = view.findViewById(R.id.iv_scan);
        llAll = view.findViewById(R.id.ll_all);
    }


    public interface OnSelectClickListener{
        void onClick(View view);
    }


    private OnSelectClickListener listener;


    /**
     * Replaces the click listener a factory put on the selection area, so the given listener is
     * then called on every click, even while isShow is true.
     */
    public void onSelectClickListener(OnSelectClickListener listener){
        llSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }


    public static TextSelectViewHolder createViewHolder(ViewGroup parent, String text, OnSelectClickListener clickListener){
        // With attachToRoot false, inflate returns the row itself with layout params from the
        // parent; the explicit addView then appends it as the parent's last child.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_text_select, parent, false);
        parent.addView(view);
        TextSelectViewHolder holder = new TextSelectViewHolder(view);
        holder.tvTitle.setText(text);
        // The flag is checked per click rather than at creation, so a later changeShowState(true)
        // on any holder silences this listener; a null clickListener makes taps do nothing.
        holder.llSelect.setOnClickListener(v -> {
            if(!isShow){
                if(clickListener!=null){
                    clickListener.onClick(v);
                }
            }
        });
        return holder;
    }

    public static TextSelectViewHolder createViewHolder(ViewGroup parent, @StringRes int titleRes, OnSelectClickListener clickListener){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_text_select, parent, false);
        parent.addView(view);
        TextSelectViewHolder holder = new TextSelectViewHolder(view);
        holder.tvTitle.setText(titleRes);
        holder.llSelect.setOnClickListener(v -> {
            if(!isShow){
                if(clickListener!=null){
                    clickListener.onClick(v);
                }
            }
        });
        return holder;
    }

    public static TextSelectViewHolder createTitleViewHolder(ViewGroup parent, @StringRes int titleRes, OnSelectClickListener clickListener){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_text_select_title, parent, false);
        parent.addView(view);
        TextSelectViewHolder holder = new TextSelectViewHolder(view);
        holder.tvTitle.setText(titleRes);
        holder.llSelect.setOnClickListener(v -> {
            if(!isShow){
                if(clickListener!=null){
                    clickListener.onClick(v);
                }
            }
        });
        return holder;
    }
    public static TextSelectViewHolder createTitleViewHolder(ViewGroup parent, String title, OnSelectClickListener clickListener){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_text_select_title, parent, false);
        parent.addView(view);
        TextSelectViewHolder holder = new TextSelectViewHolder(view);
        holder.tvTitle.setText(title);
        holder.llSelect.setOnClickListener(v -> {
            if(!isShow){
                if(clickListener!=null){
                    clickListener.onClick(v);
                }
            }
        });
        return holder;
    }
    /**
     * With isAdd true the row is inserted at index 0, ahead of the parent's existing children;
     * false appends it like the other factories.
     */
    public static TextSelectViewHolder createTitleViewHolder(ViewGroup parent, @StringRes int titleRes,boolean isAdd, OnSelectClickListener clickListener){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_text_select_title, parent, false);
        if(isAdd)
            parent.addView(view,0);
        else
            parent.addView(view);
        TextSelectViewHolder holder = new TextSelectViewHolder(view);
        holder.tvTitle.setText(titleRes);
        holder.llSelect.setOnClickListener(v -> {
            if(!isShow){
                if(clickListener!=null){
                    clickListener.onClick(v);
                }
            }
        });
        return holder;
    }

    /**
     * A null listener leaves the scan icon with whatever visibility the layout gives it.
     */
    public void enableScan(View.OnClickListener listener){
        if(listener!=null){
            ivScan.setVisibility(View.VISIBLE);
            ivScan.setOnClickListener(listener);
        }
    }

    public void setContent(String content){
        tvContent.setText(content);
    }

    public String getContent(){
        // Returns only the set text; the hint is not part of getText.
        return tvContent.getText().toString();
    }

    /**
     * Besides realigning this row, sets the shared isShow flag that gates selection clicks for all
     * factory-made rows; the false branch restores the arrow and left alignment but not a cleared
     * hint.
     */
    public void changeShowState(boolean showState){
        isShow = showState;
        if(showState){
            // GONE frees the arrow's space so the right-aligned content can reach the edge.
            // VISIBLE below brings the arrow and its space back.
            ivSelect.setVisibility(View.GONE);
            // The cast requires tvContent's parent to be a LinearLayout; layout gravity moves the
            // view inside that row, not its text.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
            params.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
            tvContent.setLayoutParams(params);
            tvContent.setHint("");
        }else{
            ivSelect.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
            params.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
            tvContent.setLayoutParams(params);
        }
    }

    /**
     * Returns this so it can be chained onto a factory call.
     */
    public TextSelectViewHolder setBackgroundColor(@ColorInt int color){
        llAll.setBackgroundColor(color);
        return this;
    }

    /**
     * Unlike changeShowState this leaves isShow untouched, so clicks still reach the listener; it
     * aligns the text inside tvContent, drops the selection background and hint, and a false
     * argument does nothing.
     */
    public void onlyShow(boolean showState){
        if(showState){
            tvContent.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            ivSelect.setVisibility(View.GONE);
            llSelect.setBackground(null);
            tvContent.setHint("");
        }
    }

    public TextView getTvContent() {
        return tvContent;
    }

    public String getTitleText(){
        return tvTitle.getText().toString();
    }
}
