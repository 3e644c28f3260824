/*
 * Shows a paged worker list with pull-to-refresh, load-more and a search box. A refresh resets to
 * page 1 and replaces the rows, while load-more appends the next page. Requests go through
 * FactorerManagerViewModel, and results come back through LiveData observers set in bindData.
 * Those observers end the animation, advance mCurrentPage and update the list shared with the
 * adapter. Tapping a row's state text asks for confirmation and then marks the worker as quit,
 * which refreshes the list; tapping the card opens the worker detail screen.
 */
package com.biz.cddtfy.module.factorer;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.biz.base.fragment.BaseListFragment;
import com.biz.base.fragment.IntentBuilder;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.FactorerManagerEntity;
import com.biz.cddtfy.module.factorer.sure.SureFragment;
import com.biz.cddtfy.module.factorer.worker.WorkerFragment;
import com.biz.cddtfy.module.factorer.workercontent.WorkerContentFragment;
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

public class FactorerManagerFragment extends BaseListFragment<FactorerManagerViewModel> {
    SmartRefreshLayout sr_fresh;
    EditText et_search;
    TextView tv_search;
    Button btn_factory;
    RecyclerView rv_person_list;

    FactorerManagerAdapter mAdapter;
    List<FactorerManagerEntity> list;

    /**
     * Set by the refresh or load-more listener before each request; the observer reads it to
     * choose between replacing and appending, and to pick which animation to finish.
     */
    Boolean mIsRefresh = false;
    /**
     * Next page to request; it only advances when a non-empty page arrives.
     */
    int mCurrentPage = 1;
    /**
     * Null means no filter; it is kept during load-more so later pages match the same query.
     */
    String nameOrTel = null;                //搜索的内容

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // ADJUST_PAN makes the keyboard pan the window instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return inflater.inflate(R.layout.fg_person_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle("工人列表");
        // Must come before initView and bindData, which both use mViewModel.
        initViewModel(FactorerManagerViewModel.class);

        initView();
        bindData();
    }

    private void bindData() {
        // Fires after a quit succeeds; autoRefresh reloads the list from page 1.
        mViewModel.istrueLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean result) {
                showToast("操作成功");
                sr_fresh.autoRefresh();
            }
        });

        mViewModel.mFactorerLiveData.observe(this, new Observer<List<FactorerManagerEntity>>() {
            @Override
            public void onChanged(@Nullable List<FactorerManagerEntity> list) {
                // The animation is stopped first, whatever the result.
                stopRefreshLayout();

                // A null list and an empty list are handled differently: null only shows a toast,
                // while empty clears the rows on a refresh.
                if (list != null) {
                    if (list != null && list.size() > 0) {
                        // Example: a refresh at page 1 returns 10 rows, so mCurrentPage becomes 2
                        // and the next load-more asks for page 2; if that returns empty, it stays
                        // at 2.
                        mCurrentPage++;
                        if (mIsRefresh) {
                            FactorerManagerFragment.this.list.clear();
                            FactorerManagerFragment.this.list.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            FactorerManagerFragment.this.list.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty page on a refresh, such as a search with no matches, clears the
                        // old rows; an empty load-more changes nothing.
                        if (mIsRefresh) {
                            FactorerManagerFragment.this.list.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // On a null result the list is left as it is.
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
        // Created before the adapter so both share this one instance.
        list = new ArrayList<>();
        sr_fresh = findViewById(R.id.sr_fresh);
        et_search = findViewById(R.id.et_search);
        tv_search = findViewById(R.id.tv_search);
        btn_factory = findViewById(R.id.btn_factory);
        rv_person_list = findViewById(R.id.rv_person_list);//RecyclerView

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rv_person_list.setLayoutManager(manager);

        // 10dp converted to pixels for this screen's density and used as the gap below each item.
        int dp10 = DensityUtil.dip2px(getContext(), 10);
        rv_person_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(rect, view, parent, state);
                rect.bottom = dp10;

            }
        });

        mAdapter = new FactorerManagerAdapter(list);
        rv_person_list.setAdapter(mAdapter);

        setPullRefresher();

        // The first load goes through the refresh listener, so it has to come after
        // setPullRefresher.
        sr_fresh.autoRefresh();//初始刷新数据

        btn_factory.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                IntentBuilder.Builder().startParentActivity(getActivity(), WorkerFragment.class);
            }
        });

        tv_search.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Empty text keeps the current filter; a pull refresh with an empty box clears it
                // instead.
                if (TextUtils.isEmpty(et_search.getText())) {
                    return;
                }else {
                    nameOrTel = et_search.getText().toString();
                    // The new query takes effect through a refresh, which starts again at page 1.
                    sr_fresh.autoRefresh();
                }

            }
        });

        mAdapter.setOnItemClicktener(new FactorerManagerAdapter.onItemClicktener() {
            @Override
            public void itemClick(int i,final long id, FactorerManagerEntity factorerManagerEntity) {
                // 0 is the adapter's TEXT code, sent from the state text.
                if (i == 0) {
                    AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
                    dialog.setTitle("提示信息");
                    dialog.setMessage("标记离职后，工人将回到劳务库");
                    dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int v) {
                            di.dismiss();
                        }
                    });
                    // Confirm sits in the negative button slot and cancel in the neutral one.
                    // Confirming calls setIstrue, and the result comes back through
                    // istrueLiveData.
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int v) {
                            mViewModel.setIstrue(id);
                            di.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Intent intent = new Intent();
                    // The row's id, name and pointName are passed as extras under these keys.
                    intent.putExtra("id", id);
                    intent.putExtra("name",factorerManagerEntity.name);
                    intent.putExtra("pointName",factorerManagerEntity.pointName);
                    IntentBuilder.Builder(intent).startParentActivity(getActivity(), WorkerContentFragment.class);
                }

            }
        });

    }

    private void setPullRefresher() {
        sr_fresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // 刷新
                mIsRefresh = true;
                // A refresh always starts again at page 1.
                mCurrentPage = 1;
                // With an empty box the filter is dropped; otherwise the last submitted nameOrTel
                // is used, even if the box now holds unsubmitted text.
                if (TextUtils.isEmpty(et_search.getText())) {
                    nameOrTel = null;
                }
                mViewModel.getFactorerManagerList(nameOrTel, mCurrentPage);
            }
        });
        sr_fresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // 加载更多
                mIsRefresh = false;
                // Uses mCurrentPage as the last non-empty result left it.
                mViewModel.getFactorerManagerList(nameOrTel,mCurrentPage);
            }
        });
    }

    /**
     * Finishes the animation that matches the request just answered, as recorded in mIsRefresh.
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
     * Any SureFragment object posted on the EventBus triggers a refresh on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(SureFragment sureFragment) {
        sr_fresh.autoRefresh();
    }

}
