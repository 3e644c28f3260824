/*
 * Sets up the fragment's links to its host in lifecycle order: onAttach keeps the host when it is
 * a BaseActivity, onCreate joins the EventBus only when a subclass declares a subscriber method,
 * and onViewCreated keeps the root view and picks the toolbar. Several helpers skip their work
 * when no host is attached, while getIntent, findViewById, getColor and getRxPermission assume an
 * attached fragment or a live view.
 */
package com.biz.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.biz.Global;
import com.biz.base.activity.BaseActivity;
import com.biz.bean.UserInfoEntity;
import com.biz.core.R;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Root fragment. It works through its host activity: the intent, finish, the progress view and
 * the toolbar (its own R.id.toolbar if the view has one, else the host's). A fragment with
 * {@code @Subscribe} methods is on the EventBus from onCreate to onDestroy.
 */
public class BaseFragment extends Fragment {

    /**
     * Fixed id for the right-hand action, so setToolbarRightText can find and replace the item it
     * added before.
     */
    private static final int MENU_RIGHT_ID = 0x7f7f0001;

    /**
     * Null when the host is not a BaseActivity.
     */
    protected BaseActivity baseActivity;
    protected Toolbar mToolbar;
    /**
     * Records whether onCreate registered, so onDestroy unregisters only in that case and only
     * once.
     */
    private boolean mOnEventBus;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() instanceof BaseActivity) {
            baseActivity = (BaseActivity) getActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus register throws for a class with no @Subscribe method, so the reflection check
        // comes first.
        if (hasSubscriberMethod()) {
            EventBus.getDefault().register(this);
            mOnEventBus = true;
        }
    }

    /**
     * Set in onViewCreated and never cleared, which gives requireView its fallback.
     */
    private View mRootView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;
        Toolbar own = view.findViewById(R.id.toolbar);
        // A toolbar in the fragment's own layout wins; otherwise the host's is used, which is null
        // when the host layout has none.
        mToolbar = own != null ? own : getActivity().findViewById(R.id.toolbar);
    }

    @Override
    public void onDestroy() {
        if (mOnEventBus) {
            EventBus.getDefault().unregister(this);
            mOnEventBus = false;
        }
        super.onDestroy();
    }

    private boolean hasSubscriberMethod() {
        // getDeclaredMethods sees only one class's own methods, so the loop walks from the
        // concrete class up to, but not including, BaseFragment; subscriber methods in
        // intermediate subclasses count too.
        for (Class<?> c = getClass(); c != BaseFragment.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    public BaseActivity getBaseActivity() {
        return baseActivity;
    }

    public Intent getIntent() {
        return getActivity().getIntent();
    }

    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Support-fragment 28 lacks it.
     */
    public View requireView() {
        // The root view is kept after onDestroyView, so onDestroy can still reach its views (ClockinFragment's map).
        View view = getView() != null ? getView() : mRootView;
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    public <V extends View> V findViewById(@IdRes int id) {
        // Unlike requireView this reads getView only, so it fails once the view has been
        // destroyed.
        return getView().findViewById(id);
    }

    public void showProgressView() {
        // Does nothing when the fragment is detached or its host is not a BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressView();
        }
    }

    public void dismissProgressView() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgressView();
        }
    }

    public void showToast(String msg) {
        if (getContext() != null) {
            Toast.makeText(getContext().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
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

    /**
     * Sets the activity title, and the title of mToolbar when it is the fragment's own.
     */
    public void setTitle(String title) {
        // When mToolbar is the host's toolbar, the host's setTitle below sets it as well, to the
        // same value.
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    /**
     * Shows the text as a toolbar action; a tap calls onToolbarRightClicked().
     */
    public void setToolbarRightText(String text) {
        if (mToolbar == null) {
            return;
        }
        Menu menu = mToolbar.getMenu();
        // Removing the old item first means repeated calls leave one action showing the latest
        // text.
        menu.removeItem(MENU_RIGHT_ID);
        menu.add(Menu.NONE, MENU_RIGHT_ID, Menu.NONE, text).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Replaces any earlier menu click listener on this toolbar; taps on other item ids return
        // false.
        mToolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == MENU_RIGHT_ID) {
                onToolbarRightClicked();
                return true;
            }
            return false;
        });
    }

    /**
     * Empty by default; subclasses override it to react to the action.
     */
    protected void onToolbarRightClicked() {
    }

    public int getColor(@ColorRes int colorRes) {
        // Needs an attached fragment, since getContext is null otherwise.
        return ContextCompat.getColor(getContext(), colorRes);
    }

    public int getColors(@ColorRes int colorRes) {
        return getColor(colorRes);
    }

    /**
     * A null text clears the view.
     */
    public void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }

    public void dismissKeyboard() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With no focused view the decor view's window token is used, so the keyboard is still
        // hidden for that window.
        View target = focus != null ? focus : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    public RxPermissions getRxPermission() {
        // Builds a new instance on each call, unlike the host activity, which reuses one.
        return new RxPermissions(getActivity());
    }

    public UserInfoEntity getUser() {
        return Global.getUser();
    }
}
