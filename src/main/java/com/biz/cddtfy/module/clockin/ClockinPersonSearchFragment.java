/*
 * Looks up people by ID-card number, typed in or read from a photo through RegisterPhotoUtil, and
 * lists the matches with pull-to-refresh and paging. Searches go through PersonSearchViewModel.
 * getComplaintsList results arrive on refreshData and replace the list, while
 * getComplaintsListMore results arrive on moreData and are appended. Tapping a person posts that
 * PersonEntity on the default EventBus and closes the screen.
 */
package com.biz.cddtfy.module.clockin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.biz.base.adapter.BaseRecyclerViewAdapter;
import com.biz.base.fragment.BaseListFragment;
import com.biz.base.viewholder.CommonViewHolder;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.PersonEntity;
import com.biz.cddtfy.module.login.RegisterPhotoUtil;
import com.biz.cddtfy.module.personsearch.PersonSearchViewModel;
import com.biz.util.Lists;
import com.biz.util.RxUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import org.greenrobot.eventbus.EventBus;

public class ClockinPersonSearchFragment extends BaseListFragment<PersonSearchViewModel> {


    /**
     * Stops both refresh indicators and the progress view before the base handling, so a failed
     * request leaves no spinner running.
     */
    @Override
    public void error(String hit) {
        mSuperRefreshManager.finishLoadmore();
        mSuperRefreshManager.finishRefresh();
        dismissProgressView();
        super.error(hit);
    }

    @Override
    public void error(int status, String msg) {
        super.error(status, msg);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_persion_search, container, false);
    }

    TextView idCardEdit;
    View btnIdCard;
    View btnSearch;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("人员列表");
        initViewModel(PersonSearchViewModel.class);
        idCardEdit = findViewById(R.id.edit_card_id);
        btnIdCard = findViewById(R.id.btn_card_id);
        btnSearch = findViewById(R.id.btn_card_search);


        // The photo helper is created on first tap and kept, so onActivityResult reaches the same
        // instance.
        RxUtil.click(btnIdCard).subscribe(o -> {
            if (registerPhotoUtil == null) {
                registerPhotoUtil = new RegisterPhotoUtil(getBaseActivity());
            }
            registerPhotoUtil.showBottomPop();
        });

        // Empty input is ignored; otherwise a first-page search replaces the list when refreshData
        // fires.
        RxUtil.click(btnSearch).subscribe(o -> {
            if (TextUtils.isEmpty(idCardEdit.getText()))
                return;
            showProgressView();
            dismissKeyboard();
            mViewModel.getComplaintsList(idCardEdit.getText().toString());
        });
        mSuperRefreshManager.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more and refresh read the field without an emptiness check, so they search
                // with whatever it holds, empty included.
                mViewModel.getComplaintsListMore(idCardEdit.getText().toString());
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mViewModel.getComplaintsList(idCardEdit.getText().toString());
            }
        });
        idCardEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Fires on the keyboard search action or a hardware Enter key-down; event is null
                // for plain IME actions, hence the null check. Every path returns false, so the
                // event is not reported as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {// search action or enter key

                    if (TextUtils.isEmpty(idCardEdit.getText()))
                        return false;
                    showProgressView();
                    dismissKeyboard();
                    mViewModel.getComplaintsList(idCardEdit.getText().toString());
                }
                return false;
            }
        });
        PersonAdapter personAdapter = new PersonAdapter();
        mSuperRefreshManager.setAdapter(personAdapter);
        // Replaces the list, ends the refresh animation, toggles the empty view and hides the
        // progress view shown by a search.
        mViewModel.refreshData.observe(this, list -> {
            personAdapter.setList(list);
            mSuperRefreshManager.finishRefresh();
            mSuperRefreshManager.setEmptyVisibility(Lists.isEmpty(list));
            dismissProgressView();

        });
        // Paged results are appended; only the load-more indicator is finished here.
        mViewModel.moreData.observe(this, list -> {

            personAdapter.addList(list);
            mSuperRefreshManager.finishLoadmore();

        });


        // Runs the same search as btnSearch.
        RxUtil.click(findViewById(R.id.btn_next)).subscribe(o -> {
            if (TextUtils.isEmpty(idCardEdit.getText()))
                return;
            showProgressView();
            dismissKeyboard();
            mViewModel.getComplaintsList(idCardEdit.getText().toString());
        });
        // Starts a refresh on open, which calls onRefresh and so searches with the field's current
        // text.
        mSuperRefreshManager.autoRefresh();
    }

    class PersonAdapter extends BaseRecyclerViewAdapter<PersonEntity> {

        @Override
        public @NonNull
        CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CommonViewHolder(inflater(R.layout.item_persion, parent));
        }

        @Override
        public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
            PersonEntity item = getItem(position);
            holder.setTextView(R.id.name, item.getName());
            // Concatenating an empty string turns the age into text for setTextView.
            holder.setTextView(R.id.age, item.getAge() + "");
            holder.setTextView(R.id.tel, item.getTel());
            holder.setTextView(R.id.idCard, item.getCard());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns the selection to EventBus subscribers, then calls finish().
                    EventBus.getDefault().post(item);
                    finish();
                }
            });

        }
    }


    /**
     * Null until the scan button is first tapped; onActivityResult forwards nothing while it is
     * null.
     */
    RegisterPhotoUtil registerPhotoUtil;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (registerPhotoUtil != null)
            registerPhotoUtil.onActivityResult(requestCode, resultCode, data, idCard -> {
                showProgressView();
                mViewModel.idCardFileSearch(idCard);
            });
    }
}
