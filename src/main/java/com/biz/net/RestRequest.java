/*
 * Builds OkHttp requests for REST calls on top of BaseRequest. The URL comes from getUrl, with the
 * query string from getUrlParam appended for GET. Every request carries an Authorization header
 * holding the current user's token, and POST and PATCH send their body as JSON. builder() returns
 * an instance with https turned off and the default connect time set. replaceHeadUrlByConfig swaps
 * in the configured base address whenever one is set.
 */
package com.biz.net;

import android.text.TextUtils;

import com.biz.app.DTApp;
import com.biz.config.UrlConfig;
import com.biz.http.BaseRequest;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.util.MathUtil;
import com.biz.util.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import rx.Observable;

public class RestRequest<T> extends BaseRequest<T> {
    private      String                     url;
    /**
     * okHttp post请求类型描述 json格式
     */
    public final static MediaType  MEDIA_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Returns a fresh request with https off and the default connect time already applied, so
     * caller settings made after builder() override these defaults.
     */
    public static <T> BaseRequest<T> builder() {
        BaseRequest t = new RestRequest<T>();
        t.https(false);
        t.setDefaultConnectTime();
        return t;
    }


    private static boolean compareBegin(double a, double b){
        DecimalFormat df = new DecimalFormat("0.00");
        String p1 = df.format(a);
        BigDecimal c = new BigDecimal(p1);
        BigDecimal d = new BigDecimal(b);
        return MathUtil.compareBegin(c,d);
    }

    /**
     * 取出配置中的动态地址
     */
    @Override
    public void replaceHeadUrlByConfig() {
        // A null or empty configured base URL leaves the head URL that BaseRequest already holds.
        if (!TextUtils.isEmpty(UrlConfig.getInstance().getBaseDefaultUrl())) {
            headUrl(UrlConfig.getInstance().getBaseDefaultUrl());
        }
    }

    @Override
    public Request getOKHttpRequest() {
        Request request = null;
        String urlStr = "";
        // POST and PATCH use the bare URL because their parameters travel in the body, while GET
        // appends them as a query string.
        if (getRestMethodEnum() == RestMethodEnum.POST || getRestMethodEnum() == RestMethodEnum.PATCH) {
            urlStr = getUrl();
        } else if (getRestMethodEnum() == RestMethodEnum.GET) {
            urlStr = getUrl() + getUrlParam();
        }

        Request.Builder builder = new Request.Builder().url(urlStr);
        // A null token is sent as an empty string, so the Authorization header is always present.
        builder.addHeader("Authorization", DTApp.getUserInfo().getUserToken() == null ? "" : DTApp
                .getUserInfo().getUserToken());

        if (getRestMethodEnum() == RestMethodEnum.POST || getRestMethodEnum() == RestMethodEnum.PATCH) {
            String json = getBodyObj();
            // OkHttp refuses a null body for POST and PATCH, so an empty or null JSON string
            // becomes a zero-length body that still carries the JSON media type.
            RequestBody body = TextUtils.isEmpty(json) ? RequestBody.create(MEDIA_JSON, new byte[0]) :
                                                                           RequestBody.create(MEDIA_JSON, json);
            if (getRestMethodEnum() == RestMethodEnum.POST) {
                request = builder.post(body).build();
            } else if (getRestMethodEnum() == RestMethodEnum.PATCH) {
                request = builder.patch(body).build();
            }

        } else if (getRestMethodEnum() == RestMethodEnum.GET) {
            String url = getUrl() + getUrlParam();
            request = builder.get().build();
        }

        return request;
    }

    @Override
    public BaseRequest<T> userId(Object id) {
        return super.userId(id);
    }

    @Override
    protected Map<String, Object> getParaPublic() {
        try {
            if (userId != null && !TextUtils.isEmpty(userId.toString())) {
                long userId = Utils.getLong(this.userId.toString());
            }
        } catch (Exception e) {
        }
        return paraPublic;
    }

    @Override
    public Observable<T> requestJson() {
        return super.requestJson().map(o -> {
            if (o instanceof ResponseJson) {
                ResponseJson responseJson = (ResponseJson) o;
                int code = responseJson.code;
            }
            return o;
        });
    }

}
