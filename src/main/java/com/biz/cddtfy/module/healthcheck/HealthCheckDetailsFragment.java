/*
 * Shows one person's health-check details. It reads the person id from the launching intent and
 * asks HealthCheckViewModel to fetch the details. It then fills the labelled rows, the
 * other-diseases radio pair and a photo from the single entity that the view model posts. The view
 * model is created in onAttach because onViewCreated already uses mViewModel.
 */
package com.biz.cddtfy.module.healthcheck;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.biz.base.fragment.BaseLiveDataFragment;
import com.biz.cddtfy.R;
import com.bumptech.glide.Glide;

public class HealthCheckDetailsFragment extends BaseLiveDataFragment<HealthCheckViewModel> {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(HealthCheckViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_health_check, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("健康详情");

        // "KEY_ID" is the same extra key that HealthCheckListFragment puts when a list row is
        // tapped.
        String id = getIntent().getStringExtra("KEY_ID");

        showProgressView();
        // A missing id is sent as an empty string instead of null. The observer is registered
        // after the request is made, but LiveData hands its latest value to a newly active
        // observer, so a fast response is not lost.
        mViewModel.findHealthPersonDetails(id == null ? "" : id);
        mViewModel.getHealthPersonDetailsEntity().observe(this, this::showDetailsView);
    }

    private void showDetailsView(HealthPersonDetailsEntity entity) {
        dismissProgressView();

        // HealthCheckViewModel posts json.data for any ok response without a null check, so a null
        // entity arrives here when the server returns no data.
        if (entity == null) {
            showToast("未获取到健康检查详情");
            return;
        }

        setText((TextView) findViewById(R.id.text_line_1_right), entity.getName());
        setText((TextView) findViewById(R.id.text_line_2_right), entity.getAge());
        setText((TextView) findViewById(R.id.text_line_3_right), entity.nation);
        setText((TextView) findViewById(R.id.text_line_4_right), entity.getBirth());
        setText((TextView) findViewById(R.id.text_line_5_right), entity.getTel());
        setText((TextView) findViewById(R.id.text_line_6_right), entity.idCard);
        setText((TextView) findViewById(R.id.text_line_7_right), entity.address);
        setText((TextView) findViewById(R.id.text_line_8_right), entity.getHealthStatus());
        setText((TextView) findViewById(R.id.text_line_11_right), entity.getEnterTime());
        setText((TextView) findViewById(R.id.text_line_12_right), entity.getTestTime());
        setText((TextView) findViewById(R.id.text_line_13_right), entity.getTestTime());

        // Exactly one of the two radio buttons is checked, based only on isOtherDiseases().
        if (entity.isOtherDiseases()) {
            ((RadioButton) findViewById(R.id.radio_yes)).setChecked(true);
        } else {
            ((RadioButton) findViewById(R.id.radio_no)).setChecked(true);
        }

        // Glide loads the image URL into the ImageView whose id is text_line_17_left, tied to this
        // fragment's context.
        Glide.with(getContext())
                .load(entity.getImgUrl())
                .into((ImageView) findViewById(R.id.text_line_17_left));
    }
}
