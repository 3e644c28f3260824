package com.biz.cddtfy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.biz.app.DTApp;
import com.biz.cddtfy.entity.UserInfoEntity;
import com.biz.cddtfy.module.main.MenuEntity;
import com.biz.config.UrlConfig;
import com.biz.http.ResponseJson;
import com.biz.stub.server.Server;
import com.biz.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** Test helper: starts the backend stand-in for the app, logs a seeded user in and waits on the main looper. */
public final class TestApp {

    private TestApp() {
    }

    /** A fresh server (seed data) that the app's requests go to. */
    public static Server start() {
        Server server = Server.start(0);
        DTApp.setUserInfo(null);
        try { // screens of earlier tests are never destroyed and stay subscribed to the static default bus
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        System.setProperty(UrlConfig.KEY_BASE_URL, server.url());
        return server;
    }

    /** Logs the seeded user in (password 123456) and keeps the session as the login screen does. */
    public static UserInfoEntity login(Server server, String username) throws Exception {
        UserInfoEntity user = call(server, "/user/login", "{\"username\":\"" + username + "\",\"password\":\"123456\"}",
                new TypeToken<ResponseJson<UserInfoEntity>>() {
                }.getType());
        DTApp.setUserInfo(user);
        return user;
    }

    /** The logged-in user's home-menu entry whose functionUrl ends with the given name. */
    public static MenuEntity menu(Server server, String url) throws Exception {
        List<MenuEntity> menus = call(server, "/api/home/findMenuList?cityUnitNo=" + DTApp.getUserInfo().getCityUnitNo(), null,
                new TypeToken<ResponseJson<List<MenuEntity>>>() {
                }.getType());
        for (MenuEntity m : menus) {
            if (m.getFunctionUrl().endsWith("identitytools/" + url)) {
                return m;
            }
        }
        throw new AssertionError("no menu entry " + url);
    }

    /** A request with the session's token (POST when body is given); returns the reply's data. */
    public static <T> T call(Server server, String path, String body, Type type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        String token = DTApp.getUserInfo().getUserToken();
        c.setRequestProperty("Authorization", token == null ? "" : token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            ResponseJson<T> json = GsonUtil.fromJson(s.hasNext() ? s.next() : "", type);
            return json.data;
        }
    }

    /** The activity that the given one started, created as the system would. */
    @SuppressWarnings("unchecked")
    public static android.app.Activity started(android.app.Activity from) throws Exception {
        android.content.Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertNotNull(next);
        return org.robolectric.Robolectric.buildActivity(
                (Class<android.app.Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    /** Opens the job of the logged-in user's home-menu entry as the home screen does (MainActivity.jump). */
    public static android.app.Activity open(Server server, String url) throws Exception {
        android.app.Activity home = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.biz.cddtfy.module.main.MainActivity.jump(home, menu(server, url));
        return started(home);
    }

    /** Taps the view once the app's guards against double taps (RxUtil.click's 500 ms, OnSingleClickListener's 300 ms) let it. */
    public static void tap(android.view.View view) throws InterruptedException {
        Thread.sleep(com.biz.util.RxUtil.CLICK_INTERVAL_MS + 50);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        view.performClick();
    }

    /** Touches the middle of the view as a finger does: a down and an up sent to its window at the view's place there. */
    public static void touch(android.view.View view) throws InterruptedException {
        Thread.sleep(com.biz.util.RxUtil.CLICK_INTERVAL_MS + 50);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the row with this text in the bottom sheet shown last. */
    public static void pick(String item) throws InterruptedException {
        android.support.v7.widget.RecyclerView sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recycle);
        int index = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) sheet.getAdapter()).getData().indexOf(item);
        sheet.scrollToPosition(index);
        waitFor(() -> sheet.findViewHolderForAdapterPosition(index) != null);
        sheet.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    /** Taps the selector until its bottom sheet offers the item (lists load in the background), then picks it. */
    public static void choose(android.view.View selector, String item) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            tap(selector);
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            android.support.v7.widget.RecyclerView sheet = d == null || !d.isShowing() ? null : d.findViewById(R.id.dialog_recycle);
            if (sheet != null && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) sheet.getAdapter()).getData().contains(item)) {
                pick(item);
                return;
            }
            if (d != null) {
                d.dismiss();
            }
        }
        throw new AssertionError("no " + item + " to pick");
    }

    /** The texts of these views under root, joined by commas. */
    public static String texts(android.view.View root, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            b.append(b.length() == 0 ? "" : ",").append(((android.widget.TextView) root.findViewById(id)).getText());
        }
        return b.toString();
    }

    /** Waits until the list shows exactly these rows below its header row (each row's cells joined by commas). */
    public static void assertRows(android.support.v7.widget.RecyclerView list, int[] cells, String... rows) throws InterruptedException {
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> {
            if (adapter.getData().size() != rows.length) {
                return false;
            }
            for (int i = 0; i < rows.length; i++) {
                android.support.v7.widget.RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i + 1);
                if (h == null || !rows[i].equals(texts(h.itemView, cells))) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Runs the main looper until the condition holds (requests run on background threads); fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }
}
