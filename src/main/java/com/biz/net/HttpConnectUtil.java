/*
 * Downloads a URL to a file through a client derived from RxNet, so it shares the stored cookies;
 * the work runs only when the returned Observable is subscribed, and any failure reaches the
 * subscriber as an error.
 */
package com.biz.net;

import com.biz.http.RxNet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;

/**
 * Downloads a file over RxNet's client.
 */
public class HttpConnectUtil {
    private static final HttpConnectUtil INSTANCE = new HttpConnectUtil();

    public static HttpConnectUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Saves the body of url to savePath when subscribed and emits savePath.
     */
    public Observable<String> downloadFile(String url, String savePath) {
        return Observable.fromCallable(() -> {
            Request request = new Request.Builder().url(url).get().build();
            try (Response response = RxNet.client(60).newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    // A non-2xx reply or a missing body fails with the status, e.g. "HTTP 404",
                    // before any file is touched.
                    throw new IOException("HTTP " + response.code());
                }
                File file = new File(savePath);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                // Streams 8 KB at a time so the whole file is never held in memory; an existing
                // file at savePath is overwritten.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                return savePath;
            }
        });
    }
}
