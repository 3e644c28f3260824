/*
 * Uploads one local file to a QingStor bucket and reports the result through an UploadObserver.
 * The credentials come either from string resources or from the caller. They are fixed, together
 * with the bucket name, at construction. uploadImage runs the release path, which sets the
 * endpoint to https on port 443, picks the content type from the object name, and calls the
 * observer with progress and completion on status 201 or with an error text otherwise.
 */
package com.biz.image.qingstor;

import com.biz.application.BaseApplication;
import com.biz.core.R;
import com.biz.image.upload.UploadObserver;
import com.qingstor.sdk.config.EvnContext;
import com.qingstor.sdk.exception.QSException;
import com.qingstor.sdk.service.Bucket;
import com.qingstor.sdk.service.QingStor;

import java.io.File;

public class QingStorManager {

    /**
     * Credentials and bucket name used by each upload; none of them change after construction.
     */
    private String SK, AK, bucketName;

    public QingStorManager(String bucketName) {
        this.bucketName = bucketName;
        // Reads the secret key and access key from app string resources, so the application
        // context must be available before construction.
        SK = BaseApplication.getAppContext().getString(R.string.qingstore_secret_access_key);
        AK = BaseApplication.getAppContext().getString(R.string.qingstore_access_key_id);
    }

    public QingStorManager(String AK, String SK, String bucketName) {
        this.SK = SK;
        this.AK = AK;
        this.bucketName = bucketName;
    }

    /**
     * Upload and observer callbacks all happen on the calling thread before this method returns.
     */
    public void uploadImage(String picPath, final String objectname, final UploadObserver listener) {
        uploadImageRelease(picPath,objectname,listener);
    }

    /**
     * upload file
     */
    private void uploadImageDebug(final String picPath, final  String objectname, final UploadObserver listener){
        // Uses EvnContext's default connection settings and builds the bucket directly from the
        // context and zone, instead of through a QingStor instance.
        EvnContext evnContext = new EvnContext(AK, SK);
        Bucket.PutObjectInput input = new Bucket.PutObjectInput();
        QingStor mQingStor = new QingStor(evnContext);

        File uploadFile = new File(picPath);
        input.setBodyInputFile(uploadFile);
        if (objectname.contains(".mp4")) {
            input.setContentType("video/mp4");
        } else {
            input.setContentType("image/jpeg");
        }
        input.setContentLength(uploadFile.length());

        Bucket mBucket = new Bucket(evnContext, "pek3b", bucketName);
        try {
            Bucket.PutObjectOutput output = mBucket.putObject(
                    objectname, input);
            if (output != null) {
                if (201 == output.getStatueCode()) {
                    if (listener != null) {
                        listener.onNext(100);
                        listener.onCompleted(objectname);
                    }
                    return;
                } else {
                    if (listener != null) {
                        listener.onError(BaseApplication.getAppContext()
                                .getString(R.string.text_upload_image_network_error)
                                + "errorCode:" + output.getStatueCode()
                                + "，msg:" + output.getMessage()
                                + ",requestid:" + output.getRequestId()
                                + "(" + picPath + ")");
                    }
                }
            }
        } catch (QSException e) {
            if (listener != null) {
                listener.onError(BaseApplication.getAppContext()
                        .getString(R.string.text_upload_image_network_error)
                        +"errorMessage:"+e.getErrorMessage()
                        +",msg:"+e.getMessage()
                        +",errorCode:"+e.getErrorCode()
                        + "(" + picPath + ")");
            }
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onError(BaseApplication.getAppContext()
                    .getString(R.string.text_upload_image_network_error)
                    + "(" + picPath + ")");
        }
    }

    /**
     * upload file
     */
    private void uploadImageRelease(final String picPath, final  String objectname, final UploadObserver listener){
        // The client and bucket below are built from this context, so these protocol, port and
        // host settings apply to the upload.
        EvnContext evnContext = new EvnContext(AK, SK);
        evnContext.setProtocol("https");
        evnContext.setPort("443");
        evnContext.setHost("qingstor.com");
        Bucket.PutObjectInput input = new Bucket.PutObjectInput();
        QingStor mQingStor = new QingStor(evnContext,"pek3b");

        File uploadFile = new File(picPath);
        input.setBodyInputFile(uploadFile);
        // Any object name containing .mp4 is sent as video/mp4, e.g. clip.mp4 or a.mp4.jpg; every
        // other name, including .png, is sent as image/jpeg.
        if (objectname.contains(".mp4")) {
            input.setContentType("video/mp4");
        } else {
            input.setContentType("image/jpeg");
        }
        // File.length() returns 0 for a missing file, so the declared length reflects the file as
        // it exists at this moment.
        input.setContentLength(uploadFile.length());

        // A null bucket skips the upload and falls through to the generic error below.
        Bucket mBucket = mQingStor.getBucket(bucketName,"pek3b");
        if (mBucket!=null){
            try {
                Bucket.PutObjectOutput output = mBucket.putObject(
                        objectname, input);
                if (output != null) {
                    // Only status 201 counts as success; the observer gets progress 100 and then
                    // completion with the object name.
                    if (201 == output.getStatueCode()) {
                        if (listener != null) {
                            listener.onNext(100);
                            listener.onCompleted(objectname);
                        }
                        // Each reported outcome returns, so only a null output or bucket reaches
                        // the generic error below, and onError is reported once.
                        return;
                    } else {
                        if (listener != null) {
                            // The error text joins the localized message with the status, message,
                            // request id, url, code and local path.
                            listener.onError(BaseApplication.getAppContext()
                                    .getString(R.string.text_upload_image_network_error)
                                    + "errorCode:" + output.getStatueCode()
                                    + "，msg:" + output.getMessage()
                                    + ",requestid:" + output.getRequestId()
                                    +",url:"+output.getUrl()
                                    +",code:"+output.getCode()
                                    + "(" + picPath + ")");
                        }
                        return;
                    }
                }
            } catch (QSException e) {
                // SDK failures are reported with their error message and code, then the method
                // returns so the generic error does not follow.
                if (listener != null) {
                    listener.onError(BaseApplication.getAppContext()
                            .getString(R.string.text_upload_image_network_error)
                            +"errorMessage:"+e.getErrorMessage()
                            +",msg:"+e.getMessage()
                            +",errorCode:"+e.getErrorCode()
                            + "(" + picPath + ")"+",e:"+e);
                }
                e.printStackTrace();
                return;
            }
        }

        if (listener != null) {
            // The generic message carries only the localized text and the local path.
            listener.onError(BaseApplication.getAppContext()
                    .getString(R.string.text_upload_image_network_error)
                    + "(" + picPath + ")");
        }
    }

}
