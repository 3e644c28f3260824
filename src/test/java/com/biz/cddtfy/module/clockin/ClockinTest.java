package com.biz.cddtfy.module.clockin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.base.activity.FragmentParentActivity;
import com.biz.cddtfy.R;
import com.biz.cddtfy.TestApp;
import com.biz.base.fragment.IntentBuilder;
import com.biz.cddtfy.module.epidemicpreventionmanagement.EpidemicPreventionManagementTabActivity;
import com.biz.cddtfy.module.main.MenuEntity;
import com.biz.stub.server.Server;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Jobs 16 and 17: geofenced clock-in (menu clock) and its form. */
@RunWith(RobolectricTestRunner.class)
public class ClockinTest {

    private Server server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        TestApp.login(server, "laowu");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void locate(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Opens the user's menu entry as MainActivity.jump does: its own activity, or the fragment in the host. */
    public static Activity open(Server server, String url, Class<?> target) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MenuEntity menu = TestApp.menu(server, url);
        if (Activity.class.isAssignableFrom(target)) {
            IntentBuilder b = IntentBuilder.Builder();
            if (url.equals("clock")) {
                b.putExtra("KEY_VALUE", menu);
            } else {
                b.putExtra("KEY_TITLE", menu.getFunctionName());
            }
            b.setClass(home, target).startActivity();
        } else {
            IntentBuilder.Builder().startParentActivity(home, (Class) target);
        }
        return TestApp.started(home);
    }


    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the filter row and picks the item with that text from the bottom sheet. */
    static void pick(ViewGroup rows, int index, String item) throws InterruptedException {
        rows.getChildAt(index).findViewById(R.id.ll_select).performClick();
        RecyclerView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recycle);
        int i = ((BaseQuickAdapter<?, ?>) sheet.getAdapter()).getData().indexOf(item);
        sheet.scrollToPosition(i);
        TestApp.waitFor(() -> sheet.findViewHolderForAdapterPosition(i) != null);
        sheet.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    private List<JsonObject> clocks() {
        return server.store().list("clocks");
    }

    // Job 16 + 17: inside the 犀浦站 zone the clock-in opens the form, whose checks run line, then section.
    @Test
    public void clockInInsideZone() throws Exception {
        locate(30.7618, 103.9729);
        Activity a = open(server, "clock", ClockinTabActivity.class);
        TestApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the location stand-in reports on its interval
            return text(a, R.id.tvLocationIn).equals("已进入考勤范围：犀浦站");
        });
        assertEquals("上班打卡", text(a, R.id.tvClockin));
        a.findViewById(R.id.cvClockin).performClick();
        Activity form = TestApp.started(a);
        ViewGroup rows = form.findViewById(R.id.llContainer);
        TestApp.waitFor(() -> rows.getChildCount() >= 3);
        form.findViewById(R.id.button).performClick();
        assertEquals("请选择线路", ShadowToast.getTextOfLatestToast());
        pick(rows, 0, "6号线");
        Thread.sleep(600); // taps on the same view within 500 ms count once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        form.findViewById(R.id.button).performClick();
        assertEquals("请选择标段", ShadowToast.getTextOfLatestToast());
    }

    private void clockIn(long user, String time, int status, int chengdu, String body) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", user);
        o.addProperty("clockTypeEnum", time.endsWith("17:00:00") ? "CLOCK_OUT" : "CLOCK_IN");
        o.addProperty("clockTime", time);
        o.addProperty("clockStatus", status);
        o.addProperty("chengdu", chengdu);
        o.addProperty("pointName", "犀浦站");
        if (body != null) {
            o.addProperty("bodyStatus", body);
        }
        server.store().add("clocks", o);
    }

    private static void tab(Activity a, int id, int index) {
        ((android.support.design.widget.TabLayout) a.findViewById(id)).getTabAt(index).select();
    }

    // Job 18: the record tab sums the month: average clock-in time, late and early-leave days.
    @Test
    public void monthRecord() throws Exception {
        clocks().clear();
        String today = java.time.LocalDate.now().toString();
        clockIn(5, today + " 09:20:00", 1, 1, null);
        clockIn(5, today + " 17:00:00", 2, 1, null);
        Activity a = open(server, "clock", ClockinTabActivity.class);
        tab(a, R.id.tl_clockin, 1);
        assertEquals("打卡记录", a.getTitle().toString());
        TestApp.waitFor(() -> text(a, R.id.tvLateCount).equals("1"));
        assertEquals("1", text(a, R.id.tvLeaveCount));
        assertEquals("09:20", text(a, R.id.tvAvgCount));
        assertEquals(java.time.LocalDate.now().getMonthValue() + "月汇总", text(a, R.id.textView));
    }

    /** The bars of the first chart that holds data under the view. */
    private static float barSum(android.view.View v) {
        if (v instanceof com.github.mikephil.charting.charts.BarChart && ((com.github.mikephil.charting.charts.BarChart) v).getData() != null) {
            float sum = 0;
            com.github.mikephil.charting.data.BarData data = ((com.github.mikephil.charting.charts.BarChart) v).getData();
            for (int k = 0; k < data.getDataSetCount(); k++) {
                com.github.mikephil.charting.interfaces.datasets.IBarDataSet set = data.getDataSetByIndex(k);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    sum += set.getEntryForIndex(i).getY();
                }
            }
            return sum;
        }
        float sum = -1;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount() && sum < 0; i++) {
                sum = barSum(((ViewGroup) v).getChildAt(i));
            }
        }
        return sum;
    }

    // Job 19: the statistics tab charts today's clock-ins.
    @Test
    public void clockStatistics() throws Exception {
        TestApp.login(server, "jianshe");
        clocks().clear();
        String today = java.time.LocalDate.now().toString();
        clockIn(5, today + " 08:20:00", 0, 1, null);
        clockIn(6, today + " 08:30:00", 0, 0, null);
        Activity a = open(server, "clock", ClockinTabActivity.class);
        tab(a, R.id.tl_clockin, 2);
        assertEquals("打卡统计", a.getTitle().toString());
        TestApp.waitFor(() -> barSum(a.getWindow().getDecorView()) == 2f);
    }

    // Job 20: the epidemic dashboard counts the reports given with clock-ins and the suspected ones.
    @Test
    public void epidemicDashboard() throws Exception {
        TestApp.login(server, "jianshe");
        clocks().clear();
        String today = java.time.LocalDate.now().toString();
        clockIn(5, today + " 08:20:00", 0, 1, "0");
        clockIn(6, today + " 08:30:00", 0, 1, "1");
        clockIn(7, "2020-01-02 08:30:00", 0, 1, "0");
        Activity a = open(server, "fymgnt", EpidemicPreventionManagementTabActivity.class);
        TestApp.waitFor(() -> text(a, R.id.tvAllCount).equals("3"));
        assertEquals("2", text(a, R.id.tvTodayReportCount));
        assertEquals("1", text(a, R.id.tvTodaySusCount));
        assertEquals(2f, barSum(a.findViewById(R.id.chart)), 0f);
    }
}
