/*
 * Collects extras on one Intent through chained calls, then starts it. A builder made with a
 * context (constructor or setClass) can use startActivity(); the static Builder() factories set no
 * context, so they are finished with startActivity(activity) or startParentActivity. Each start
 * method then finishes the activity given to finish(), if any.
 */
package com.biz.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.biz.base.activity.FragmentParentActivity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Builds the intent that opens a screen: a fragment inside FragmentParentActivity
 * (startParentActivity) or an activity (setClass / constructor, then startActivity). The extras
 * go on that intent, where the fragment reads them through getIntent().
 */
public class IntentBuilder {

    private final Intent intent = new Intent();
    /**
     * Set only by setClass, so builders from the static factories need setClass before
     * startActivity() can use it.
     */
    private Context context;
    private Activity finishActivity;

    public static IntentBuilder Builder() {
        return new IntentBuilder();
    }

    /**
     * Starts from the extras of an intent built by hand.
     */
    public static IntentBuilder Builder(Intent src) {
        IntentBuilder builder = new IntentBuilder();
        // Only the extras are copied; the source's component, action and flags are not.
        if (src != null && src.getExtras() != null) {
            builder.intent.putExtras(src.getExtras());
        }
        return builder;
    }

    private IntentBuilder() {
    }

    public IntentBuilder(Context context, Class<?> activityClass) {
        setClass(context, activityClass);
    }

    public IntentBuilder setClass(Context context, Class<?> activityClass) {
        this.context = context;
        intent.setClass(context, activityClass);
        return this;
    }

    public IntentBuilder putExtra(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    public IntentBuilder putExtra(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public IntentBuilder putExtra(String key, long value) {
        intent.putExtra(key, value);
        return this;
    }

    public IntentBuilder putExtra(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public IntentBuilder putExtra(String key, Parcelable value) {
        intent.putExtra(key, value);
        return this;
    }

    public IntentBuilder putExtra(String key, Serializable value) {
        intent.putExtra(key, value);
        return this;
    }

    public IntentBuilder putParcelableArrayListExtra(String key, ArrayList<? extends Parcelable> value) {
        intent.putParcelableArrayListExtra(key, value);
        return this;
    }

    /**
     * This activity is finished once the new screen is started.
     */
    public IntentBuilder finish(Activity activity) {
        this.finishActivity = activity;
        return this;
    }

    public void startActivity() {
        // Starting an activity from a non-activity context, such as the application, needs a new
        // task, so the flag is added only then.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Runs after the start call, so the activity given to finish() stays open if starting
        // throws.
        finishIfSet();
    }

    public void startActivity(Activity activity) {
        activity.startActivity(intent);
        finishIfSet();
    }

    public void startParentActivity(Activity activity, Class<? extends Fragment> fragmentClass) {
        startParentActivity(activity, fragmentClass, true);
    }

    /**
     * showToolbar false hides the host's toolbar, for fragments that bring their own.
     */
    public void startParentActivity(Activity activity, Class<? extends Fragment> fragmentClass, boolean showToolbar) {
        // Replaces any class set earlier through setClass; the host reads KEY_FRAGMENT and builds
        // the fragment from that class name through its no-argument constructor.
        intent.setClass(activity, FragmentParentActivity.class);
        intent.putExtra(FragmentParentActivity.KEY_FRAGMENT, fragmentClass.getName());
        intent.putExtra(FragmentParentActivity.KEY_TOOLBAR, showToolbar);
        activity.startActivity(intent);
        finishIfSet();
    }

    private void finishIfSet() {
        if (finishActivity != null) {
            finishActivity.finish();
        }
    }
}
