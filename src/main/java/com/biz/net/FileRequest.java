package com.biz.net;

import com.biz.app.DTApp;
import com.biz.http.BaseRequest;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A multipart/form-data POST: files under a form field plus plain text fields, sent to the same
 * base URL and with the same token as RestRequest.
 */
public class FileRequest<T> extends RestRequest<T> {
    private final List<String[]> files = new ArrayList<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private String mediaType;

    public static <T> FileRequest<T> builder() {
        FileRequest<T> t = new FileRequest<>();
        t.https(false);
        t.setDefaultConnectTime();
        return t;
    }

    public FileRequest<T> addFiles(String field, List<String> paths) {
        for (String path : paths) {
            files.add(new String[]{field, path});
        }
        return this;
    }

    public FileRequest<T> addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * The content type of every file part; unset, it is guessed from each file name.
     */
    public FileRequest<T> setMediaType(String mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    /**
     * Raw on purpose: the Java callers start from an untyped builder() and take the result type
     * from their TypeToken only.
     */
    @Override
    public FileRequest url(String url) {
        super.url(url);
        return this;
    }

    @Override
    public Request getOKHttpRequest() {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] file : files) {
            File f = new File(file[1]);
            String type = mediaType != null ? mediaType : URLConnection.guessContentTypeFromName(f.getName());
            body.addFormDataPart(file[0], f.getName(),
                    RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), f));
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        String token = DTApp.getUserInfo().getUserToken();
        return new Request.Builder().url(getUrl())
                .addHeader("Authorization", token == null ? "" : token)
                .post(body.build())
                .build();
    }
}
