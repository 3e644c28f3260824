/*
 * Robolectric tests for IntentBuilder: open starts EchoFragment through startParentActivity from a
 * plain activity, checks that the started intent targets FragmentParentActivity, builds that
 * activity from the intent and idles the main looper so the fragment is in place. The tests check
 * that extras reach the fragment through getIntent, that the toolbar flag and title take effect,
 * and that the host asks the fragment about back presses before finishing.
 */
package com.biz.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.base.BaseViewModel;
import com.biz.base.FragmentBackHelper;
import com.biz.base.activity.FragmentParentActivity;
import com.biz.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntentBuilderTest {

    /**
     * Shows the extras: title from KEY_TITLE, text as KEY_VALUE followed by KEY_ID, which reads 0
     * when absent.
     */
    public static class EchoFragment extends BaseLiveDataFragment<BaseViewModel> implements FragmentBackHelper {
        int backPresses;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new TextView(getContext());
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            setTitle(getIntent().getStringExtra("KEY_TITLE"));
            ((TextView) view).setText(getIntent().getStringExtra("KEY_VALUE") + getIntent().getLongExtra("KEY_ID", 0));
        }

        @Override
        public boolean onBackPressed() {
            // Consumes only the first back press by returning true; later presses return false and
            // reach the host.
            return ++backPresses == 1;
        }
    }

    private FragmentParentActivity open(IntentBuilder builder, boolean showToolbar) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        builder.startParentActivity(from, EchoFragment.class, showToolbar);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(FragmentParentActivity.class.getName(), started.getComponent().getClassName());
        FragmentParentActivity host = Robolectric.buildActivity(FragmentParentActivity.class, started).setup().get();
        // Runs posted main-thread work so the fragment's view exists before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void hostShowsFragmentWithExtrasAndTitle() {
        FragmentParentActivity host = open(IntentBuilder.Builder().putExtra("KEY_TITLE", "公告").putExtra("KEY_VALUE", "编号").putExtra("KEY_ID", 7L), true);

        Fragment fragment = host.getSupportFragmentManager().findFragmentById(R.id.frame_holder);
        assertTrue(fragment instanceof EchoFragment);
        // "编号" from KEY_VALUE joined with KEY_ID 7.
        assertEquals("编号7", ((TextView) fragment.getView()).getText().toString());
        Toolbar toolbar = host.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals("公告", toolbar.getTitle().toString());
    }

    @Test
    public void hiddenToolbarAndBackAskedFirst() {
        // Builder made from an existing Intent; with no KEY_ID the fragment's text reads "x0".
        FragmentParentActivity host = open(IntentBuilder.Builder(new Intent().putExtra("KEY_VALUE", "x")), false);

        assertEquals(View.GONE, host.findViewById(R.id.toolbar).getVisibility());
        host.onBackPressed();
        // The first press is consumed by EchoFragment, so the host stays open.
        assertFalse(host.isFinishing());
        host.onBackPressed();
        // The second press is not consumed, so the host finishes.
        assertTrue(host.isFinishing());
    }
}
