/*
 * Each setContentView overload re-runs the toolbar lookup, so mToolbar follows whichever layout
 * was set last and is null when that layout has no R.id.toolbar. The progress dialog and the
 * RxPermissions instance are created on first use and reused for the activity's life, and
 * onDestroy closes a dialog that is still showing.
 */
package com.biz.base.activity;

import android.app.ProgressDialog;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.biz.core.R;
import com.tbruyelle.rxpermissions.RxPermissions;

/**
 * Root activity: a layout's R.id.toolbar becomes mToolbar (title kept in step with the activity
 * title, navigation goes back), plus the progress view, toasts and permission requests.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Null before setContentView and whenever the current layout lacks R.id.toolbar, so subclasses
     * must check it before use.
     */
    protected Toolbar mToolbar;
    private ProgressDialog mProgressDialog;
    private RxPermissions mRxPermissions;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initToolbar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initToolbar();
    }

    /**
     * Copies the title the activity already has, because setTitle only reaches the toolbar once
     * mToolbar has been found.
     */
    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        if (mToolbar != null) {
            mToolbar.setTitle(getTitle());
            // Navigation goes through onBackPressed, so subclass overrides such as a fragment
            // host's back handling still apply.
            mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    public BaseActivity getActivity() {
        return this;
    }

    public void showProgressView() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("加载中...");
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // Nothing is shown while the activity is finishing, and a second call while the dialog is
        // up does nothing.
        if (!mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressView() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        // Uses the application context, so the toast does not keep a reference to this activity.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public RxPermissions getRxPermission() {
        if (mRxPermissions == null) {
            mRxPermissions = new RxPermissions(this);
        }
        return mRxPermissions;
    }

    public int getColors(@ColorRes int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog before the activity's window goes away, so it is not left attached to
        // a destroyed window.
        dismissProgressView();
        super.onDestroy();
    }
}
