package com.biz.base.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelStoreOwner;

import com.biz.base.BaseViewModel;
import com.biz.base.RestErrorInfo;

/**
 * Fragment with view models. isOwn = true keeps a model in this fragment; false takes the one
 * shared through the host activity, so fragments of one screen can share it. The main model's
 * errors, and those of models registered "with error", end in error(code, msg).
 */
public class BaseLiveDataFragment<T extends BaseViewModel> extends BaseFragment {

    protected T mViewModel;

    private final Observer<RestErrorInfo> mErrorObserver = info -> {
        if (info != null) {
            error(info.code, info.message);
        }
    };

    protected void initViewModel(Class<T> cls) {
        initViewModel(cls, true);
    }

    protected void initViewModel(Class<T> cls, boolean isOwn) {
        mViewModel = provider(isOwn).get(cls);
        observeError(mViewModel);
    }

    /**
     * The key tells apart models of one class in the same store.
     */
    protected void initViewModel(Class<T> cls, String key, boolean isOwn) {
        mViewModel = provider(isOwn).get(key, cls);
        observeError(mViewModel);
    }

    protected <V extends BaseViewModel> V registerViewModel(Class<V> cls) {
        return registerViewModel(cls, true);
    }

    protected <V extends BaseViewModel> V registerViewModel(Class<V> cls, boolean isOwn) {
        return provider(isOwn).get(cls);
    }

    protected <V extends BaseViewModel> V registerViewModelWithError(Class<V> cls) {
        V viewModel = registerViewModel(cls);
        observeError(viewModel);
        return viewModel;
    }

    private ViewModelProvider provider(boolean isOwn) {
        ViewModelStoreOwner owner = isOwn ? this : getActivity();
        return new ViewModelProvider(owner, new ViewModelProvider.NewInstanceFactory());
    }

    private void observeError(BaseViewModel viewModel) {
        viewModel.getErrorLiveData().observe(this, mErrorObserver);
    }
}
