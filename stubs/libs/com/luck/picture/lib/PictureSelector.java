// Stand-in for PictureSelector 2.x: opens Android's own picker or camera (see PictureSelectionModel) and
// turns its result into LocalMedia paths. A picked file:// Uri gives its path; a content:// Uri is copied
// into the app's cache dir (picture_selector/) and gives that copy's path; a camera result (no Uri in the
// Intent) gives the file the camera was asked to write (or that its small "data" picture is saved to).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    static String pendingCapture;
    private static Context appContext;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        Context c = activity != null ? activity : fragment.getContext();
        if (c != null) {
            appContext = c.getApplicationContext();
        }
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, fragment, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, fragment, mimeType, true);
    }

    /**
     * The library's obtainMultipleResult reads the selected LocalMedia list from the result
     * Intent's extras. This stub rebuilds the list from the picker's Uris instead, and drops any
     * Uri it cannot read or copy.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        if (uris.isEmpty()) {
            Object small = data == null ? null : data.getParcelableExtra("data");
            if (small instanceof Bitmap && pendingCapture != null) {
                try (OutputStream out = new FileOutputStream(pendingCapture)) {
                    ((Bitmap) small).compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException ignored) {
                    // not written: no result below
                }
            }
            if (pendingCapture != null && new File(pendingCapture).isFile()) {
                result.add(new LocalMedia(pendingCapture));
            }
            pendingCapture = null;
            return result;
        }
        for (Uri uri : uris) {
            String path = toPath(uri);
            if (path != null) {
                result.add(new LocalMedia(path));
            }
        }
        return result;
    }

    private static String toPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // A content Uri can only be copied once a context has been saved by an earlier create(...)
        // call; until then such Uris are dropped.
        if (appContext == null) {
            return null;
        }
        File dir = new File(appContext.getCacheDir(), "picture_selector");
        dir.mkdirs();
        File copy = new File(dir, System.currentTimeMillis() + "_" + uri.getLastPathSegment());
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return copy.getPath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
