/*
 * Fills the person detail form from the detail LiveData of PersonSearchViewModel. Each emitted
 * PersionDetailEntity is written field by field into text views through a single CommonViewHolder
 * wrapped around the fragment's root view. Nullable strings are shown as empty text, list fields
 * are joined with spaces, and a yes/no radio row is shown for just one person type.
 */
package com.biz.cddtfy.module.personsearch;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.biz.base.fragment.BaseLiveDataFragment;
import com.biz.base.viewholder.CommonViewHolder;
import com.biz.cddtfy.R;
import com.biz.util.StringUtils;

public class PersionDetailFragment extends BaseLiveDataFragment<PersonSearchViewModel> {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_person_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewModel(PersonSearchViewModel.class, false);
        // The holder is built once, outside the observer, and reused on every emission, so each
        // new detail overwrites the same views.
        CommonViewHolder holder = new CommonViewHolder(view);
        mViewModel.detail.observe(this, data -> {
            holder.setTextView(R.id.tv_name, data.name);
            // Appending "" turns the age into text before it is set.
            holder.setTextView(R.id.tv_age, data.age + "");
            holder.setTextView(R.id.tv_idCard, data.idcard);
            holder.setTextView(R.id.tv_tel, data.tel);
            // Times, address, types and position fall back to "" when null; name, idcard, tel and
            // nation are passed through as they are.
            holder.setTextView(R.id.tv_enter, data.enterTime == null ? "" : data.enterTime);
            holder.setTextView(R.id.tv_out, data.leaveTime == null ? "" : data.leaveTime);
            holder.setTextView(R.id.tv_duration, data.workTime == null ? "" : data.workTime);
            holder.setTextView(R.id.tv_native, data.nation);
            holder.setTextView(R.id.tv_birth, data.getBirth());
            holder.setTextView(R.id.tv_address, data.address == null ? "" : data.address);
            holder.setTextView(R.id.tv_user_type, data.personType == null ? "" : data.personType);
            holder.setTextView(R.id.tv_unit_type, data.companyType == null ? "" : data.companyType);
            holder.setTextView(R.id.tv_unit_person, data.getCompanyName());
            holder.setTextView(R.id.tv_work_type_more, data.position == null ? "" : data.position);
            // Each list field is joined with a single space, so two lines come out as one text
            // such as "A B".
            holder.setTextView(R.id.tv_work_line, StringUtils.join( data.lines, " "));
            holder.setTextView(R.id.tv_work_station, StringUtils.join(data.points, " "));
            holder.setTextView(R.id.tv_dist, StringUtils.join(data.dbsts, " "));
            // Calling equals on the literal means a null personType simply hides the radio row
            // instead of failing.
            holder.setViewVisible(R.id.radio_layout, "劳务人员".equals(data.personType) ? View.VISIBLE : View.GONE);
            RadioGroup radioGroup = holder.findViewById(R.id.radio_group);
            // The radio group is set even while its row is hidden, so its checked state always
            // follows the latest detail.
            radioGroup.check(data.safetyAssistance ? R.id.radio_yes : R.id.radio_no);
        });
    }
}
