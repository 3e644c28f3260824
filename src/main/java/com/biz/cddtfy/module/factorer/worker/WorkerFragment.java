/*
 * Lists workers page by page with pull-to-refresh, load-more and a name-or-phone search, and opens
 * a confirmation screen for a tapped worker. The refresh and load-more listeners set mIsRefresh
 * and call WorkerViewModel.getWorkerList with nameOrTel and mCurrentPage. Results come back
 * through mWorkerLiveData, whose observer ends the matching spinner and then replaces or extends
 * the list shared with WorkerAdapter. mCurrentPage is reset to 1 on refresh and advanced after
 * each non-empty page. A SureFragment event on the bus reloads from the first page.
 */
package com.biz.cddtfy.module.factorer.worker;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.biz.base.fragment.BaseListFragment;
import com.biz.base.fragment.IntentBuilder;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.WorkerEntity;
import com.biz.cddtfy.module.factorer.sure.SureFragment;
import com.biz.cddtfy.utils.DensityUtil;
import com.biz.cddtfy.utils.OnSingleClickListener;
import com.biz.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkerFragment extends BaseListFragment<WorkerViewModel> {

    SmartRefreshLayout sr_fresh;
    EditText et_search;
    TextView tv_search;
    RecyclerView rv_person_list;

    /**
     * Same instance the adapter reads, created in initView and only changed in place so the
     * adapter sees every change.
     */
    List<WorkerEntity> list;
    /**
     * True while the pending request is a pull refresh and false for load-more. It decides which
     * spinner stopRefreshLayout ends and whether results replace or append.
     */
    Boolean mIsRefresh = false;

    /**
     * Filter sent with every request, where null means no filter. It is kept during load-more so
     * later pages stay filtered.
     */
    String nameOrTel = null;
    /**
     * Page number to send with the next request.
     */
    int mCurrentPage = 1;

    WorkerAdapter mAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_worker, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("劳务工人库");
        initViewModel(WorkerViewModel.class);
        //监听实例
        bindData();
        //初始化视图
        initView();

    }


    private void bindData() {

        // Registered before initView starts the first automatic refresh.
        mViewModel.mWorkerLiveData.observe(this, new Observer<List<WorkerEntity>>() {
            @Override
            public void onChanged(@Nullable List<WorkerEntity> workerEntities) {
                // Runs before any branch, so the spinner stops whatever the outcome.
                stopRefreshLayout();
                if (workerEntities != null) {
                    // Example: a refresh returns 20 rows, mCurrentPage goes from 1 to 2 and the
                    // list is replaced, then load-more asks for page 2 and appends. An empty page
                    // leaves mCurrentPage unchanged, so the next load-more asks for the same page
                    // again.
                    if (workerEntities != null && workerEntities.size() > 0) {
                        //当前页数(下一次请求传递的页码)
                        mCurrentPage++;
                        if (mIsRefresh) {
                            list.clear();
                            list.addAll(workerEntities);
                            mAdapter.notifyDataSetChanged(); //初始化数据刷新
                        } else {
                            list.addAll(workerEntities);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty refresh result, such as a search with no match, clears the old
                        // rows. An empty load-more result leaves the list as it is.
                        if (mIsRefresh) {
                            list.clear();
                            mAdapter.notifyDataSetChanged(); //初始化数据刷新
                        }
                    }
                } else {
                    // A null list leaves the rows untouched, and only the toast differs by mode.
                    if (mIsRefresh) {
                        ToastUtils.showShort(getContext(), "暂无数据");
                    } else {
                        ToastUtils.showShort(getContext(), "没有数据了");
                    }
                }
            }
        });

    }


    private void initView() {
        sr_fresh = findViewById(R.id.sr_fresh);
        et_search = findViewById(R.id.et_search);
        tv_search = findViewById(R.id.tv_search);
        rv_person_list = findViewById(R.id.rv_person_list);
        //设置线性布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_person_list.setLayoutManager(linearLayoutManager);

        list = new ArrayList<>();
        mAdapter = new WorkerAdapter(list);
        // Converted to pixels once and reused as the gap under every row.
        int dp10 = DensityUtil.dip2px(getContext(), 10);

        rv_person_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = dp10;
            }
        });
        rv_person_list.setAdapter(mAdapter);

        // Passes the tapped worker's fields as extras and opens SureFragment inside a parent
        // activity.
        mAdapter.setOnItemClicktener(new WorkerAdapter.onItemClicktener() {
            @Override
            public void itemClick(WorkerEntity entity) {
                Intent intent = new Intent();
                intent.putExtra("name", entity.name);
                intent.putExtra("age", entity.age);
                intent.putExtra("tel", entity.staffMobile);
                intent.putExtra("id", entity.id);
                IntentBuilder.Builder(intent).startParentActivity(getActivity(), SureFragment.class);
            }
        });
        // The listeners are attached before autoRefresh, so the automatic refresh reaches
        // onRefresh and requests page 1.
        setPullRefresher();
        sr_fresh.autoRefresh();

        //搜索点击事件
        tv_search.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // An empty box ignores the click and keeps the previous nameOrTel. Otherwise the
                // text is stored and the list reloads from page 1.
                if (TextUtils.isEmpty(et_search.getText())) {
                    return;
                }
                nameOrTel = et_search.getText().toString();
                sr_fresh.autoRefresh();

            }
        });
    }

    /**
     * The null check covers calls made before initView has found the layout.
     */
    private void stopRefreshLayout() {
        if (sr_fresh != null) {
            if (mIsRefresh) {
                sr_fresh.finishRefresh();
            } else {
                sr_fresh.finishLoadmore();
            }
        }
    }

    /**
     * 设置整个刷新
     */
    private void setPullRefresher() {
        sr_fresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mIsRefresh = true;
                //刷新时候当前页数 = 1
                mCurrentPage = 1;
                // If the box was cleared, the filter is dropped. Otherwise the value stored by the
                // last search click is used, which is not necessarily the text now in the box.
                if (TextUtils.isEmpty(et_search.getText())) {
                    nameOrTel = null;
                }
                mViewModel.getWorkerList(nameOrTel, mCurrentPage);
            }
        });
        //加载更多
        sr_fresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                mIsRefresh = false;
                // mCurrentPage was already advanced past the last page loaded, so this fetches the
                // next page.
                mViewModel.getWorkerList(nameOrTel, mCurrentPage);
            }
        });
    }

    /**
     * Reloads from page 1 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onEventMain(SureFragment sureFragment) {
        sr_fresh.autoRefresh();
    }


}
