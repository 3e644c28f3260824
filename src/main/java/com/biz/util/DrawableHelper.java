/*
 * Wraps resource lookups through ContextCompat; the colours for newColorStateList come from the
 * application context.
 */
package com.biz.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

import com.biz.application.BaseApplication;

public class DrawableHelper {

    public static Drawable getDrawable(Context context, @DrawableRes int res) {
        return ContextCompat.getDrawable(context, res);
    }

    /**
     * checked colour when checked, normal colour otherwise.
     */
    public static ColorStateList newColorStateList(@ColorRes int normal, @ColorRes int checked) {
        Context context = BaseApplication.getAppContext();
        // Order matters: the first matching state set wins and the empty set matches every state,
        // so the checked entry must come first. For example, a checked view takes checked and any
        // other view takes normal.
        return new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{ContextCompat.getColor(context, checked), ContextCompat.getColor(context, normal)});
    }
}
