package com.biz.cddtfy.utils;

import com.biz.base.activity.BaseActivity;

/**
 * Downloads the APK at url into the temp folder as fileName and opens the installer, as
 * AppDownUtils does.
 */
public class DownloadUtils {

    public DownloadUtils(BaseActivity activity, String url, String fileName) {
        AppDownUtils.downFile(activity, url, fileName);
    }
}
