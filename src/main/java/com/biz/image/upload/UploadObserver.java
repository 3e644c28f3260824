package com.biz.image.upload;

/**
 * Progress and outcome of one file upload.
 */
public interface UploadObserver {

    void onCompleted(String objectName);

    void onError(String msg);

    void onNext(int progress);
}
