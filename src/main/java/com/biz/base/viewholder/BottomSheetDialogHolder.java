/*
 * Builds bottom-sheet lists of strings under a title with a close control, in two modes chosen by
 * constructor. In single-choice mode, tapping a row dismisses the dialog and forwards the tap. In
 * multi-select mode, rows toggle membership in selectContentList, a check icon marks selected rows
 * on rebind, and the OK button hands the selection to the caller. Each constructor shows the
 * dialog at once, and the createDialog factories are the public way in, defaulting gravity to
 * centre where it is omitted.
 */
package com.biz.base.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.biz.base.adapter.CommonAdapter;
import com.biz.core.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetDialogHolder {

    /**
     * Created in either constructor; setData replaces its rows later.
     */
    private CommonAdapter     mAdapter;
    private List<String>      mTitles;
    private BottomSheetDialog mDialog;
    private boolean           isSelectMore      = false;
    /**
     * Chosen strings, compared with equals, so duplicate titles share one selected state.
     */
    private List<String>      selectContentList = new ArrayList<>();
    /**
     * Single-choice form. With a null listener, row taps do nothing and the dialog stays open;
     * otherwise the dialog is dismissed before the listener runs.
     */
    private BottomSheetDialogHolder(Context context, @StringRes int title, List<String> titles,
                                   BottomSheetDialogHolder.OnItemClickListener onItemClickListener, final int gravity) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom, null);
        TextView mTitle = (TextView) rootView.findViewById(R.id.title);
        mTitle.setText(title);
        RecyclerView mRecycleView = (RecyclerView) rootView.findViewById(R.id.dialog_recycle);
        TextView close = (TextView) rootView.findViewById(R.id.dialog_close);
        mDialog = new BottomSheetDialog(context);
        mRecycleView.setLayoutManager(new LinearLayoutManager(context));
        mRecycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).color(0xFFCCCCCC).size(1).build());
        mTitles = titles;
        mAdapter = new CommonAdapter<String>(R.layout.item_text, (holder, s) -> {
            TextView textView = holder.getView(R.id.text1);
            textView.setGravity(gravity);
            // Padding is cleared so gravity alone positions the text in the row.
            textView.setPadding(0, 0, 0, 0);
            holder.setText(R.id.text1, s);
        });
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (onItemClickListener != null) {
                mDialog.dismiss();
                onItemClickListener.onItemClick(adapter, view, position);
            }
        });
        mRecycleView.setAdapter(mAdapter);
        // Rows are added only when the list has items; a null or empty list leaves an empty sheet.
        if (mTitles != null && mTitles.size() > 0) {
            mAdapter.addData(mTitles);
        }
        mDialog.setContentView(rootView);
        close.setOnClickListener(view -> {
            if (mDialog != null) {
                // cancel, rather than dismiss, also fires any cancel listener set on the dialog.
                mDialog.cancel();
            }
        });
        mDialog.show();
    }

    /**
     * Multi-select form. selects is copied into selectContentList with addAll, so it must not be
     * null, and later changes to it are not seen here. When isSelectMore is false, the OK button
     * is not made visible and neither it nor the rows get handlers, which leaves a display-only
     * list.
     */
    private BottomSheetDialogHolder(Context context, @StringRes int title, List<String> titles,
                                   OnOkClickListener onOkClickListener, List<String> selects, final int gravity, boolean isSelectMore) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom, null);
        TextView mTitle = (TextView) rootView.findViewById(R.id.title);
        mTitle.setText(title);
        RecyclerView mRecycleView = (RecyclerView) rootView.findViewById(R.id.dialog_recycle);
        TextView close = (TextView) rootView.findViewById(R.id.dialog_close);
        TextView ok = (TextView) rootView.findViewById(R.id.ok);
        this.isSelectMore = isSelectMore;
        selectContentList.addAll(selects);
        if (isSelectMore) {
            ok.setVisibility(View.VISIBLE);
            ok.setText("确定");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOkClickListener != null) {
                        // The listener receives selectContentList itself, not a copy, and the
                        // dialog is dismissed only when a listener is set.
                        onOkClickListener.onOkClickListener(selectContentList);
                        mDialog.dismiss();
                    }
                }
            });
        }
        mDialog = new BottomSheetDialog(context);
        mRecycleView.setLayoutManager(new LinearLayoutManager(context));
        mRecycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).color(0xFFCCCCCC).size(1).build());
        mTitles = titles;
        mAdapter = new CommonAdapter<String>(R.layout.item_text, (holder, s) -> {
            TextView textView = holder.getView(R.id.text1);
            textView.setGravity(gravity);
            // 10 dp of right padding converted to pixels and truncated to int, leaving room for
            // the check icon: a density of 2.0 gives 20 px and 1.5 gives 15 px.
            textView.setPadding(0, 0, (int) (10 * context.getResources().getDisplayMetrics().density), 0);
            holder.setText(R.id.text1, s);
            if (isSelectMore) {
                if (selectContentList.contains(s)) {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.vector_red_true);
                    // setCompoundDrawables draws a drawable only within its bounds, so the bounds
                    // are set from the drawable's minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView.setCompoundDrawables(null, null, drawable, null);
                } else {
                    // Clearing the icon matters because rows are recycled and may still carry it
                    // from a selected item.
                    textView.setCompoundDrawables(null, null, null, null);
                }
            }
        });
        if (isSelectMore) {
            //调整数据源状态
            mAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Taps toggle membership by text, and remove drops the first equal entry.
                // notifyItemChanged rebinds just that row, so tapping a selected row removes it
                // and the rebind clears its icon.
                String content = (String) adapter.getData().get(position);
                if (selectContentList.contains(content)) {
                    selectContentList.remove(content);
                    mAdapter.notifyItemChanged(position);
                } else {
                    selectContentList.add(content);
                    mAdapter.notifyItemChanged(position);
                }
            });
        }
        mRecycleView.setAdapter(mAdapter);
        if (mTitles != null && mTitles.size() > 0) {
            mAdapter.addData(mTitles);
        }
        mDialog.setContentView(rootView);
        close.setOnClickListener(view -> {
            if (mDialog != null) {
                mDialog.cancel();
            }
        });
        mDialog.show();
    }

    public static BottomSheetDialogHolder createDialog(Context context, @StringRes int title, List<String> titles,
                                                       BottomSheetDialogHolder.OnItemClickListener onItemClickListener) {
        // Centre-aligned single-choice list.
        return new BottomSheetDialogHolder(context, title, titles, onItemClickListener, Gravity.CENTER);
    }

    public static BottomSheetDialogHolder createDialog(Context context, @StringRes int title, List<String> titles,
                                                       BottomSheetDialogHolder.OnItemClickListener onItemClickListener, final int gravity) {
        return new BottomSheetDialogHolder(context, title, titles, onItemClickListener, gravity);
    }

    public static BottomSheetDialogHolder createDialog(Context context, @StringRes int title, List<String> titles,
                                                       BottomSheetDialogHolder.OnOkClickListener onOkClickListener,
                                                       List<String> selected, boolean
                                                               isMore) {
        // selected must be non-null, and isMore false gives a list with no selection handling.
        return new BottomSheetDialogHolder(context, title, titles, onOkClickListener, selected, Gravity.CENTER, isMore);
    }

    /**
     * Replaces the stored reference and replaces the adapter's rows with a copy of the list. A null
     * list leaves the adapter untouched.
     */
    public void setData(List<String> titles) {
        this.mTitles = titles;
        if (mAdapter != null) {
            if (mTitles != null) {
                mAdapter.setNewData(new ArrayList<>(mTitles));
            }
        }
    }


    public interface OnItemClickListener {
        /**
         * Called after the dialog has already been dismissed, and only for a non-null listener.
         */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnOkClickListener {
        void onOkClickListener(List<String> selects);
    }
}
