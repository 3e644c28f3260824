/*
 * Searches people by typed ID card text or by a photographed ID card, and lists the results with
 * paging. Typed text drives getComplaintsList for the first page and getComplaintsListMore for
 * later pages. Results come back through refreshData, which replaces the list, and moreData, which
 * appends to it. A photo chosen through RegisterPhotoUtil returns in onActivityResult and goes to
 * idCardFileSearch, whose single match also arrives through refreshData. Tapping a row opens
 * PersionTabFragment for that person's id.
 */
package com.biz.cddtfy.module.personsearch;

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
import com.biz.base.fragment.IntentBuilder;
import com.biz.base.viewholder.CommonViewHolder;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.PersonEntity;
import com.biz.cddtfy.module.login.RegisterPhotoUtil;
import com.biz.util.Lists;
import com.biz.util.RxUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class PersonSearchFragment extends BaseListFragment<PersonSearchViewModel> {

    /**
     * A failed request has to end any running refresh or load-more and hide the progress view;
     * otherwise the spinners keep turning after the error.
     */
    @Override
    public void error(String msg) {
        mSuperRefreshManager.finishLoadmore();
        mSuperRefreshManager.finishRefresh();
        dismissProgressView();
        super.error(msg);
    }

    /**
     * This variant only forwards to the base class and does not stop the spinners.
     */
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
    RegisterPhotoUtil registerPhotoUtil;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle("人员列表");

        initViewModel(PersonSearchViewModel.class);

        idCardEdit = findViewById(R.id.edit_card_id);
        btnIdCard = findViewById(R.id.btn_card_id);
        btnSearch = findViewById(R.id.btn_card_search);

        RxUtil.click(btnIdCard).subscribe(o -> {
            // RegisterPhotoUtil is created lazily on the first tap, which is why onActivityResult
            // checks it for null.
            if(registerPhotoUtil == null) registerPhotoUtil = new RegisterPhotoUtil(getBaseActivity());
            registerPhotoUtil.showBottomPop();
        });

        RxUtil.click(btnSearch).subscribe(o -> {
            // Empty input is ignored: no progress view and no request.
            if(TextUtils.isEmpty(idCardEdit.getText())) return;
            showProgressView();
            dismissKeyboard();
            mViewModel.getComplaintsList(idCardEdit.getText().toString());
        });

        // Pull-to-refresh restarts from page 1, while load-more asks for the view model's next
        // page; both read the field's current text.
        mSuperRefreshManager.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                mViewModel.getComplaintsListMore(idCardEdit.getText().toString());
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mViewModel.getComplaintsList(idCardEdit.getText().toString());
            }
        });

        idCardEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // This accepts either the IME search action or a hardware Enter key-down. The
                // event is null for plain IME actions, so it is checked before use.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (TextUtils.isEmpty(idCardEdit.getText()))
                        return false;
                    showProgressView();
                    dismissKeyboard();
                    mViewModel.getComplaintsList(idCardEdit.getText().toString());

                }
                // The listener returns false in every case, so the editor's default handling of
                // the action still runs.
                return false;
            }
        });

        PersonAdapter adapter = new PersonAdapter();
        mSuperRefreshManager.setAdapter(adapter);
        // A refresh result replaces the whole list, ends the refresh, toggles the empty view and
        // hides the progress view.
        mViewModel.refreshData.observe(this, personEntities -> {
            adapter.setList(personEntities);
            mSuperRefreshManager.finishRefresh();
            mSuperRefreshManager.setEmptyVisibility(Lists.isEmpty(personEntities));
            dismissProgressView();
        });

        // A load-more result is appended and ends the load-more; the empty view is left as it was.
        mViewModel.moreData.observe(this, personEntities -> {
            adapter.addList(personEntities);
            mSuperRefreshManager.finishLoadmore();
        });



        RxUtil.click(findViewById(R.id.btn_card_search)).subscribe(o -> {


            if(TextUtils.isEmpty(idCardEdit.getText())) return;
            showProgressView();
            dismissKeyboard();

            mViewModel.getComplaintsList(idCardEdit.getText().toString());
        });

        // autoRefresh runs the onRefresh listener above, so the list loads once on open with
        // whatever the field holds, even empty text.
        mSuperRefreshManager.autoRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The value handed back by the photo helper goes to idCardFileSearch, which uploads it as
        // a file path.
        if(registerPhotoUtil != null) registerPhotoUtil.onActivityResult(requestCode, resultCode, data, (idCard) -> {
            showProgressView();
            mViewModel.idCardFileSearch(idCard);
        });
    }


    /**
     * Binds PersonEntity rows from item_persion and opens the detail screen when a row is tapped.
     */
    class PersonAdapter extends BaseRecyclerViewAdapter<PersonEntity> {

        @Override
        @NonNull
        public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CommonViewHolder(inflater(R.layout.item_persion, parent));
        }

        @Override
        public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
            PersonEntity entity = getItem(position);
            holder.setTextView(R.id.name, entity.getName());
            holder.setTextView(R.id.age, entity.getAge() + "");
            holder.setTextView(R.id.tel, entity.getTel());
            holder.setTextView(R.id.idCard, entity.getCard());
            // The click listener is replaced on every bind, so a recycled row opens the person it
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The numeric id becomes a string with +"" because PersionTabFragment reads
                    // KEY_ID with getStringExtra.
                    IntentBuilder.Builder().putExtra("KEY_ID", entity.getId() + "")
                            .startParentActivity(getActivity(), PersionTabFragment.class, false);
                }
            });
        }
    }
}
