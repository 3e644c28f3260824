/*
 * The four static methods keep one short signature each and supply the fixed arguments PhotoUtil
 * takes: an empty string for both photo pickers and, in photo, a null fragment.
 */
package com.biz.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.biz.base.activity.BaseActivity;
import com.biz.base.fragment.BaseFragment;

import java.io.IOException;

import rx.functions.Action1;

/**
 * The photo helpers callers use, done by PhotoUtil (camera pictures go to the photo folder).
 */
public class PictureUtil {

    public static String getPath(Activity activity, Uri uri) {
        return PhotoUtil.getPath(activity, uri);
    }

    /**
     * An IOException from PhotoUtil passes to the caller unchanged.
     */
    public static Bitmap markImage(String path, String mark, Context context) throws IOException {
        return PhotoUtil.markImage(path, mark, context);
    }

    public static void showDialogPhoto(BaseFragment fragment, BaseActivity activity, Action1<Uri> onNext) {
        // Both fragment and activity go to PhotoUtil unchanged, and onNext is handed on as its
        // callback for a Uri.
        PhotoUtil.showDialogPhoto(fragment, activity, "", onNext);
    }

    public static void photo(Activity activity, Action1<Uri> action) {
        PhotoUtil.photo(null, activity, "", action);
    }
}
