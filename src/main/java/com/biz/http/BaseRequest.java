package com.biz.http;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.biz.application.BaseApplication;
import com.biz.http.sign.Signer;
import com.biz.util.GsonUtil;
import com.biz.util.LogUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;

/**
 * Builder of one REST call: head URL + path, method, body entries or a bean, public (query)
 * parameters and the type the JSON reply is parsed into. requestJson() runs it through RxNet's
 * OkHttp client when subscribed.
 */
public abstract class BaseRequest<T> {
    private static final int DEFAULT_CONNECT_TIME = 30;
    private static boolean debug;

    private String headUrl = "";
    private String url = "";
    private RestMethodEnum restMethodEnum = RestMethodEnum.GET;
    private final Map<String, Object> body = new LinkedHashMap<>();
    private Object bodyBean;
    private Type toJsonType = ResponseJson.class;
    private boolean https;
    private int connectTime = DEFAULT_CONNECT_TIME;

    protected Object userId;
    protected Map<String, Object> paraPublic = new LinkedHashMap<>();

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * Reads the head URL from the app's configuration, if it has one, before the call is built.
     */
    public abstract void replaceHeadUrlByConfig();

    public abstract Request getOKHttpRequest();

    public BaseRequest<T> url(String url) {
        this.url = url == null ? "" : url;
        return this;
    }

    public BaseRequest<T> url(@StringRes int urlRes) {
        return url(BaseApplication.getAppContext().getString(urlRes));
    }

    public BaseRequest<T> headUrl(String headUrl) {
        this.headUrl = headUrl == null ? "" : headUrl;
        return this;
    }

    public BaseRequest<T> restMethod(RestMethodEnum restMethodEnum) {
        this.restMethodEnum = restMethodEnum;
        return this;
    }

    public BaseRequest<T> addBody(String key, Object value) {
        body.put(key, value);
        return this;
    }

    /**
     * The bean's JSON becomes the body; entries added by key are laid over its fields.
     */
    public BaseRequest<T> addBody(Object bean) {
        bodyBean = bean;
        return this;
    }

    public BaseRequest<T> addBody(Map<String, ?> map) {
        if (map != null) {
            body.putAll(map);
        }
        return this;
    }

    public BaseRequest<T> addPublicPara(String key, Object value) {
        paraPublic.put(key, value);
        return this;
    }

    public BaseRequest<T> setToJsonType(Type type) {
        this.toJsonType = type;
        return this;
    }

    public BaseRequest<T> https(boolean https) {
        this.https = https;
        return this;
    }

    public BaseRequest<T> setDefaultConnectTime() {
        connectTime = DEFAULT_CONNECT_TIME;
        return this;
    }

    public BaseRequest<T> userId(Object id) {
        this.userId = id;
        return this;
    }

    protected Map<String, Object> getParaPublic() {
        return paraPublic;
    }

    public RestMethodEnum getRestMethodEnum() {
        return restMethodEnum;
    }

    /**
     * Head URL and path joined by exactly one "/", so paths written without a leading slash work.
     */
    public String getUrl() {
        String head = RxNet.scheme(headUrl, https);
        if (head.endsWith("/") && url.startsWith("/")) {
            return head + url.substring(1);
        }
        if (!head.isEmpty() && !url.isEmpty() && !head.endsWith("/") && !url.startsWith("/")) {
            return head + "/" + url;
        }
        return head + url;
    }

    /**
     * The query string ("?a=1&b=2", or "" when there is nothing to send), built by Signer from the
     * public parameters, the user id and, for GET, the body entries.
     */
    public String getUrlParam() {
        Map<String, Object> map = new LinkedHashMap<>(getParaPublic());
        if (userId != null) {
            map.put("userId", userId);
        }
        if (restMethodEnum == RestMethodEnum.GET) {
            map.putAll(body);
        }
        String query = Signer.toSign(map, restMethodEnum, getBodyObj());
        return TextUtils.isEmpty(query) ? "" : "?" + query;
    }

    /**
     * The body as JSON, or "" when nothing was added.
     */
    public String getBodyObj() {
        if (bodyBean == null) {
            return body.isEmpty() ? "" : GsonUtil.toJson(body);
        }
        JsonElement tree = GsonUtil.toJsonTree(bodyBean);
        if (tree.isJsonObject()) {
            JsonObject object = tree.getAsJsonObject();
            for (Map.Entry<String, Object> e : body.entrySet()) {
                object.add(e.getKey(), GsonUtil.toJsonTree(e.getValue()));
            }
        }
        return GsonUtil.toJson(tree);
    }

    /**
     * Sends the request when subscribed and emits the reply parsed into the type given to
     * setToJsonType. A reply that is not HTTP 2xx is still emitted when it parses (the server's
     * envelope carries the message); otherwise it fails with the HTTP status.
     */
    public Observable<T> requestJson() {
        return Observable.fromCallable(() -> {
            replaceHeadUrlByConfig();
            Request request = getOKHttpRequest();
            LogUtil.print(request.method() + " " + request.url() + " " + getBodyObj());
            try (Response response = RxNet.client(connectTime).newCall(request).execute()) {
                String text = response.body() == null ? "" : response.body().string();
                LogUtil.print(text);
                T result = null;
                try {
                    result = GsonUtil.fromJson(text, toJsonType);
                } catch (JsonParseException e) {
                    if (response.isSuccessful()) {
                        throw new IllegalStateException("数据解析失败", e);
                    }
                }
                if (result == null) {
                    throw new IllegalStateException(response.isSuccessful() ? "服务器未返回数据"
                            : "服务器错误(" + response.code() + ")");
                }
                return result;
            }
        });
    }
}
