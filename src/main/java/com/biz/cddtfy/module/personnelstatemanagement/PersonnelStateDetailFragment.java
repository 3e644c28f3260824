/*
 * Shows one person's details and toggles that person's post state. The person arrives under
 * KEY_VALUE and the list screen's filter ids under KEY_DATA. The detail is loaded by id into the
 * view model's personDetail, whose observer fills every field and labels the button. When the
 * loaded status is IN_POST, the button sends an off-post request; otherwise it opens
 * OnJobConfirmationFragment in single mode with the person id added to the map. An
 * OnJobConfirmEvent, posted here after going off post or by the confirmation screen, reloads the
 * detail.
 */
package com.biz.cddtfy.module.personnelstatemanagement;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.base.fragment.BaseLiveDataFragment;
import com.biz.base.fragment.IntentBuilder;
import com.biz.base.viewholder.CommonViewHolder;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.PersonDetailEntity;
import com.biz.cddtfy.event.OnJobConfirmEvent;
import com.biz.cddtfy.module.person.PersonViewModel;
import com.biz.util.Maps;
import com.biz.util.RxUtil;
import com.biz.util.StringUtils;
import com.biz.util.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description:人员状态详情
 */

public class PersonnelStateDetailFragment extends BaseLiveDataFragment<PersonViewModel> {

    /**
     * Wraps the inflated root so fields can be filled by view id; it is created in onCreateView,
     * before any observer can use it.
     */
    CommonViewHolder holder;

    TextView tvButton;
    /**
     * Person passed in by the list; only its id is used, for loading and for the post-state
     * requests.
     */
    PersonDetailEntity entity;
    /**
     * Filter ids from the list screen, forwarded to the confirmation screen with the person id
     * added.
     */
    HashMap<String, Object> param;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(PersonViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_status_detail, container, false);
        holder = new CommonViewHolder(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        entity = getIntent().getParcelableExtra("KEY_VALUE");
        param = (HashMap<String, Object>) getIntent().getParcelableExtra("KEY_DATA");

        // Without a person there is no id to load, so the screen closes before observers and the
        // request are set up.
        if (entity == null) {
            ToastUtils.showLong(getActivity(), "数据异常");
            finish();
            return;
        }

        initObserve();
        initView();
        initData();

        setTitle("人员状态处理");
    }

    private void initView() {

        tvButton = findViewById(R.id.tvButton);

        RxUtil.click(tvButton).subscribe(o -> {

            // A missing caller map is replaced by an empty one so the person id can still be put
            // in.
            if (param == null) {
                param = Maps.newHashMap();
            }

            // The status comes from the latest loaded detail, not from the list entity; until that
            // load returns, taps do nothing.
            if (mViewModel.personDetail.getValue() == null) {
                return;
            }
            // Only the exact value IN_POST counts as on post; any other status, including null,
            // takes the confirmation branch.
            if (TextUtils.equals(mViewModel.personDetail.getValue().getPersonPostStatus(), "IN_POST")) {
                //离岗
                showProgressView();
                mViewModel.outPost(String.valueOf(entity.getId()));
            } else {
                //在岗
                param.put("id", entity.getId());
                // With IS_SIGNLE true, the confirmation screen sends the single-person request
                // using this map, which now carries the person's id along with the list filter
                // ids.
                IntentBuilder.Builder()
                        .putExtra("KEY_DATA", param)
                        .putExtra("IS_SIGNLE", true)
                        .startParentActivity(getActivity(), OnJobConfirmationFragment.class);
            }
        });
    }

    private void initData() {
        showProgressView();
        mViewModel.personDetail(String.valueOf(entity.getId()));
    }

    private void initObserve() {
        mViewModel.personDetail.observe(this, personInfoEntity -> {
            dismissProgressView();
            holder.setTextView(R.id.tv_name, personInfoEntity.getName());
            holder.setTextView(R.id.tv_age, "" + personInfoEntity.getAge());
            holder.setTextView(R.id.tv_idCard, personInfoEntity.getIdcard());
            holder.setTextView(R.id.tv_tel, personInfoEntity.getTel());
            // Null text fields are shown as empty strings.
            holder.setTextView(R.id.tv_enter, personInfoEntity.getEnterTime() == null ? "" : personInfoEntity.getEnterTime());
            holder.setTextView(R.id.tv_out, personInfoEntity.getLeaveTime() == null ? "" : personInfoEntity.getLeaveTime());

            holder.setTextView(R.id.tv_duration, personInfoEntity.getWorkTime() == null ? "" : personInfoEntity.getWorkTime());

            holder.setTextView(R.id.tv_native, personInfoEntity.getNation());
            holder.setTextView(R.id.tv_birth, personInfoEntity.getBirthday() == null ? "" : personInfoEntity.getBirthday());
            holder.setTextView(R.id.tv_address, personInfoEntity.getAddress() == null ? "" : personInfoEntity.getAddress());
            holder.setTextView(R.id.tv_user_type, personInfoEntity.getPersonType() == null ? "" : personInfoEntity.getPersonType());
            holder.setTextView(R.id.tv_unit_type, personInfoEntity.getCompanyType() == null ? "" : personInfoEntity.getCompanyType());

            holder.setTextView(R.id.tv_company, personInfoEntity.getCompanyNameStr());
            holder.setTextView(R.id.tv_work_type_more, personInfoEntity.getPosition() == null ? "" : personInfoEntity.getPosition());
            // Multi-valued fields are shown on one line, joined with spaces.
            holder.setTextView(R.id.tv_project_sec, StringUtils.join(personInfoEntity.getLines(), " "));
            holder.setTextView(R.id.tv_project_work, StringUtils.join(personInfoEntity.getPoints(), " "));
            holder.setTextView(R.id.tv_dist, StringUtils.join(personInfoEntity.getDbsts(), " "));

            // The label follows the loaded status, so it flips after each reload triggered by an
            // event.
            tvButton.setText(TextUtils.equals(personInfoEntity.getPersonPostStatus(), "IN_POST") ? "离岗" : "在岗");
        });

        // After going off post the screen stays open; the posted event makes onMessageEvent reload
        // this detail and refreshes the list screen.
        mViewModel.outPostSuccess.observe(this, bool -> {
            dismissProgressView();
            ToastUtils.showLong(getActivity(), "操作成功");
            EventBus.getDefault().post(new OnJobConfirmEvent());
        });
    }

    /**
     * Reloads the detail on any confirm event, so the status and button label follow the change.
     */
    @Subscribe
    public void onMessageEvent(OnJobConfirmEvent event) {
        if (event != null) {
            initData();
        }
    }

}
