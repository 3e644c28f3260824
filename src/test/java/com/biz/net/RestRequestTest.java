/*
 * Tests of RestRequest against a JDK HttpServer bound to a free local port. For each request, the
 * handler records the method, raw query, Authorization and Content-Type headers and body, then
 * answers with the status and reply fields. A test may set those fields before it sends its
 * request. Setup points UrlConfig's base URL property at the server. Teardown clears the property
 * and the user info, so no token or address carries between tests. Requests are built with the
 * builder and awaited by blocking on the returned Observable.
 */
package com.biz.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.biz.app.DTApp;
import com.biz.cddtfy.entity.UserInfoEntity;
import com.biz.config.UrlConfig;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * RestRequest against a local HTTP server that UrlConfig's setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public class RestRequestTest {

    public static class Person {
        String name;
        /**
         * Fields named after the keys inside the reply's data object, which Gson fills.
         */
        int age;
    }

    private HttpServer server;
    private String method, query, body, auth, contentType;
    private int status = 200;
    /**
     * A success envelope with code 0. A test may replace it before sending its request.
     */
    private String reply = "{\"code\":0,\"msg\":\"成功\",\"data\":{\"name\":\"张三\",\"age\":30}}";

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the base URL reads back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            query = exchange.getRequestURI().getRawQuery();
            auth = exchange.getRequestHeaders().getFirst("Authorization");
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream is = exchange.getRequestBody()) {
                byte[] b = new byte[4096];
                // Reads 4096 bytes at a time until read returns -1 at the end of the body.
                for (int n; (n = is.read(b)) != -1; ) in.write(b, 0, n);
            }
            body = in.toString("UTF-8");
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count. For example, 张三 takes
            // six bytes.
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        System.setProperty(UrlConfig.KEY_BASE_URL, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty(UrlConfig.KEY_BASE_URL);
        // Resets the user so the token set in one test is not sent by the next.
        DTApp.setUserInfo(null);
    }

    @Test
    public void getSendsBodyAsQueryAndParsesReply() throws Exception {
        ResponseJson<Person> json = RestRequest.<ResponseJson<Person>>builder()
                .url("/api/person/find")
                .restMethod(RestMethodEnum.GET)
                .addBody("page", 2)
                .addBody("name", "李 四")
                .setToJsonType(new TypeToken<ResponseJson<Person>>() {
                }.getType())
                .requestJson().toBlocking().single();

        assertEquals("GET", method);
        // Decoding makes the check pass whether the space was sent as + or as %20.
        String q = URLDecoder.decode(query, "UTF-8");
        assertTrue(q, q.contains("page=2") && q.contains("name=李 四"));
        // A GET puts its body fields into the query and sends an empty body.
        assertEquals("", body);
        assertTrue(json.isOk());
        assertEquals("张三", json.data.name);
        assertEquals(30, json.data.age);
    }

    @Test
    public void postSendsJsonBodyWithUserToken() {
        UserInfoEntity user = new UserInfoEntity();
        user.setUserToken("token-123");
        DTApp.setUserInfo(user);
        reply = "{\"code\":-10,\"msg\":\"工点不存在\"}";

        ResponseJson<Person> json = RestRequest.<ResponseJson<Person>>builder()
                .url("api/person/save")
                .restMethod(RestMethodEnum.POST)
                .addBody("id", 7)
                .setToJsonType(new TypeToken<ResponseJson<Person>>() {
                }.getType())
                .requestJson().toBlocking().single();

        assertEquals("POST", method);
        assertEquals("token-123", auth);
        assertTrue(contentType, contentType.startsWith("application/json"));
        assertEquals("{\"id\":7}", body);
        // A reply with a nonzero code is still parsed into the envelope, with code -10 and the
        // server's message, instead of failing.
        assertEquals(-10, json.code);
        assertEquals("工点不存在", json.msg);
    }

    @Test
    public void httpErrorWithoutEnvelopeFails() {
        status = 500;
        reply = "Internal Server Error";
        // materialize turns the error into a notification, so single() returns it instead of
        // throwing.
        Throwable error = RestRequest.<ResponseJson<Person>>builder()
                .url("/api/person/find")
                .restMethod(RestMethodEnum.GET)
                .requestJson().materialize().toBlocking().single().getThrowable();
        assertEquals("服务器错误(500)", error.getMessage());
    }
}
