package com.biz.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.biz.base.FragmentBackHelper;
import com.biz.core.R;

/**
 * Host of the screens opened by IntentBuilder.startParentActivity: creates the named fragment in
 * R.id.frame_holder, shows or hides its toolbar by KEY_TOOLBAR, hands it activity results the
 * fragment did not start itself, and asks a FragmentBackHelper fragment before going back.
 */
public class FragmentParentActivity extends BaseActivity {

    public static final String KEY_FRAGMENT = "KEY_FRAGMENT";
    public static final String KEY_TOOLBAR = "KEY_TOOLBAR";

    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_toolbar_layout);
        if (!getIntent().getBooleanExtra(KEY_TOOLBAR, true)) {
            mToolbar.setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
        }
        if (savedInstanceState == null) {
            try {
                mFragment = (Fragment) Class.forName(getIntent().getStringExtra(KEY_FRAGMENT)).newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("Cannot create fragment " + getIntent().getStringExtra(KEY_FRAGMENT), e);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.frame_holder, mFragment).commit();
        } else {
            mFragment = getSupportFragmentManager().findFragmentById(R.id.frame_holder);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request the fragment started itself carries its index in the upper bits and has
        // already been delivered by super.
        if ((requestCode & 0xffff0000) == 0 && mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (mFragment instanceof FragmentBackHelper && ((FragmentBackHelper) mFragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
