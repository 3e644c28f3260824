/*
 * Checks that a failed request in a view model ends the same way whether the server answers with a
 * not-ok reply or the transport throws: the fragment's progress dialog is closed and the error
 * text appears as a toast. A minimal view model and fragment are hosted in FragmentParentActivity
 * by class name. The helper shows the progress view and submits the request. It then pumps the
 * main looper until a toast appears and returns that toast's text to each test.
 */
package com.biz.base.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.biz.base.activity.FragmentParentActivity;
import com.biz.base.BaseViewModel;
import com.biz.http.ResponseJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class ScreenErrorTest {

    /**
     * Only a not-ok reply is passed to sendError; an ok reply is dropped. A stream that errors
     * never reaches this lambda and is left to submitRequest's own handling.
     */
    public static class LoadViewModel extends BaseViewModel {
        void load(Observable<ResponseJson<String>> request) {
            submitRequest(request, json -> {
                if (!json.isOk()) {
                    sendError(json);
                }
            });
        }
    }

    public static class LoadFragment extends BaseLiveDataFragment<LoadViewModel> {
        @Override
        public void onAttach(android.content.Context context) {
            super.onAttach(context);
            // Creating the view model during attach means mViewModel is set by the time setup()
            // returns and the helper calls load on it.
            initViewModel(LoadViewModel.class);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A bare FrameLayout is enough, since the test exercises only the fragment's progress
            // and error handling.
            return new FrameLayout(getContext());
        }
    }

    private String loadAndWaitForToast(Observable<ResponseJson<String>> request) throws InterruptedException {
        Intent intent = new Intent().putExtra(FragmentParentActivity.KEY_FRAGMENT, LoadFragment.class.getName());
        FragmentParentActivity host = Robolectric.buildActivity(FragmentParentActivity.class, intent).setup().get();
        LoadFragment fragment = (LoadFragment) host.getSupportFragmentManager().findFragmentById(com.biz.core.R.id.frame_holder);
        // The progress view is shown before the request so the later check proves that the error
        // path closes it.
        fragment.showProgressView();
        fragment.mViewModel.load(request);
        // Waits at most 200 passes of 10 ms, about 2 s, because the reply may arrive off the main
        // thread; each idle runs what was posted to the main looper, and the loop stops as soon as
        // any toast exists.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog progress = ShadowDialog.getLatestDialog();
        assertFalse(progress.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void failedResponseReachesScreenError() throws InterruptedException {
        ResponseJson<String> json = new ResponseJson<>();
        // The test expects code -10 to count as not ok, so the reply goes through sendError and
        // its msg comes back as the toast text.
        json.code = -10;
        json.msg = "工点不存在";
        assertEquals("工点不存在", loadAndWaitForToast(Observable.just(json)));
    }

    @Test
    public void transportErrorTakesTheSamePath() throws InterruptedException {
        // An IOException yields a fixed network-failure text rather than the exception's own
        // message.
        assertEquals("网络连接失败，请检查网络", loadAndWaitForToast(Observable.error(new IOException("refused"))));
    }
}
