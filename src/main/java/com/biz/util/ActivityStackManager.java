/*
 * Keeps one shared instance, reached through getManager, for closing activities with
 * ActivityCompat.finishAffinity.
 */
package com.biz.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

public class ActivityStackManager {
    private static final ActivityStackManager MANAGER = new ActivityStackManager();

    public static ActivityStackManager getManager() {
        return MANAGER;
    }

    /**
     * Closes every activity of the app's task, starting from context's.
     */
    public void exitApp(Context context) {
        // Any other context, such as the application, closes nothing.
        if (context instanceof Activity) {
            ActivityCompat.finishAffinity((Activity) context);
        }
    }
}
