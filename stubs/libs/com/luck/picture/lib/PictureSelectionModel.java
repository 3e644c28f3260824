// Stand-in for PictureSelector 2.x's PictureSelectionModel: forResult starts Android's own picker
// (ACTION_GET_CONTENT for the gallery, multi-select when MULTIPLE with maxSelectNum > 1) or camera
// (ACTION_IMAGE_CAPTURE writing to a new file in the app's external pictures dir, else its cache dir, through
// the app's FileProvider whose authority is the package name; without one the camera's small result picture
// is saved there instead) with startActivityForResult on the fragment or activity.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.luck.picture.lib.config.PictureConfig;

import java.io.File;

public class PictureSelectionModel {

    private final Activity activity;
    private final Fragment fragment;
    private final boolean camera;
    private final int mimeType;
    private int maxSelectNum = 9;
    private int selectionMode = PictureConfig.MULTIPLE;

    PictureSelectionModel(Activity activity, Fragment fragment, int mimeType, boolean camera) {
        this.activity = activity;
        this.fragment = fragment;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        maxSelectNum = max;
        return this;
    }

    /** Android's picker has no minimum count. */
    public PictureSelectionModel minSelectNum(int min) {
        return this;
    }

    /** Android's picker lays out its own grid. */
    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public void forResult(int requestCode) {
        Activity host = fragment != null ? fragment.getActivity() : activity;
        if (host == null) {
            return;
        }
        Intent intent;
        if (camera) {
            File dir = host.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = host.getCacheDir();
            }
            dir.mkdirs();
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            PictureSelector.pendingCapture = file.getPath();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                if (host.getPackageManager().resolveContentProvider(host.getPackageName(), 0) != null) {
                    Uri uri = FileProvider.getUriForFile(host, host.getPackageName(), file);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
            } catch (IllegalArgumentException notCovered) {
                // the FileProvider's paths don't cover the file: the camera returns its small picture
            }
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType(mimeType == PictureConfig.TYPE_IMAGE ? "image/*" : "*/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
