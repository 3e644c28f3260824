/*
 * Builds one shared OkHttp client whose cookie jar keeps server cookies in the public cookieStore
 * list, replacing any stored cookie with the same name, domain and path and pruning expired ones
 * as requests load them. client() derives clients with their own timeouts from it, post() and
 * get() run blocking calls on the base client and turn every failure into "", and scheme()
 * upgrades URLs to https on request, for these calls and for BaseRequest.
 */
package com.biz.http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Subscriber;

/**
 * The one OkHttp client of the app. Cookies the server sets are kept in cookieStore and sent back
 * on later requests (image loaders add them to their own requests too).
 */
public class RxNet {
    /**
     * A copy-on-write list, so the jar's loops can remove entries while iterating a snapshot
     * without a ConcurrentModificationException.
     */
    public static final List<Cookie> cookieStore = new CopyOnWriteArrayList<>();

    private static final MediaType MEDIA_JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    for (Cookie cookie : cookies) {
                        for (Cookie old : cookieStore) {
                            if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                                    && old.path().equals(cookie.path())) {
                                cookieStore.remove(old);
                            }
                        }
                        // A cookie that arrives already expired only removes its stored namesake
                        // and is not added again, so the server can delete a cookie this way.
                        if (cookie.expiresAt() > System.currentTimeMillis()) {
                            cookieStore.add(cookie);
                        }
                    }
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    List<Cookie> list = new ArrayList<>();
                    for (Iterator<Cookie> it = cookieStore.iterator(); it.hasNext(); ) {
                        Cookie cookie = it.next();
                        // Expired cookies are dropped here, as requests load them; the rest are
                        // sent only when their domain, path and secure flag match the request URL.
                        if (cookie.expiresAt() <= System.currentTimeMillis()) {
                            cookieStore.remove(cookie);
                        } else if (cookie.matches(url)) {
                            list.add(cookie);
                        }
                    }
                    return list;
                }
            })
            .build();

    public static OkHttpClient client(int connectSeconds) {
        // newBuilder keeps the base client's cookie jar and connection pool, so derived clients
        // share cookies; one value sets all three timeouts, e.g. 30 gives 30 s each to connect,
        // read and write.
        return CLIENT.newBuilder()
                .connectTimeout(connectSeconds, TimeUnit.SECONDS)
                .readTimeout(connectSeconds, TimeUnit.SECONDS)
                .writeTimeout(connectSeconds, TimeUnit.SECONDS)
                .build();
    }

    /**
     * With https on, an "http://" URL is sent as "https://".
     */
    static String scheme(String url, boolean https) {
        if (https && url != null && url.startsWith("http://")) {
            return "https://" + url.substring("http://".length());
        }
        return url == null ? "" : url;
    }

    /**
     * Posts postPara as a JSON body and returns the reply text; "" when the call fails, is not
     * HTTP 2xx, or the subscriber has already gone.
     */
    public static String post(Subscriber<?> subscriber, String url, boolean https, String postPara) {
        RequestBody body = RequestBody.create(MEDIA_JSON, postPara == null ? "" : postPara);
        return execute(subscriber, new Request.Builder().url(scheme(url, https)).post(body).build());
    }

    public static String get(Subscriber<?> subscriber, String url, boolean https) {
        return execute(subscriber, new Request.Builder().url(scheme(url, https)).get().build());
    }

    private static String execute(Subscriber<?> subscriber, Request request) {
        // Returns before any network work if the subscriber has gone; once execute starts, the
        // call runs to its end.
        if (subscriber != null && subscriber.isUnsubscribed()) {
            return "";
        }
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return "";
            }
            return response.body().string();
        } catch (IOException e) {
            return "";
        }
    }
}
