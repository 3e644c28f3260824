/*
 * Drives the clock-in, record, statistics and epidemic screens under Robolectric against a test
 * server that is started and logged into before each test and stopped after it. Tests seed the
 * server's "clocks" collection through clockIn, set a GPS location with locate, open a menu screen
 * and wait for its loads before checking view texts, toasts and the records the app posts back.
 * Location polling only moves on when the main looper is idled, so clockScreen idles it in
 * one-second steps until a caller-supplied condition holds. barSum totals chart bar values found
 * anywhere under a view, so charts are checked without knowing the layout.
 */
package com.biz.cddtfy.module.clockin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.cddtfy.R;
import com.biz.cddtfy.TestApp;
import com.biz.stub.server.Server;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Jobs 16-20: geofenced clock-in (menu clock), its form, records and statistics; the epidemic dashboard (menu fymgnt). */
@RunWith(RobolectricTestRunner.class)
public class ClockinTest {

    private Server server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        app = RuntimeEnvironment.getApplication();
        // Granting both location permissions first keeps the screen's location requests from
        // stopping at a permission prompt; the laowu login here is replaced by later tests that
        // log in again as jianshe.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        TestApp.login(server, "laowu");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The location becomes the GPS provider's last known location on the shadow LocationManager,
     * so it must be set before the clock screen starts polling; it is stamped with the current
     * time rather than left at zero.
     */
    private void locate(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Throws ClassCastException when the view with that id is not a TextView, and
     * NullPointerException when the view is absent.
     */
    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the form row and picks the item with that text from its bottom sheet. */
    private static void choose(ViewGroup rows, int index, String item) throws InterruptedException {
        // index is the row's position in the form container, and ll_select is the tap target
        // inside that row; TestApp.pick then selects the entry by its visible text.
        rows.getChildAt(index).findViewById(R.id.ll_select).performClick();
        TestApp.pick(item);
    }

    /** Opens the clock screen and runs its location polling until the zone test has judged the fix. */
    private Activity clockScreen(java.util.function.Predicate<Activity> located) throws Exception {
        // The screen is reached through the "clock" menu key, the same entry the record and
        // statistics tests open before switching tabs.
        Activity a = TestApp.open(server, "clock");
        TestApp.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the location stand-in reports on its interval
            return located.test(a);
        });
        return a;
    }

    private List<JsonObject> clocks() {
        return server.store().list("clocks");
    }

    // Job 16 + 17: inside the 犀浦站 zone the clock-in opens the form; its checks run line, section, point; the
    // saved clock-in is posted back and the button turns to clock-out, which saves directly.
    @Test
    public void clockInInsideZone() throws Exception {
        // Seeded records are removed so that indexes 0 and 1 below refer to the clock-in and
        // clock-out that this test posts.
        clocks().clear();
        locate(30.7618, 103.9729);
        Activity a = clockScreen(x -> text(x, R.id.tvLocationIn).equals("已进入考勤范围：犀浦站"));
        assertEquals("上班打卡", text(a, R.id.tvClockin));
        a.findViewById(R.id.cvClockin).performClick();
        Activity form = TestApp.started(a);
        ViewGroup rows = form.findViewById(R.id.llContainer);
        TestApp.waitFor(() -> rows.getChildCount() == 4);
        form.findViewById(R.id.button).performClick();
        // Each tap reports only the first empty field, in the order line, section, point, so every
        // pick moves the toast on to the next field.
        assertEquals("请选择线路", ShadowToast.getTextOfLatestToast());
        choose(rows, 0, "6号线");
        TestApp.tap(form.findViewById(R.id.button));
        assertEquals("请选择标段", ShadowToast.getTextOfLatestToast());
        choose(rows, 1, "6号线土建1标");
        TestApp.tap(form.findViewById(R.id.button));
        assertEquals("请选择工点", ShadowToast.getTextOfLatestToast());
        choose(rows, 2, "犀浦站");
        // Row 3 takes the body status; picking 发热 is what the stored bodyStatus "2" checked below
        // comes from.
        choose(rows, 3, "发热");
        TestApp.tap(form.findViewById(R.id.button));
        // The form finishes only after a successful save, so the store is read only once that has
        // happened.
        TestApp.waitFor(form::isFinishing);
        JsonObject c = clocks().get(0);
        assertEquals("CLOCK_IN", c.get("clockTypeEnum").getAsString());
        assertEquals(101, c.get("lineId").getAsLong());
        assertEquals(201, c.get("dbstId").getAsLong());
        assertEquals(401, c.get("pointId").getAsLong());
        assertEquals("2", c.get("bodyStatus").getAsString());
        // After the form closes the screen reloads and the button turns to clock-out; tapping it
        // saves at once without a form, and the label then reads 已下班.
        TestApp.waitFor(() -> text(a, R.id.tvClockin).equals("下班打卡"));
        TestApp.tap(a.findViewById(R.id.cvClockin));
        TestApp.waitFor(() -> text(a, R.id.tvClockin).equals("已下班"));
        assertEquals("CLOCK_OUT", clocks().get(1).get("clockTypeEnum").getAsString());
    }

    // Job 17: a clock-off listed before the day's clock-in still leaves the button at 已下班.
    @Test
    public void clockedOffListedFirst() throws Exception {
        clocks().clear();
        String today = java.time.LocalDate.now().toString();
        // Because clockIn types records by time, the 17:00 record is stored as CLOCK_OUT and is
        // added ahead of the 08:00 CLOCK_IN, so the clock-off is listed first.
        clockIn(5, today + " 17:00:00", 0, 0, null);
        clockIn(5, today + " 08:00:00", 0, 0, null);
        locate(30.7618, 103.9729);
        Activity a = clockScreen(x -> text(x, R.id.tvClockInStatus).equals("08:00:00已打卡"));
        assertEquals("已下班", text(a, R.id.tvClockin));
    }

    // Job 16: outside every zone the label hides and clocking in is refused.
    @Test
    public void clockInOutsideZone() throws Exception {
        clocks().clear();
        // This point lies in no zone, so the wait condition is the zone label turning GONE rather
        // than a zone name.
        locate(30.0, 104.5);
        Activity a = clockScreen(x -> x.findViewById(R.id.tvLocationIn).getVisibility() == android.view.View.GONE);
        a.findViewById(R.id.cvClockin).performClick();
        assertEquals("没在打卡范围", ShadowToast.getTextOfLatestToast());
        // A refused clock-in starts no activity and stores nothing.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertEquals(0, clocks().size());
    }

    /**
     * clockTypeEnum is taken from the time text: only a time ending in "17:00:00" gives CLOCK_OUT,
     * so "... 08:00:00" or "... 09:20:00" gives CLOCK_IN. pointName is always 犀浦站, and bodyStatus
     * is left out of the record entirely when body is null.
     */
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

    /**
     * getTabAt returns null for an index past the last tab, so a bad index ends in a
     * NullPointerException.
     */
    private static void tab(Activity a, int id, int index) {
        ((android.support.design.widget.TabLayout) a.findViewById(id)).getTabAt(index).select();
    }

    // Job 18: the record tab sums the caller's month, then the month of a person picked from the search.
    @Test
    public void monthRecord() throws Exception {
        // This second login replaces the laowu login made in setUp.
        TestApp.login(server, "jianshe");
        clocks().clear();
        String today = java.time.LocalDate.now().toString();
        // Both records belong to user 5 and not to the caller, so the caller's month first shows
        // "--" and 0. After user 5 is picked, status 1 on the 09:20 record and status 2 on the
        // 17:00 record produce the late and leave counts of 1 each, and 09:20 is the only clock-in
        // time that goes into the average.
        clockIn(5, today + " 09:20:00", 1, 1, null);
        clockIn(5, today + " 17:00:00", 2, 1, null);
        Activity a = TestApp.open(server, "clock");
        tab(a, R.id.tl_clockin, 1);
        assertEquals("打卡记录", a.getTitle().toString());
        TestApp.waitFor(() -> text(a, R.id.tvAvgCount).equals("--"));
        assertEquals("0", text(a, R.id.tvLateCount));
        // The label uses the current month number, so in March it reads "3月汇总".
        assertEquals(java.time.LocalDate.now().getMonthValue() + "月汇总", text(a, R.id.textView));
        TestApp.tap(a.findViewById(R.id.layout));
        Activity search = TestApp.started(a);
        ((TextView) search.findViewById(R.id.edit_card_id)).setText("刘大勇");
        TestApp.tap(search.findViewById(R.id.btn_card_search));
        RecyclerView list = search.findViewById(android.R.id.list);
        // The wait requires both a single hit and a laid-out view holder, because the row is
        // clicked through its holder.
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(true, search.isFinishing());
        TestApp.waitFor(() -> text(a, R.id.tvLateCount).equals("1"));
        assertEquals("1", text(a, R.id.tvLeaveCount));
        assertEquals("09:20", text(a, R.id.tvAvgCount));
    }

    /** The bars of the first chart that holds data under the view. */
    private static float barSum(android.view.View v) {
        // For a BarChart with data, the Y value of every entry in every data set is added up, so
        // two entries of 1 give 2. Any other view returns -1, which means no chart was found.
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
            // Children are searched depth-first and the loop stops at the first non-negative
            // result, so the first chart with data wins; a chart whose total is 0 also counts as
            // found.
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
        Activity a = TestApp.open(server, "clock");
        tab(a, R.id.tl_clockin, 2);
        assertEquals("打卡统计", a.getTitle().toString());
        // The two clock-ins seeded for today, one each for users 5 and 6, are what make the
        // expected bar total 2.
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
        // This record is dated on an earlier fixed day, so it counts toward the overall total of 3
        // but not toward today's counts.
        clockIn(7, "2020-01-02 08:30:00", 0, 1, "0");
        Activity a = TestApp.open(server, "fymgnt");
        TestApp.waitFor(() -> text(a, R.id.tvAllCount).equals("3"));
        assertEquals("2", text(a, R.id.tvTodayReportCount));
        assertEquals("1", text(a, R.id.tvTodaySusCount));
        assertEquals(2f, barSum(a.findViewById(R.id.chart)), 0f);
    }
}
