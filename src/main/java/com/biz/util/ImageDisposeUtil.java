/*
 * Compresses an image file in place with the Tiny library, then replaces it with a watermarked
 * copy written as JPEG to the same path. disposeByTiny drives the flow: it shows the activity's
 * progress view, starts a compression that overwrites the source, and in the completion callback
 * calls bitmap2Bytes to rewrite the file with the marked bitmap before reporting back to the
 * caller.
 */
package com.biz.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.biz.base.BuglyErrorReport;
import com.biz.base.activity.BaseActivity;
import com.zxy.tiny.Tiny;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.functions.Action1;

public class ImageDisposeUtil {

    /**
     * 图片处理
     */
    public static void disposeByTiny(Context context, String filePath, String tip, boolean isShowDialog, Action1<Integer> callBack) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgressView();
        }
        LogUtil.e("zane", "压缩前图片大小: " + Utils.getFileSize(filePath));
        Tiny.FileCompressOptions configOptions = new Tiny.FileCompressOptions();
        // With outfile set to filePath and overrideSource true, Tiny writes its result over the
        // original file.
        configOptions.outfile = filePath;
        configOptions.overrideSource = true;
        configOptions.size = 80;
        configOptions.quality = 60;
        // The callback passes 1 to callBack when Tiny reports success and -1 otherwise. If marking
        // or writing throws, the error is reported and toasted and callBack is not called.
        Tiny.getInstance().source(new File(filePath)).asFile().withOptions(configOptions).compress((isSuccess, bitmap, outfile, t) -> {
            try {
                // This step runs whether or not compression succeeded, so the mark is drawn on
                // whatever is at filePath at that moment.
                bitmap2Bytes(PictureUtil.markImage(filePath, tip, context), 80, filePath);
                if (!TextUtils.isEmpty(filePath)) {

                }
                callBack.call(isSuccess ? 1 : -1);
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissProgressView();
                }
            } catch (Exception e) {
                BuglyErrorReport.report("图片水印失败" + (e.getCause() != null ? e.getCause().getMessage() : e.getMessage()));
                e.printStackTrace();
                ToastUtils.showShort(context, "图片水印失败");
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dismissProgressView();
                }
            }
        });
    }

    /**
     * Deletes any existing file at fileName, then writes bm as JPEG at the given quality (0–100).
     * IOExceptions are printed here rather than thrown.
     */
    public static void bitmap2Bytes(Bitmap bm, int quality, String fileName) throws FileNotFoundException {
        try {
            File imageFile = new File(fileName);
            if (imageFile.exists()) {
                imageFile.delete();
            }
            FileOutputStream out = new FileOutputStream(imageFile);
            bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
