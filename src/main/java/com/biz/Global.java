package com.biz;

import com.biz.application.BaseApplication;
import com.biz.bean.UserInfoEntity;

import java.io.File;

/**
 * Core-wide values: the app's working folders (each ending in a separator, since callers append
 * file names) and the core session user.
 */
public class Global {

    public static final String FILE_SAVE_TEMP_DIR = dir("temp");
    public static final String FILE_SAVE_PHOTO_TEMP_DIR = dir("photo");
    public static final String FILE_SAVE_NET_IMAGE_DIR = dir("image");

    private static UserInfoEntity user;

    private static String dir(String name) {
        File root = BaseApplication.getAppContext().getExternalFilesDir(null);
        if (root == null) {
            root = BaseApplication.getAppContext().getFilesDir();
        }
        return new File(root, name).getAbsolutePath() + File.separator;
    }

    /**
     * Null while no core session user is held.
     */
    public static UserInfoEntity getUser() {
        return user;
    }

    public static String getUserName() {
        return user == null || user.getRealName() == null ? "" : user.getRealName();
    }

    public static String getCurrentPosId() {
        return user == null || user.getPostId() == null ? "" : user.getPostId();
    }
}
