/*
 * Shows a paged complaint list with pull-to-refresh and load-more. A refresh sets mIsRefresh and
 * resets mCurrentPage to 1, a load-more keeps the page, and both call getComplaintsList. The
 * answer comes back through the Request callback, which finishes the matching indicator, replaces
 * or appends rows and advances the page. A filter change signalled through a ComplaintsViewModel
 * event, or a FeedBackEvent, starts a new refresh.
 */
package com.biz.cddtfy.module.complaints;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.biz.base.fragment.BaseListFragment;
import com.biz.base.fragment.IntentBuilder;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.ComplaintsListEntity;
import com.biz.cddtfy.event.FeedBackEvent;
import com.biz.cddtfy.module.complaints.feedback.FeedContentFragment;
import com.biz.util.Lists;
import com.biz.util.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ComplaintsFragment extends BaseListFragment<ComplaintsViewModel> {
    Button bt_feedback;
    /**
     * Shared by reference with ComplaintsAdapter, so it is only cleared and refilled, never
     * reassigned.
     */
    List<ComplaintsListEntity> list;
    private ComplaintsAdapter mcomplaintsAdapter;
    /**
     * Set just before each request; it decides whether a response replaces or extends the list and
     * which indicator stopRefreshLayout finishes.
     */
    Boolean mIsRefresh=false;
    /**
     * The next page to request. For example, a refresh asks for page 1, ten rows arrive and the
     * value becomes 2, so load-more asks for page 2; an empty page leaves it unchanged.
     */
    private int mCurrentPage=1;

    public static ComplaintsFragment newInstance(String type)  {
        Bundle args = new Bundle();
        // An empty or null type is not stored, so onViewCreated finds no KEY_TYPE and sets no
        // type.
        if (!TextUtils.isEmpty(type))
            args.putString("KEY_TYPE",type);
        ComplaintsFragment fragment = new ComplaintsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_complaints, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("投诉维权");
        initViewModel(ComplaintsViewModel.class,true);

        initView();

        // This ComplaintsViewModel serves as the filter source: when its event fires, name,
        // lineId, pointId and dbstId are copied into mViewModel and a refresh is started.
        ComplaintsViewModel model = registerViewModel(ComplaintsViewModel.class, false);
        // Old observers are removed first so that a recreated view does not stack observers that
        // each start a refresh.
        model.event.removeObservers(this);
        model.event.observe(this, value -> {
            mViewModel.setFilter(model.name, model.lineId, model.pointId, model.dbstId);
            mSuperRefreshManager.autoRefresh();
        });

        if (getArguments() != null && getArguments().containsKey("KEY_TYPE")) {
            String type = getArguments().getString("KEY_TYPE");
            mViewModel.setType(type);
        }

        mViewModel.setRequest(new ComplaintsViewModel.Request() {
            @Override
            public void onUpadte(List<ComplaintsListEntity> testbeans) {
                stopRefreshLayout();

                // A null response shows a toast and keeps the rows. An empty list clears the rows
                // only on refresh, so an empty load-more page changes nothing.
                if (testbeans != null) {
                    if (testbeans.size() > 0){
                        mCurrentPage++;
                        if (mIsRefresh){
                            list.clear();
                            list.addAll(testbeans);
                            mcomplaintsAdapter.notifyDataSetChanged();
                        }else{
                            list.addAll(testbeans);
                            mcomplaintsAdapter.notifyDataSetChanged();
                        }
                    }else{
                        if (mIsRefresh){
                            list.clear();
                            mcomplaintsAdapter.notifyDataSetChanged();
                        }
                    }


                } else {
                    if (mIsRefresh){
                        ToastUtils.showShort(getContext(), "暂无数据");
                    }else{
                        ToastUtils.showShort(getContext(), "没有数据了");
                    }
                }
                // This runs after every response, so the empty view always follows the current
                // list contents.
                mSuperRefreshManager.setEmptyVisibility(Lists.isEmpty(list));
            }
        });
    }

    private void initView() {
        list = new ArrayList<>();
        bt_feedback = findViewById(R.id.bt_feedback);
        mcomplaintsAdapter = new ComplaintsAdapter(list);
        mSuperRefreshManager.setAdapter(mcomplaintsAdapter);

        // The listeners are attached before autoRefresh so that the automatic refresh goes through
        // onRefresh and loads page 1.
        setPullRefresher();

        //开始自动刷新
        mSuperRefreshManager.autoRefresh();

        bt_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentBuilder.Builder()
                        .startParentActivity(getActivity(), FeedContentFragment.class);

            }
        });
    }

    private void setPullRefresher() {
        //刷新
        //1.刷新会清空数据，重新请求
        //2.加载不会清空数据，追加数据
        mSuperRefreshManager.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mIsRefresh=true;
                mCurrentPage=1;
                queryPoliceCommitList();
            }
        });

        //加载
        mSuperRefreshManager.getRefreshLayout().setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                mIsRefresh=false;
                queryPoliceCommitList();
            }
        });
    }

    private void stopRefreshLayout(){
        // A load-more must end with finishLoadmore and a refresh with finishRefresh; otherwise the
        // indicator that was started keeps spinning.
        if(mSuperRefreshManager.getRefreshLayout()!=null){
            if (mIsRefresh){
                mSuperRefreshManager.getRefreshLayout().finishRefresh();
            }else{
                mSuperRefreshManager.getRefreshLayout().finishLoadmore();
            }
        }
    }

    private void queryPoliceCommitList() {
        // The results come back through the Request passed to setRequest, not as a return value.
        mViewModel.getComplaintsList(mCurrentPage,mSuperRefreshManager.getRefreshLayout(),mIsRefresh);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(FeedBackEvent event){
        mSuperRefreshManager.getRefreshLayout().autoRefresh();
    }

}
