package com.biz.image.upload;

import com.biz.image.qingstor.QingStorManager;

/**
 * Uploads a local image to object storage (QingStor) under the given object name.
 */
public class UploadImageUtil {

    public static void uploadImage(String filePath, String uploadName, String bucketName, UploadObserver observer) {
        new QingStorManager(bucketName).uploadImage(filePath, uploadName, observer);
    }
}
