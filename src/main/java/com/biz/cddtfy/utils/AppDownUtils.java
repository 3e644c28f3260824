/*
 * Downloads an APK to the app's temp directory and hands it to the system installer. downFile
 * creates the directory if needed, deletes any earlier file at the same path, runs
 * HttpConnectUtil's download through RxUtil, and passes the saved path to installFile, which fires
 * an ACTION_VIEW intent for the package.
 */
package com.biz.cddtfy.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.biz.Global;
import com.biz.base.activity.BaseActivity;
import com.biz.cddtfy.R;
import com.biz.net.HttpConnectUtil;
import com.biz.util.RxUtil;
import com.biz.util.ToastUtils;

import java.io.File;

public class AppDownUtils {

    /**
     * 下载文件
     */
    public static void downFile(BaseActivity activity, String url) {
        // Uses a fixed file name, so each download replaces the previous one at the same path.
        downFile(activity, url, "cddtfy.apk");
    }

    public static void downFile(BaseActivity activity, String url, String fileName) {
        String apkPath = Global.FILE_SAVE_TEMP_DIR + fileName;

        File f = new File(Global.FILE_SAVE_TEMP_DIR);
        if (!f.exists()) {
            f.mkdirs();
        }

        // Removing an old copy first keeps the existence check after the download from succeeding
        // on a stale file.
        File apkFile = new File(apkPath);
        if (apkFile.exists()) {
            apkFile.delete();
        }

        RxUtil.newThreadSendMainThread(HttpConnectUtil.getInstance().downloadFile(url, apkPath)).subscribe(path -> {
            if(activity != null) {
                activity.dismissProgressView();
            }
            File file = new File(path);
            // The subscriber gets a path back; if nothing exists there, the user sees the
            // download-failed toast instead of the installer.
            if(file.exists()) {
                installFile(activity, path);
            } else {
                if(activity != null) {
                    ToastUtils.showShort(activity, R.string.text_download_fail);
                }
            }
        }, e -> {
            e.printStackTrace();
            if(activity != null) {
                activity.dismissProgressView();
                ToastUtils.showShort(activity, R.string.text_download_error);
            }
        });
    }

    /**
     * 安装apk文件
     */
    public static void installFile(BaseActivity activity, String path) {
        if (activity == null) {
            return;
        }
        File appFile = new File(path);
        if (appFile == null) {
            return;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(appFile);
        } else {
            // setFlags replaces any earlier flags, so it has to come before addFlags below. On API
            // 24 and up the intent carries both the read grant and NEW_TASK; below 24 it carries
            // only NEW_TASK.
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a FileProvider declared for the app, or getUriForFile
            // throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(activity, "com.biz.cddtfy", appFile);
        }
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(i);
    }
}
