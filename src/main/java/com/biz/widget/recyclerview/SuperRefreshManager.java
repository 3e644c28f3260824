/*
 * init must run first with the screen's root, since every other method acts on the views it finds.
 * Adapter, refresh and load-more switches, listeners and finish calls pass straight to the
 * RecyclerView or the SmartRefreshLayout. setEmptyVisibility swaps adapters: showing the empty
 * view stores the list's current adapter in mListAdapter and puts mEmptyAdapter in, hiding puts
 * the stored one back. The empty view reads its text and button flag from fields when bound, so
 * their setters notify the empty adapter to rebind.
 */
package com.biz.widget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.core.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * Drives a list layout: the SmartRefreshLayout R.id.sr_fresh around the RecyclerView
 * android.R.id.list. The empty view (text and a reload button) is shown in the list's place by
 * putting an adapter with that one view on the list; hiding it puts the list's adapter back.
 */
public class SuperRefreshManager {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Adapter set aside while the empty view shows; written only by setEmptyVisibility.
     */
    private RecyclerView.Adapter mListAdapter;
    private String mEmptyString = "暂无数据";
    private boolean mEmptyButton = true;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mEmptyAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout empty = new LinearLayout(context);
            empty.setOrientation(LinearLayout.VERTICAL);
            empty.setGravity(Gravity.CENTER);
            // MATCH_PARENT lets the single item fill the list's area so the content centres in it.
            empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView text = new TextView(context);
            text.setTextColor(0xFF999999);
            Button button = new Button(context);
            button.setText("重新加载");
            // Reload starts the layout's refresh, so the registered refresh listener does the
            // reloading.
            button.setOnClickListener(v -> autoRefresh());
            empty.addView(text);
            empty.addView(button);
            return new RecyclerView.ViewHolder(empty) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewGroup empty = (ViewGroup) holder.itemView;
            ((TextView) empty.getChildAt(0)).setText(mEmptyString);
            // GONE rather than INVISIBLE, so the text centres alone when the button is off.
            empty.getChildAt(1).setVisibility(mEmptyButton ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    };

    public void init(View root) {
        mRefreshLayout = root.findViewById(R.id.sr_fresh);
        mRecyclerView = root.findViewById(android.R.id.list);
        // Screens with their own layout (no android:id/list) keep their own list.
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() == null) {
            // A layout manager is set only when none exists, so one set in the layout or earlier
            // is kept.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    public void setEnableRefresh(boolean enable) {
        mRefreshLayout.setEnableRefresh(enable);
    }

    public void setEnableLoadMore(boolean enable) {
        mRefreshLayout.setEnableLoadmore(enable);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshLayout.setOnRefreshListener(listener);
    }

    public void setOnLoadMoreListener(OnLoadmoreListener listener) {
        mRefreshLayout.setOnLoadmoreListener(listener);
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mRefreshLayout.setOnRefreshLoadmoreListener(listener);
    }

    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    public void finishLoadmore() {
        mRefreshLayout.finishLoadmore();
    }

    public void finish() {
        finishRefresh();
        finishLoadmore();
    }

    public void autoRefresh() {
        mRefreshLayout.autoRefresh();
    }

    public void setEmptyString(String text) {
        mEmptyString = text;
        // Takes effect on screen only while mEmptyAdapter is on the list, since the text is read
        // at bind.
        mEmptyAdapter.notifyDataSetChanged();
    }

    public void setEnableEmptyButton(boolean enable) {
        mEmptyButton = enable;
        mEmptyAdapter.notifyDataSetChanged();
    }

    public void setEmptyVisibility(boolean visible) {
        RecyclerView.Adapter current = mRecyclerView.getAdapter();
        // The current != check keeps a second show from storing the empty adapter as the list's
        // adapter and losing the real one.
        if (visible && current != mEmptyAdapter) {
            mListAdapter = current;
            mRecyclerView.setAdapter(mEmptyAdapter);
        } else if (!visible && current == mEmptyAdapter) {
            // Puts back whatever adapter was on the list when the empty view was shown, even null.
            mRecyclerView.setAdapter(mListAdapter);
        }
    }

    /**
     * A grey line of the given height in dp under every row.
     */
    public void addDefaultItemDecoration(int dp) {
        // At least 1 px: 0.3 dp at density 2 is 0.6, truncated to 0, then raised to 1.
        int height = Math.max(1, (int) (dp * mRecyclerView.getResources().getDisplayMetrics().density));
        Paint paint = new Paint();
        paint.setColor(0xFFEEEEEE);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Reserves height pixels under each row, the space onDraw then fills.
                outRect.set(0, 0, 0, height);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    // The band spans the list's width inside its padding, starting at the row's
                    // bottom edge.
                    c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
                }
            }
        });
    }
}
