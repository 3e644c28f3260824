/*
 * Shows a searchable, paged list of people with their temperatures and lets the user record a new
 * reading for one person. Searching, pull-to-refresh and load-more each set the page counter and
 * then call getData, which asks PersonViewModel for that page. The list observer replaces the
 * adapter data on page 1 and appends on any later page. Tapping a row opens a dialog whose confirm
 * button sends the typed temperature with an isolation flag. A successful save shows a toast and
 * asks the refresh manager to refresh the list.
 */
package com.biz.cddtfy.module.person;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.biz.base.adapter.CommonAdapter;
import com.biz.base.fragment.BaseSearchListFragment;
import com.biz.cddtfy.R;
import com.biz.util.DialogUtil;
import com.biz.util.Utils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

public class TemperatureFragment extends BaseSearchListFragment<PersonViewModel> {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(PersonViewModel.class);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("体温监控");

        mEtSearch.setHint("请输入人员姓名或手机号");
        // A row shows the normal label in green when the temperature is empty or parses below
        // 37.3, and the raw text in red otherwise. For example, "36.8" shows the label, while
        // "37.3" shows 37.3 in red.
        mAdapter = new CommonAdapter<PersonTemperatureEntity.ItemEntity>(R.layout.item_temperature_person, (helper, item) -> {
            helper.setText(R.id.tv_1, item.getName());
            helper.setText(R.id.tv_2, item.getGender());
            helper.setText(R.id.tv_3, item.getTel());
            String temperature;
            if (TextUtils.isEmpty(item.getTemperature())) {
                temperature = "正常";
                helper.setTextColor(R.id.tv_4, getColor(R.color.color_green));
            } else {
                if (Utils.getDouble(item.getTemperature()) < 37.3) {
                    temperature = "正常";
                    helper.setTextColor(R.id.tv_4, getColor(R.color.color_green));
                } else {
                    temperature = item.getTemperature();
                    helper.setTextColor(R.id.tv_4, getColor(R.color.color_red));
                }
            }
            helper.setText(R.id.tv_4, temperature);
        });
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            PersonTemperatureEntity.ItemEntity item = (PersonTemperatureEntity.ItemEntity) adapter.getData().get(position);
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_temperature_update, mSuperRefreshManager.getRecyclerView(), false);
            ((TextView) dialogView.findViewById(R.id.text_line_0_left)).setText("请输入 " + item.getName() + " 当前体温");
            DialogUtil.createDialogView(getContext(), dialogView, (dialog, which) -> {
                String temperature = ((EditText) dialogView.findViewById(R.id.text_line_1_right)).getText().toString();
                // An empty entry shows a toast and returns without sending. Any other text is sent
                // exactly as typed, with no numeric check.
                if (TextUtils.isEmpty(temperature)) {
                    showToast("请输入体温");
                    return;
                }
                // The flag is "1" when the yes button is checked, "0" when the no button is
                // checked, and empty when neither is.
                String flag = "";
                if (((RadioButton) dialogView.findViewById(R.id.rb_yes)).isChecked()) {
                    flag = "1";
                } else if (((RadioButton) dialogView.findViewById(R.id.rb_no)).isChecked()) {
                    flag = "0";
                }
                showProgressView();
                // The update is keyed by the row's temperature monitor id, not by a person id.
                mViewModel.updatePersonTemperature(item.getTemperatureMonitorId(), temperature, flag);
            }, R.string.text_btn_confirm, (dialog, which) -> dialog.dismiss(), R.string.text_btn_cancel);
        });
        mSuperRefreshManager.setAdapter(mAdapter);
        mSuperRefreshManager.setEnableRefresh(true);
        mSuperRefreshManager.setEnableLoadMore(true);
        mSuperRefreshManager.setOnRefreshListener(refreshLayout -> {
            // Refresh restarts at page 1, so the observer replaces the list rather than appending
            // to it.
            page = 1;
            getData();
        });
        mSuperRefreshManager.setOnLoadMoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // a full page means more data may follow
                if (mAdapter.getData().size() == page * 20) {
                    // With 20 rows per request, 40 items on page 2 lead to page 3, while 35 items
                    // end loading at once.
                    page++;
                    getData();
                } else {
                    mSuperRefreshManager.finishLoadmore();
                }
            }
        });
        bindData();
        getData();
    }

    private void bindData() {
        mViewModel.getPersonTemperatureList().observe(this, list -> {
            dismissProgressView();
            // Both indicators are finished whichever action started the load.
            mSuperRefreshManager.finishLoadmore();
            mSuperRefreshManager.finishRefresh();
            // This check depends on page being set before the request, which the refresh,
            // load-more and search paths all do before calling getData.
            if (page == 1) {
                mAdapter.setNewData(list);
            } else {
                mAdapter.addData(list);
            }
        });

        mViewModel.getUpdatePersonTemperatureStatus().observe(this, result -> {
            dismissProgressView();
            showToast("保存成功");
            // Refreshes the list so the saved reading can appear.
            mSuperRefreshManager.autoRefresh();
        });
    }

    /**
     * The 1-based page last requested. The list observer and the load-more check both read it, so
     * it must be set before getData runs.
     */
    int page = 1;

    private void getData() {
        showProgressView();
        mViewModel.findPersonTemperatureList(page, getKeyWord());
    }

    @Override
    protected void doSearch(String keyWord) {
        // The keyword argument is not passed on directly; getData reads the current search text
        // through getKeyWord.
        page = 1;
        getData();
    }
}
