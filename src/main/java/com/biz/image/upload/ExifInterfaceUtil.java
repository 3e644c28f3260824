package com.biz.image.upload;

import android.media.ExifInterface;

import java.io.IOException;

public class ExifInterfaceUtil {
    /**
     * 保存图像的旋转角度
     *
     * @param path 照片路径
     * @param rotate 角度（90、180或270）
     * @return false when the file could not be read or rewritten
     */
    public static boolean SavePictureDegree(String path, int rotate) {

        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // Angles other than 90, 180 and 270 leave the orientation tag as it was, but the file
            // is still rewritten.
            switch (rotate) {
                case 90:
                    exifInterface.setAttribute(
                            ExifInterface.TAG_ORIENTATION,
                            Integer.toString(ExifInterface.ORIENTATION_ROTATE_90));
                    break;
                case 180:
                    exifInterface.setAttribute(
                            ExifInterface.TAG_ORIENTATION,
                            Integer.toString(ExifInterface.ORIENTATION_ROTATE_180));
                    break;
                case 270:
                    exifInterface.setAttribute(
                            ExifInterface.TAG_ORIENTATION,
                            Integer.toString(ExifInterface.ORIENTATION_ROTATE_270));
                    break;
            }
            // saveAttributes rewrites the file; any IOException, including an unreadable path, is
            // printed to the log and reported to the caller as false.
            exifInterface.saveAttributes();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 读取照片的旋转角度
     *
     * @param path 照片路径
     * @return 角度
     */
    public static int readPictureDegree(String path) {
        // Returns 0 for normal, mirrored or unknown orientations and whenever the file cannot be
        // read.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
}
