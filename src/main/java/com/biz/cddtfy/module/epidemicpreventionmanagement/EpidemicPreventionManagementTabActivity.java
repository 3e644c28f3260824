/*
 * Hosts the epidemic-prevention fragment in the shared toolbar layout and takes its title from the
 * KEY_TITLE intent extra.
 */
package com.biz.cddtfy.module.epidemicpreventionmanagement;

import android.os.Bundle;

import com.biz.base.activity.BaseActivity;
import com.biz.cddtfy.R;

/**
 * Epidemic-prevention screen (menu "fymgnt"), titled with the menu's name from KEY_TITLE.
 */
public class EpidemicPreventionManagementTabActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_toolbar_layout);
        setTitle(getIntent().getStringExtra("KEY_TITLE"));
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy in frame_holder.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_holder, EpidemicPreventionManagementFragment.Companion.newInstance())
                    .commit();
        }
    }
}
