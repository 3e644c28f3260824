// Stand-in for the QingStor SDK's Bucket. The app's QingStor host can't be reached, so putObject stores the
// object on local disk, at <root>/<zone>/<bucket>/<object name>, and answers 201 like the service. <root> is
// the system property qingstor.local.root, by default <java.io.tmpdir>/qingstor. A body file that can't be
// read throws QSException, as the SDK does when it can't send the request.
package com.qingstor.sdk.service;

import com.qingstor.sdk.config.EvnContext;
import com.qingstor.sdk.exception.QSException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

public class Bucket {

    public static final String ROOT_PROPERTY = "qingstor.local.root";

    private final String zone;
    private final String bucketName;

    public Bucket(EvnContext context, String zone, String bucketName) {
        this.zone = zone;
        this.bucketName = bucketName;
    }

    public PutObjectOutput putObject(String objectName, PutObjectInput input) throws QSException {
        File root = new File(System.getProperty(ROOT_PROPERTY, new File(System.getProperty("java.io.tmpdir"), "qingstor").getPath()));
        File target = new File(root, zone + File.separator + bucketName + File.separator + objectName);
        try {
            File body = input.bodyInputFile;
            if (body == null || !body.isFile()) {
                throw new IOException("body file not found: " + body);
            }
            target.getParentFile().mkdirs();
            Files.copy(body.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new QSException(e.getMessage(), -1, e);
        }
        return new PutObjectOutput(201, UUID.randomUUID().toString(), target.toURI().toString());
    }

    public static class PutObjectInput {
        File bodyInputFile;
        String contentType;
        Long contentLength;

        public void setBodyInputFile(File file) {
            bodyInputFile = file;
        }

        public void setContentType(String type) {
            contentType = type;
        }

        public void setContentLength(Long length) {
            contentLength = length;
        }
    }

    public static class PutObjectOutput {
        private final Integer statusCode;
        private final String requestId;
        private final String url;

        PutObjectOutput(Integer statusCode, String requestId, String url) {
            this.statusCode = statusCode;
            this.requestId = requestId;
            this.url = url;
        }

        public Integer getStatueCode() {
            return statusCode;
        }

        public String getMessage() {
            return null;
        }

        public String getCode() {
            return null;
        }

        public String getRequestId() {
            return requestId;
        }

        public String getUrl() {
            return url;
        }
    }
}
