/*
 * Shows the record totals for one day and lets the user pick another day. On start it fills both
 * date labels with today and requests that day's record. Picking a date rewrites the labels, shows
 * the progress view and requests again. Results come back through mTodayRecordEntityLiveData,
 * whose observer hides the progress view and fills the three count labels. The observer is
 * registered before initView sends the first request.
 */
package com.biz.cddtfy.scenemanager;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.biz.base.fragment.BaseListFragment;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.TodayRecordEntity;
import com.biz.cddtfy.utils.OnSingleClickListener;
import com.biz.cddtfy.utils.ViewUtil;
import com.biz.util.TimeUtil;

import java.util.Calendar;
import java.util.Date;

public class TodayFragment extends BaseListFragment<SceneManagerViewModel> {

    TextView tv_date;
    TextView tv_content_date;
    TextView tv_today_number;
    TextView tv_cd_number;
    TextView tv_not_cd_number;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Obtained in onAttach so mViewModel is ready when onViewCreated runs.
        initViewModel(SceneManagerViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_today_punch_card_record, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindData();
        initView(view);

    }

    private void initView(View view) {

        tv_date = view.findViewById(R.id.tv_date);
        tv_content_date = view.findViewById(R.id.tv_content_date);
        tv_today_number = view.findViewById(R.id.tv_today_number);
        tv_cd_number = view.findViewById(R.id.tv_cd_number);
        tv_not_cd_number = view.findViewById(R.id.tv_not_cd_number);

        Calendar c = Calendar.getInstance();
        int years = c.get(Calendar.YEAR);
        int months = c.get(Calendar.MONTH) + 1;
        int days = c.get(Calendar.DATE);

        // Built from Calendar fields without zero padding, so a single-digit month or day appears
        // as one digit here. A picked date is padded by the "yyyy-MM-dd" pattern, and both forms
        // are sent as is.
        tv_date.setText(years + "-" + months + "-" + days);
        tv_content_date.setText(years + "-" + months + "-" + days);

        // The request reads back the label text, so the request sends the date exactly as the
        // label shows it; no progress view is shown for this first call.
        mViewModel.getRecord(tv_date.getText().toString());


        tv_date.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                ViewUtil viewUtil = new ViewUtil();
                viewUtil.showTimePickerView(getContext(), new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {

                        String time = TimeUtil.format(date.getTime(), "yyyy-MM-dd");

                        tv_date.setText(time);
                        tv_content_date.setText(tv_date.getText());
                        showProgressView();
                        mViewModel.getRecord(tv_date.getText().toString());
                    }
                });
            }
        });


    }

    private void bindData() {

        mViewModel.mTodayRecordEntityLiveData.observe(this, new Observer<TodayRecordEntity>() {
            @Override
            public void onChanged(@Nullable TodayRecordEntity todayRecordEntity) {

                // The progress view is hidden before the null check, so a null result still clears
                // it but leaves the previous counts on screen.
                dismissProgressView();
                if (todayRecordEntity == null) {
                    return;
                }
                tv_today_number.setText(todayRecordEntity.clockTotalCount + "");
                tv_cd_number.setText(todayRecordEntity.chengduCount + "");
                tv_not_cd_number.setText(todayRecordEntity.notChengduCount + "");

            }
        });
    }
}
