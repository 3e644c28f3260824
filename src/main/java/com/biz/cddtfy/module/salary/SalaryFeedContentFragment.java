/*
 * Collects a problem report about a salary entry: a type picked from a two-item popup list, plus
 * free text. onViewCreated sets up the view model and wires the submit button, then builds the
 * popup and attaches it to the type field, whose clicks anchor and show it. Picking a type only
 * fills the field. Submit rejects empty text, otherwise copies it into the fragment's
 * FeedBackEntity, shows a progress view and closes the screen.
 */
package com.biz.cddtfy.module.salary;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.biz.base.adapter.BaseArrayListAdapter;
import com.biz.base.fragment.BaseLiveDataFragment;
import com.biz.cddtfy.R;
import com.biz.cddtfy.module.complaints.feedback.FeedBackEntity;
import com.biz.util.Lists;

import java.util.List;

public class SalaryFeedContentFragment extends BaseLiveDataFragment<SalaryViewModel> {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_salary_feedback, container, false);
    }

    EditText ed_content;
    Button submit;
    /**
     * One entity per fragment instance; each accepted submit overwrites its content.
     */
    FeedBackEntity entity = new FeedBackEntity();
    AppCompatEditText typeSpinner;
    ListPopupWindow typeWindow;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getIntent();
        setTitle("问题反馈");
        initViewModel(SalaryViewModel.class);
        initView();
        bindData();
        typeSpinner = view.findViewById(R.id.edit_type);
        // Built once per view creation and reused for every tap on the type field.
        typeWindow = popWindowList(Lists.newArrayList("未发放", "已发放，金额有异议"));
        typeSpinner.setOnClickListener(v -> {
            // The anchor is set on each click so the list drops below the field that was tapped.
            typeWindow.setAnchorView(v);
            typeWindow.show();
        });
        typeWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Reads the text back from the popup's own adapter at the clicked position;
                // position 1 gives "已发放，金额有异议", which then replaces the field's text.
                String s = (String) typeWindow.getListView().getAdapter().getItem(position);
                typeSpinner.setText(s);
                typeWindow.dismiss();
            }
        });
    }

    /**
     * Wraps the strings in ListAdapter. The window is created with the base activity as its
     * context but no anchor, which the type field's click handler supplies before showing it.
     */
    private ListPopupWindow popWindowList(List<String> list) {
        ListPopupWindow window = new ListPopupWindow(getBaseActivity());
        window.setAdapter(new ListAdapter(getBaseActivity(), list));

        return window;
    }

    private void initView() {
        ed_content = findViewById(R.id.ed_content);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty treats both null and zero-length text as empty, so a blank
                // field only shows a toast. Text made only of spaces still counts as content.
                if (TextUtils.isEmpty(ed_content.getText())) {
                    Toast.makeText(getActivity(), "请输入具体问题", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the typed text is stored in the entity.
                    entity.content = ed_content.getText().toString();
                    // The progress view is shown, and finish then closes the screen straight away.
                    showProgressView();
                    finish();
                }
            }
        });
    }

    private void bindData() {
    }

    /**
     * Supplies one item_spinner TextView per entry, used for both the plain and the dropdown view.
     */
    class ListAdapter extends BaseArrayListAdapter<String> {


        public ListAdapter(Context context) {
            super(context);
        }

        /**
         * Fills the list at once; the one-argument constructor leaves that to a later setList
         * call.
         */
        public ListAdapter(Context context, List<String> data) {
            super(context);
            setList(data);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // convertView is not reused, so a fresh view is inflated for every row.
            TextView view = (TextView) inflater(R.layout.item_spinner, parent);
            view.setText(getItem(position));
            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) inflater(R.layout.item_spinner, parent);
            view.setText(getItem(position));
            return view;
        }
    }


}
