package com.biz.base.activity;

import android.arch.lifecycle.ViewModelProvider;

import com.biz.base.BaseViewModel;

/**
 * Activity with a view model whose failed requests end in error(code, msg).
 */
public class BaseLiveDataActivity<VM extends BaseViewModel> extends BaseActivity {

    protected VM mViewModel;

    protected void initViewModel(Class<VM> cls) {
        initViewModel(cls, true);
    }

    /**
     * An activity's view model is always its own, whatever the flag.
     */
    protected void initViewModel(Class<VM> cls, boolean isOwn) {
        mViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(cls);
        mViewModel.getErrorLiveData().observe(this, info -> {
            if (info != null) {
                error(info.code, info.message);
            }
        });
    }

    public void error(int code, String msg) {
        error(msg);
    }

    /**
     * Hides the progress view and shows the message.
     */
    public void error(String msg) {
        dismissProgressView();
        showToast(msg);
    }
}
