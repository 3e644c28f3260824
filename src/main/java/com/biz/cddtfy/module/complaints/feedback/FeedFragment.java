/*
 * Entry screen with three tiles, wage, quality and safety, each opening the complaint form in a
 * parent activity with a title and the matching FeedBackEnum name. The form uses that name to
 * preselect its type. After a successful submit the form posts FeedBackEvent, which this screen
 * answers by finishing, so the user returns past both screens.
 */
package com.biz.cddtfy.module.complaints.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.biz.base.fragment.BaseLiveDataFragment;
import com.biz.base.fragment.IntentBuilder;
import com.biz.cddtfy.R;
import com.biz.cddtfy.entity.FeedBackEnum;
import com.biz.cddtfy.event.FeedBackEvent;
import com.biz.cddtfy.module.complaints.ComplaintsViewModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedFragment extends BaseLiveDataFragment{

    RelativeLayout rl_salary;
    RelativeLayout rl_quality;
    RelativeLayout rl_safe;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_feedback, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("我要反馈");
        initViewModel(ComplaintsViewModel.class);
        initView();
    }

    private void initView(){
        rl_salary = findViewById(R.id.rl_salary);
        rl_quality = findViewById(R.id.rl_quality);
        rl_safe = findViewById(R.id.rl_safe);
        Click click = new Click();
        rl_salary.setOnClickListener(click);
        rl_quality.setOnClickListener(click);
        rl_safe.setOnClickListener(click);
    }

    /**
     * Delivered on the main thread so finish runs there, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(FeedBackEvent event){
        finish();
    }

    /**
     * One listener is shared by all three tiles and branches on the view id; an id that is not
     * listed does nothing.
     */
    class Click implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.rl_quality:{
                    Intent intent = new Intent(getActivity(), FeedContentFragment.class);
                    intent.putExtra("title","工程质量问题");
                    // The name, here "QUALITY_PROBLEM", is looked up in the form's type list and
                    // gives grid position 0.
                    intent.putExtra("enum", FeedBackEnum.QUALITY_PROBLEM.name());
                    IntentBuilder.Builder(intent).startParentActivity(getActivity(), FeedContentFragment.class);
                    break;
                }
                case R.id.rl_safe:{
                    Intent intent = new Intent(getActivity(), FeedContentFragment.class);
                    intent.putExtra("title","安全问题");
                    intent.putExtra("enum",FeedBackEnum.SAFETY_PROBLEM.name());
                    IntentBuilder.Builder(intent).startParentActivity(getActivity(), FeedContentFragment.class);
                    break;
                }
                case R.id.rl_salary:{
                    Intent intent = new Intent(getActivity(), FeedContentFragment.class);
                    intent.putExtra("title","工资拖欠");
                    // WAGE_ARREARS lands on position 2 of the form's list; no tile here offers the
                    // fourth type, which the form still lets the user pick.
                    intent.putExtra("enum",FeedBackEnum.WAGE_ARREARS.name());
                    IntentBuilder.Builder(intent).startParentActivity(getActivity(), FeedContentFragment.class);
                    break;
                }
            }
        }
    }
}
