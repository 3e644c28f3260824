/*
 * Lists the people handed over in the intent under "KEY_LIST" and opens CardResultFragment for the
 * person tapped. The search row is hidden, and the list shown is the one taken from the intent.
 */
package com.biz.cddtfy.module.position;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.base.adapter.BaseRecyclerViewAdapter;
import com.biz.base.fragment.BaseListFragment;
import com.biz.base.fragment.IntentBuilder;
import com.biz.base.viewholder.CommonViewHolder;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.PersonEntity;
import com.biz.cddtfy.module.login.RegisterPhotoUtil;
import com.biz.cddtfy.module.personsearch.PersonSearchViewModel;

import java.util.ArrayList;

public class PersonListFragment extends BaseListFragment<PersonSearchViewModel> {
    RegisterPhotoUtil registerPhotoUtil;
    View btnIdCard;
    View btnSearch;
    TextView idCardEdit;

    /**
     * Stops both the refresh and load-more indicators and the progress view before the base
     * handling, so a failed request leaves no spinner running.
     */
    @Override
    public void error(String message) {
        mSuperRefreshManager.finishLoadmore();
        mSuperRefreshManager.finishRefresh();
        dismissProgressView();
        super.error(message);
    }

    @Override
    public void error(int code, String message) {
        super.error(code, message);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_persion_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("打卡查询");

        initViewModel(PersonSearchViewModel.class);


        this.findViewById(R.id.ll_search).setVisibility(View.GONE);

        idCardEdit = (TextView) this.findViewById(R.id.edit_card_id);
        btnIdCard = this.findViewById(R.id.btn_card_id);
        btnSearch = this.findViewById(R.id.btn_card_search);

        // A raw list read from the intent; the adapter is attached first and then given the list.
        ArrayList list = getIntent().getParcelableArrayListExtra("KEY_LIST");
        PersonAdapter adapter = new PersonAdapter();
        mSuperRefreshManager.setAdapter(adapter);
        adapter.setList(list);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only once a photo helper has been assigned. The chosen file path is sent for
        // ID-card recognition while a progress view is shown.
        if (registerPhotoUtil != null) {
            registerPhotoUtil.onActivityResult(requestCode, resultCode, data, filePath -> {
                showProgressView();
                mViewModel.idCardFileSearch(filePath);
            });
        }
    }

    class PersonAdapter extends BaseRecyclerViewAdapter<PersonEntity> {
        @NonNull
        @Override
        public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CommonViewHolder(inflater(R.layout.item_persion, parent));
        }

        @Override
        public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
            PersonEntity item = getItem(position);
            holder.setTextView(R.id.name, item.getName());
            // The age is turned into text by string concatenation before it is set.
            holder.setTextView(R.id.age, "" + item.getAge());
            holder.setTextView(R.id.tel, item.getTel());
            holder.setTextView(R.id.idCard, item.getCard());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keys match what CardResultFragment reads: KEY_ID (the id as text) drives
                    // its month queries, KEY_VALUE fills its card field and KEY_NAME its name
                    // field. The card value sent comes from getIdCard, while the row displays
                    // getCard.
                    IntentBuilder.Builder().putExtra("KEY_ID", item.getId().toString()).putExtra("KEY_VALUE", item.getIdCard()).putExtra("KEY_NAME", item.getName()).startParentActivity(PersonAdapter.this.getActivity(), CardResultFragment.class);
                }
            });
        }
    }
}
