/*
 * Shows a year's salary entries in a list and lets the user switch the year. initView fills the
 * adapter with a fixed set of seven entries, shows a progress view and asks SalaryViewModel for
 * the current year. bindData then observes timeLiveData, whose only effect is to close that
 * progress view. The year picker offers 2000 to 2099, parses the chosen label back to an int and
 * repeats the progress-then-request pair.
 */
package com.biz.cddtfy.module.salary;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.biz.base.fragment.BaseListFragment;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.SalaryEntity;
import com.biz.cddtfy.utils.OnSingleClickListener;
import com.biz.cddtfy.utils.TextSelectUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SalaryFragment extends BaseListFragment<SalaryViewModel> {

    SalaryAdapter mAdapter;
    List<SalaryEntity> mList;
    RecyclerView salary_list;
    ImageView iv_more;
    TextView tv_data;
    SimpleDateFormat format;

    /**
     * The year last requested; it starts at the current year taken from the device clock.
     */
    int year;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Pan mode keeps the window from resizing when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return inflater.inflate(R.layout.fg_salary, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("工资管理");

        // The view model must exist before initView, which calls getSalary on it.
        initViewModel(SalaryViewModel.class);
        initView();
        // Observing after the request is sent still works. LiveData hands its latest value to a
        // newly active observer, and postValue delivers on the main thread only after this method
        // returns.
        bindData();

    }

    private void bindData() {
        // Bound to the fragment view's lifecycle. Every emission, even a null list, only closes the
        // progress view opened before getSalary.
        mViewModel.timeLiveData.observe(getViewLifecycleOwner(), new Observer<List<SalaryEntity>>() {
            @Override
            public void onChanged(@Nullable List<SalaryEntity> stringList) {
                dismissProgressView();
            }
        });

    }

    private void initView() {
        iv_more = findViewById(R.id.iv_more);
        tv_data = findViewById(R.id.tv_data);
        // Formats the current date as a four-digit year string and parses it to an int.
        format = new SimpleDateFormat("yyyy");
        Date date = new Date();
        year = Integer.parseInt(format.format(date));

        salary_list = findViewById(R.id.salary_list);

        // Months 1 to 7 with a spread of statuses, so every badge colour and button combination in
        // SalaryAdapter appears.
        mList = new ArrayList<>();
        mList.add(new SalaryEntity("已确认", 1));
        mList.add(new SalaryEntity("已确认", 2));
        mList.add(new SalaryEntity("已确认", 3));
        mList.add(new SalaryEntity("反馈中", 4));
        mList.add(new SalaryEntity("已发放", 5));
        mList.add(new SalaryEntity("未发放", 6));
        mList.add(new SalaryEntity("未发放", 7));


        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        salary_list.setLayoutManager(manager);
        mAdapter = new SalaryAdapter(mList);
        salary_list.setAdapter(mAdapter);

        showProgressView();
        mViewModel.getSalary(year);
        // Tapping the year text opens the same picker as the arrow icon.
        tv_data.setOnClickListener(view -> {
            iv_more.performClick();
        });
        iv_more.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Builds the 100 labels "2000年" through "2099年" on each tap.
                List<String> list = new ArrayList<>();
                for (int i = 2000; i <= 2099; i++) {
                    list.add(i + "年");
                }
                TextSelectUtils.showBottomChooseStr2(getContext(), tv_data, list, new TextSelectUtils.ISelectListener() {
                    @Override
                    public void onSelect(String s) {
                        // Drops the last character, the 年 suffix, so "2050年" becomes "2050" and
                        // then the int 2050.
                        String year1 = s.substring(0,s.length()-1);
                        year = Integer.parseInt(year1);
                        // The observer in bindData closes this progress view once timeLiveData is
                        // posted.
                        showProgressView();
                        mViewModel.getSalary(year);
                    }
                });

            }
        });
    }

}
