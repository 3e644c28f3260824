/*
 * Entry menu for person records with two image buttons. One opens PersonInputFragment and the
 * other opens TemperatureFragment, each in a parent activity through IntentBuilder. The view model
 * is set up on attach, though this screen sends no request itself.
 */
package com.biz.cddtfy.module.person;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.biz.base.fragment.BaseConfigFragment;
import com.biz.base.fragment.IntentBuilder;
import com.biz.cddtfy.R;
import com.biz.util.RxUtil;

public class PersonMenuFragment extends BaseConfigFragment<PersonViewModel> {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(PersonViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fg_person_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("人员录入");
        // Each event that RxUtil.click emits for the view starts the matching screen.
        RxUtil.click(findViewById(R.id.ivInput))
                .subscribe(aVoid -> IntentBuilder.Builder().startParentActivity(getBaseActivity(), PersonInputFragment.class));
        RxUtil.click(findViewById(R.id.ivTemp))
                .subscribe(aVoid -> IntentBuilder.Builder().startParentActivity(getBaseActivity(), TemperatureFragment.class));
    }
}
