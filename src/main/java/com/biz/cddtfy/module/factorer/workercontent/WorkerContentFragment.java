/*
 * Shows one worker's details as read-only. Name and point name come from the launching intent and
 * appear at once, while the remaining fields are fetched by id and filled in when
 * mWorkerContentLiveData changes. onViewCreated reads the extras first because initView writes
 * them into views and starts the request. The observer is registered after that, and LiveData
 * still delivers the latest value to a new observer. The screen closes when a SureFragment event
 * arrives.
 */
package com.biz.cddtfy.module.factorer.workercontent;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.biz.base.fragment.BaseListFragment;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.WorkerContentEntity;
import com.biz.cddtfy.module.factorer.sure.SureFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkerContentFragment extends BaseListFragment<WorkerContentViewModel> {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_worker_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing id extra falls back to 0, which is still sent in the request.
        long id = getIntent().getLongExtra("id", 0);
        name = getIntent().getStringExtra("name");
        pointName = getIntent().getStringExtra("pointName");
        setTitle("工人详情");
        initViewModel(WorkerContentViewModel.class);
        initView(id);
        bindData();

    }

    private void bindData() {
        // Uses the hosting activity as lifecycle owner instead of the fragment.
        mViewModel.mWorkerContentLiveData.observe(getActivity(), new Observer<WorkerContentEntity>() {
            @Override
            public void onChanged(@Nullable WorkerContentEntity workerContentEntity) {

                tv_age.setText(workerContentEntity.age + "");
                tv_tel.setText(workerContentEntity.enterTime + "");
                tv_kind_of_work.setText(workerContentEntity.workType + "");
                tv_work_content.setText(workerContentEntity.workDetailType + "");
                tv_lineCode.setText(workerContentEntity.lineName + "");
                tv_dbstName.setText(workerContentEntity.dbstName + "");
                // Exactly one button is checked according to safetyAssistance, and both are
                // disabled so the answer cannot be changed.
                if (workerContentEntity.safetyAssistance) {
                    rb_yes.setChecked(true);
                    rb_yes.setEnabled(false);
                    rb_no.setEnabled(false);
                } else {
                    rb_no.setChecked(true);
                    rb_yes.setEnabled(false);
                    rb_no.setEnabled(false);

                }
            }
        });
    }

    RadioButton rb_yes;
    RadioButton rb_no;
    TextView tv_name;
    TextView tv_age;
    TextView tv_tel;
    TextView tv_kind_of_work;
    TextView tv_work_content;
    TextView tv_lineCode;
    TextView tv_dbstName;
    TextView tv_pointCode;

    /**
     * Filled from intent extras before initView, and a missing extra appears as "null".
     */
    String name;
    String pointName;

    private void initView(long id) {

        tv_name = findViewById(R.id.tv_name);
        tv_age = findViewById(R.id.tv_age);
        tv_tel = findViewById(R.id.tv_tel);
        tv_kind_of_work = findViewById(R.id.tv_kind_of_work);
        tv_work_content = findViewById(R.id.tv_work_content);
        rb_yes = findViewById(R.id.rb_yes);
        rb_no = findViewById(R.id.rb_no);
        tv_lineCode = findViewById(R.id.tv_lineCode);
        tv_dbstName = findViewById(R.id.tv_dbstName);
        tv_pointCode = findViewById(R.id.tv_pointCode);
        tv_name.setText(name + "");
        tv_pointCode.setText(pointName + "");
        // Starts the fetch whose result reaches the observer registered in bindData.
        mViewModel.getWorkerContent(id);

    }

    /**
     * Closes the screen on the main thread when a SureFragment event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onEventMain(SureFragment sureFragment) {
        finish();
    }


}
