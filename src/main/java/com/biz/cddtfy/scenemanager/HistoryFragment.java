/*
 * Shows one year's per-month record counts in a six-column grid and lets the user step between
 * years and pick a month. The years and months fields hold the current choice. The arrow buttons
 * change the year and request that year's list, while a grid tap changes only the month and the
 * header. Results arrive through mHistoryLiveData, are copied into the list that SceneAdapter
 * reads, and the adapter is notified. initView must run before bindData because the observer uses
 * mAdapter.
 */
package com.biz.cddtfy.scenemanager;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.base.fragment.BaseListFragment;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.HistoryEntity;
import com.biz.cddtfy.utils.DensityUtil;
import com.biz.cddtfy.utils.OnSingleClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryFragment extends BaseListFragment<SceneManagerViewModel> {

    RecyclerView rl_list;
    TextView tv_year;
    ImageView iv_left;
    ImageView iv_right;
    Calendar c = Calendar.getInstance();
    /**
     * Read once when the fragment object is created, so the first request and header use that
     * year. years then moves one step per arrow tap, with no bound.
     */
    final long nowyears = c.get(Calendar.YEAR);
    long years = nowyears;
    final int nowmonths = c.get(Calendar.MONTH) + 1;
    /**
     * Starts as the current month and then changes only on a grid tap.
     */
    int months = nowmonths;
    SceneAdapter mAdapter;
    /**
     * Shared by reference with SceneAdapter, so it is cleared and refilled in place rather than
     * replaced; replacing it would leave the adapter showing the old list.
     */
    List<HistoryEntity> historyEntityList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Obtained here so mViewModel exists before onViewCreated registers the observer and sends
        // the first request.
        initViewModel(SceneManagerViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_history_punch_card_record, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        bindData();
        showProgressView();
        mViewModel.getHistoryList(nowyears);

    }

    private void bindData() {

        mViewModel.mHistoryLiveData.observe(this, new Observer<List<HistoryEntity>>() {
            @Override
            public void onChanged(@Nullable List<HistoryEntity> historyEntities) {

                // A null list is ignored. The progress view stays up and the grid keeps
                // the previous year's items.
                if (historyEntities != null) {
                    dismissProgressView();
                    historyEntityList.clear();
                    historyEntityList.addAll(historyEntities);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initView(View view) {

        rl_list = view.findViewById(R.id.rl_list);
        tv_year = view.findViewById(R.id.tv_year);
        iv_left = view.findViewById(R.id.iv_left);
        iv_right = view.findViewById(R.id.iv_right);
        setTextTime(nowyears, nowmonths);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);
        rl_list.setLayoutManager(gridLayoutManager);
        mAdapter = new SceneAdapter(historyEntityList);
        // Ten dp converted to pixels once; the decoration below adds it as bottom spacing under
        // every grid cell.
        int px = DensityUtil.dip2px(getContext(), 10);
        rl_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = px;
            }
        });
        rl_list.setAdapter(mAdapter);
        mAdapter.setonItemClistener(new SceneAdapter.onItemClistener() {
            @Override
            public void click(LinearLayout layout, int month) {

                // SceneAdapter sets its selectedPosition before calling this, so the full refresh
                // repaints the highlight on the tapped cell; the year's data is not fetched again.
                months = month;
                setTextTime(years, month);
                mAdapter.notifyDataSetChanged();
            }
        });
        iv_left.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // The chosen month is kept across year changes, so the header shows the new year
                // with the earlier month.
                years--;
                setTextTime(years, months);
                showProgressView();
                mViewModel.getHistoryList(years);
            }
        });

        iv_right.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                years++;
                setTextTime(years, months);
                showProgressView();
                mViewModel.getHistoryList(years);
            }
        });

    }

    // Month is padded to two digits, e.g. "2020年03月"
    private void setTextTime(long years, int months) {

        if (months < 10) {
            // Concatenation runs left to right on a String here, so 0 is appended as a digit, not
            // added. Month 3 becomes "03", while month 12 takes the else branch unchanged.
            tv_year.setText(years + "年" + 0 + months + "月");
        } else {
            tv_year.setText(years + "年" + months + "月");
        }
    }

}
