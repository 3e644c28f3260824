/*
 * Shows messages through one shared Toast that every call reuses, so a new message replaces the
 * visible one rather than queueing behind it. The public methods pass to the two private showToast
 * overloads, which build the Toast once from the application context and afterwards only swap its
 * text. Each show restarts a one-second timer on a static Handler whose runnable cancels the
 * shared Toast.
 */
package com.biz.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    private static Toast mToast;
    private static Handler mHandler = new Handler();
    private static Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            mToast.cancel();
        }
    };
    private static final int DURATION = 1000;

    private static void showToast(Context context, String text,
                                  int duration) {
        // Dropping the pending hide first keeps an earlier timer from cutting off this message:
        // text A at 0 ms and B at 400 ms leaves the toast up until 1400 ms.
        mHandler.removeCallbacks(hideRunnable);
        if (mToast != null) {
            mToast.setText(text);
        } else {
            // The duration argument only takes effect here, at creation; later calls keep that
            // first duration, and hideRunnable cancels the toast after DURATION in every case.
            mToast = Toast.makeText(context.getApplicationContext(), text, duration);
        }
        mHandler.postDelayed(hideRunnable, DURATION);
        mToast.show();
    }

    private static void showToast(Context context, int resId,
                                  int duration) {
        mHandler.removeCallbacks(hideRunnable);
        if (mToast != null) {
            mToast.setText(resId);
        } else {
            mToast = Toast.makeText(context.getApplicationContext(), resId, duration);
        }
        mHandler.postDelayed(hideRunnable, DURATION);
        mToast.show();
    }

    public static void showLong(Context context, String text) {
        if ((context != null) && !TextUtils.isEmpty(text))
            showToast(context, text, Toast.LENGTH_LONG);
    }

    public static void showShort(Context context, String text) {
        if ((context != null) && !TextUtils.isEmpty(text))
            showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_LONG);
    }

}
