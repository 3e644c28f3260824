/*
 * Drops any click that comes within 300 ms of the previous one and passes the rest to
 * onSingleClick.
 */
package com.biz.cddtfy.utils;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener{
    private static final long MIN_CLICK_INTERVAL=300;

    private long mLastClickTime;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long currentTime= SystemClock.uptimeMillis();
        long elapsedTime=currentTime-mLastClickTime;
        // The time is stored even for dropped clicks, so taps under 300 ms apart stay suppressed
        // until a longer gap.
        mLastClickTime=currentTime;
        if(elapsedTime<=MIN_CLICK_INTERVAL){
            Log.i("fast double click","fast double click");
            return;
        }
        onSingleClick(v);
    }
}
