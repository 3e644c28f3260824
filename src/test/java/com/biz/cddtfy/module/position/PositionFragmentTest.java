/*
 * Robolectric tests of PositionFragment as the clockCalendar entry opens it for a worker and the
 * clockScene entry opens it for a manager. setUp starts the stub server, grants four location,
 * phone and storage permissions and plants a GPS last-known fix. geocodeTo sets what the geocoder
 * returns for that fix, which decides the address shown and whether a clock record is sent.
 * Results are checked in the server's clocks collection through clocksOf, in CommonCalendarView
 * cells found by cell, in dialogs read through dialog and message, and in the statistics counters
 * and person look-up screens.
 */
package com.biz.cddtfy.module.position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.biz.base.activity.FragmentParentActivity;
import com.biz.cddtfy.R;
import com.biz.cddtfy.TestApp;
import com.biz.cddtfy.view.CommonCalendarView;
import com.biz.stub.server.Server;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/** Jobs 21-24: PositionFragment as the clockCalendar and clockScene menu entries open it. */
@RunWith(RobolectricTestRunner.class)
public class PositionFragmentTest {

    /**
     * The fragment requests all four of these together, and locating needs every one of them
     * granted.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * ID number of the laowu account, which the look-up tests resolve to user id 5.
     */
    private static final String LAOWU_ID = "510112199005056612";

    private Server server;
    private Application app;

    @Before
    public void setUp() {
        server = TestApp.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The fix is stamped with the current time; the clock-in it leads to stores this latitude
        // as the string "30.7562".
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.7562);
        fix.setLongitude(103.9716);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A null line gives an empty address list, for a point that has no address; setting the
     * geocoder's list to null, as the rules test does, is the separate case of no result at all.
     */
    private void geocodeTo(String city, String line) {
        List<Address> list = new ArrayList<>();
        if (line != null) {
            Address a = new Address(Locale.CHINA);
            a.setLocality(city);
            a.setAddressLine(0, line);
            list.add(a);
        }
        // The shadow of the geocoder that GeocodeSearch gives for the application answers later
        // reverse lookups with this list.
        shadowOf(GeocodeSearch.getGeocoder(app)).setFromLocation(list);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The last message dialog shown (progress dialogs come and go beside them). */
    private static AlertDialog dialog() {
        // Walks the shown dialogs from newest to oldest and returns the first AlertDialog; the
        // loop has no lower bound, so at least one AlertDialog must have been shown, or get(-1)
        // throws IndexOutOfBoundsException.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; ; i--) {
            if (shown.get(i) instanceof AlertDialog) {
                return (AlertDialog) shown.get(i);
            }
        }
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private List<JsonObject> clocksOf(long userId) {
        // Keeps the user's rows in the order the store lists them; callers treat the last element,
        // or the index just past an earlier size, as the newest record.
        return server.store().list("clocks").stream().filter(c -> c.get("userId").getAsLong() == userId).collect(Collectors.toList());
    }

    /**
     * Confirms through the dialog's positive button, then the always-true wait gives the queued
     * request a turn before the caller reads the store.
     */
    private void submit(Activity a) throws InterruptedException {
        TestApp.tap(a.findViewById(R.id.btn_submit));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> true);
    }

    /** The visible calendar cell of that day of the shown month. */
    private static CommonCalendarView.GridViewHolder cell(View v, int day) {
        // Matches only a visible view tagged with a GridViewHolder whose day text equals the
        // number; a visible tagged cell for another day returns null without looking at its
        // children.
        if (v.getTag() instanceof CommonCalendarView.GridViewHolder && v.getVisibility() == View.VISIBLE) {
            CommonCalendarView.GridViewHolder h = (CommonCalendarView.GridViewHolder) v.getTag();
            return h.mTextView.getText().toString().equals("" + day) ? h : null;
        }
        // Otherwise searches the children depth-first and returns the first match, or null when no
        // cell shows that day.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                CommonCalendarView.GridViewHolder h = cell(((ViewGroup) v).getChildAt(i), day);
                if (h != null) {
                    return h;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the first child of the calendar's first child, which the calendar tests use to switch
     * to the previous month.
     */
    private static void clickPrevMonth(CommonCalendarView calendar) {
        ((ViewGroup) calendar.getChildAt(0)).getChildAt(0).performClick();
    }

    // Job 21: the location is shown, the clock-in is confirmed and saved with the Chengdu flag.
    @Test
    public void clockInByGps() throws Exception {
        // The geocoded locality is 成都市, which leads to chengdu 1 on the saved record; the 德阳市 case
        // in the rules test saves 0.
        geocodeTo("成都市", "四川省成都市郫都区犀浦站");
        TestApp.login(server, "laowu");
        Activity a = TestApp.open(server, "clockCalendar");
        TestApp.waitFor(() -> text(a, R.id.tv_location).equals("四川省成都市郫都区犀浦站"));
        // The worker layout shows manager1 and hides manager4.
        assertEquals(View.GONE, a.findViewById(R.id.manager4).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.manager1).getVisibility());

        // With no radio changed, submit asks to confirm a clock-in.
        TestApp.tap(a.findViewById(R.id.btn_submit));
        assertEquals("确认进行上班打卡？", message(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // The newest record of user 5 is the one just submitted.
        JsonObject saved = clocksOf(5).get(clocksOf(5).size() - 1);
        assertEquals("CLOCK_IN", saved.get("clockTypeEnum").getAsString());
        assertEquals(1, saved.get("chengdu").getAsInt());
        assertEquals("四川省成都市郫都区犀浦站", saved.get("clockAddress").getAsString());
        assertEquals("LOCATION_DAILY_CLOCK", saved.get("dailyClockSource").getAsString());
        assertEquals("30.7562", saved.get("latitude").getAsString());
        // the calendar reloads and shows today's clock-in time
        String hhmm = saved.get("clockTime").getAsString().substring(11, 16);
        CommonCalendarView calendar = a.findViewById(R.id.calendarView);
        // Today's cell shows the clock-in time in its first time slot once the calendar reloads.
        TestApp.waitFor(() -> hhmm.equals(cell(calendar, LocalDate.now().getDayOfMonth()).mTime1.getText().toString()));
    }

    // Job 21 rules: the permission dialogs, offline relocation, no or empty geocode, clock-out outside Chengdu.
    @Test
    public void clockRulesAndLocationErrors() throws Exception {
        // With the permissions denied, opening the screen makes the fragment request all 4 at
        // once.
        shadowOf(app).denyPermissions(PERMISSIONS);
        TestApp.login(server, "laowu");
        Activity a = TestApp.open(server, "clockCalendar");
        // The fragment is fetched from frame_holder so its permission callback can be called
        // directly with chosen results.
        PositionFragment f = (PositionFragment) ((FragmentParentActivity) a).getSupportFragmentManager().findFragmentById(com.biz.core.R.id.frame_holder);
        assertEquals(4, shadowOf(a).getLastRequestedPermission().requestedPermissions.length);
        int denied = PackageManager.PERMISSION_DENIED, granted = PackageManager.PERMISSION_GRANTED;
        // One denial among the four shows the must-grant-all message; the empty arrays that
        // follow, which Android delivers when a request is interrupted, show the failure message.
        f.onRequestPermissionsResult(1, PERMISSIONS, new int[]{granted, denied, granted, granted});
        assertEquals("必须同意所有权限才能定位", message(dialog()));
        f.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("定位权限获取失败", message(dialog()));

        // A second screen, opened with the permissions granted, is used for the remaining checks.
        shadowOf(app).grantPermissions(PERMISSIONS);
        Activity b = TestApp.open(server, "clockCalendar");
        // With no active network, relocating shows ll_err with the network-failure text.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TestApp.tap(b.findViewById(R.id.btn_relocation));
        assertEquals(View.VISIBLE, b.findViewById(R.id.ll_err).getVisibility());
        assertEquals("当前网络异常，定位失败。", text(b, R.id.tv_error));

        // The count before the failing submits shows that neither of them adds a record.
        int before = clocksOf(5).size();
        geocodeTo(null, null); // the point has no address: nothing is sent
        submit(b);
        assertEquals(before, clocksOf(5).size());

        shadowOf(GeocodeSearch.getGeocoder(app)).setFromLocation(null); // the geocoder fails: no reverse-geocode result
        submit(b);
        // The failing lookup also shows a toast saying no location was obtained.
        TestApp.waitFor(() -> "打卡失败，没有获取到定位信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, clocksOf(5).size());

        // A 德阳市 address with radio2 chosen asks to confirm a clock-out, saved as CLOCK_OUT with
        // chengdu 0.
        geocodeTo("德阳市", "四川省德阳市旌阳区");
        b.findViewById(R.id.radio2).performClick();
        TestApp.tap(b.findViewById(R.id.btn_submit));
        assertEquals("确认进行下班打卡？", message(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitFor(() -> clocksOf(5).size() == before + 1);
        // Index before is the first record added after the count was taken.
        JsonObject saved = clocksOf(5).get(before);
        assertEquals("CLOCK_OUT", saved.get("clockTypeEnum").getAsString());
        assertEquals(0, saved.get("chengdu").getAsInt());
    }

    // Job 22: each day's in and out times; past weekdays without a record marked; months loaded as shown.
    @Test
    public void myClockCalendar() throws Exception {
        // Seeds the 10th of last month with a clock-in at 08:31 and a clock-out at 17:45, plus a
        // clock-in today at 08:20.
        YearMonth prev = YearMonth.now().minusMonths(1);
        LocalDate day = prev.atDay(10);
        String[][] records = {{day + " 08:31:00", "CLOCK_IN"}, {day + " 17:45:00", "CLOCK_OUT"}, {LocalDate.now() + " 08:20:00", "CLOCK_IN"}};
        for (String[] c : records) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", 5);
            o.addProperty("clockTypeEnum", c[1]);
            o.addProperty("clockTime", c[0]);
            o.addProperty("clockStatus", 0);
            server.store().add("clocks", o);
        }
        TestApp.login(server, "laowu");
        Activity a = TestApp.open(server, "clockCalendar");
        CommonCalendarView calendar = a.findViewById(R.id.calendarView);
        // The calendar opens on the current month, where today's first slot shows 08:20.
        TestApp.waitFor(() -> "08:20".equals(cell(calendar, LocalDate.now().getDayOfMonth()).mTime1.getText().toString()));
        // After switching to the previous month, the 10th shows both seeded times.
        clickPrevMonth(calendar);
        TestApp.waitFor(() -> "08:31".equals(cell(calendar, 10).mTime1.getText().toString()));
        assertEquals("17:45", cell(calendar, 10).mTime2.getText().toString());

        // Days ruled out of the search below: the seeded 10th and the two days before today, which
        // the statistics test also counts as clock-in days.
        List<LocalDate> seeded = java.util.Arrays.asList(day, LocalDate.now().minusDays(1), LocalDate.now().minusDays(2));
        // Both walk forward from the 1st; weekday stops at the first Monday to Friday (getValue 1
        // to 5) and weekend at the first Saturday or Sunday (6 or 7) not in that list. For
        // example, if the 1st is a Saturday, weekday becomes the 3rd and weekend stays the 1st.
        LocalDate weekday = prev.atDay(1), weekend = prev.atDay(1);
        while (weekday.getDayOfWeek().getValue() > 5 || seeded.contains(weekday)) {
            weekday = weekday.plusDays(1);
        }
        while (weekend.getDayOfWeek().getValue() <= 5 || seeded.contains(weekend)) {
            weekend = weekend.plusDays(1);
        }
        // A past weekday with no record is drawn in color_red; a weekend day is not.
        int red = app.getResources().getColor(R.color.color_red);
        assertEquals(red, cell(calendar, weekday.getDayOfMonth()).mTextView.getCurrentTextColor());
        assertNotEquals(red, cell(calendar, weekend.getDayOfMonth()).mTextView.getCurrentTextColor());
    }

    /**
     * Counts the dates that fall in that year and month and gives the label the grid should show:
     * the count as text, or 无 when it is zero. With 2 today, 3 yesterday and 1 the day before, all
     * in one month, that month gives "6".
     */
    private static String expectedMonthCount(int year, int month, List<LocalDate> clockIns) {
        long n = clockIns.stream().filter(d -> d.getYear() == year && d.getMonthValue() == month).count();
        return n > 0 ? "" + n : "无";
    }

    // Job 23: today's counts by unit type with a post filter, and the history tab's months of a year.
    @Test
    public void attendanceStatistics() throws Exception {
        // Clocks in through the API as laowu with chengdu 1 and as a second user with chengdu 0,
        // giving the two clock-ins today that the month counts below include.
        for (String user : new String[]{"laowu", "13800000010"}) {
            TestApp.login(server, user);
            // The call is typed as ResponseJson<Boolean>, and the Boolean it returns must be true.
            Boolean ok = TestApp.call(server, "/api/Daily/clock/save", "{\"clockTypeEnum\":\"CLOCK_IN\",\"clockAddress\":\"x\",\"chengdu\":"
                    + (user.equals("laowu") ? 1 : 0) + "}", new com.google.gson.reflect.TypeToken<com.biz.http.ResponseJson<Boolean>>() {
            }.getType());
            assertTrue(ok);
        }
        TestApp.login(server, "jianshe");
        Activity a = TestApp.open(server, "clockScene");
        // The manager layout hides manager1, shows manager5 and dates it today.
        assertEquals(View.GONE, a.findViewById(R.id.manager1).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.manager5).getVisibility());
        assertEquals(LocalDate.now().toString(), text(a, R.id.tvManagerTime1));
        // The eight counters in display order, read below into one space-separated string.
        int[] ids = {R.id.tvManagerCount1, R.id.tvManagerCount2, R.id.tvManagerCount3, R.id.tvManagerCount4,
                R.id.tvManagerCount5, R.id.tvManagerCount6, R.id.tvManagerCount7, R.id.tvManagerCount8};
        // Unfiltered, counter 2 reaches 2 and counter 1 shows 8.
        TestApp.waitFor(() -> text(a, R.id.tvManagerCount2).equals("2"));
        assertEquals("8", text(a, R.id.tvManagerCount1));

        ViewGroup filters = a.findViewById(R.id.ll_content);
        // Choosing 劳务人员 in the fourth filter picker narrows counter 1 to 4 and gives the breakdown
        // "4 2 1 1 0 0 0 2".
        filters.getChildAt(3).findViewById(R.id.ll_select).performClick();
        TestApp.pick("劳务人员");
        TestApp.waitFor(() -> text(a, R.id.tvManagerCount1).equals("4"));
        StringBuilder counts = new StringBuilder();
        for (int id : ids) {
            counts.append(text(a, id)).append(' ');
        }
        assertEquals("4 2 1 1 0 0 0 2 ", counts.toString());
        // a line and its section narrow the count; choosing another line drops the section
        String[][] steps = {{"1", "6号线", "2"}, {"2", "6号线土建2标", "0"}, {"1", "全部", "4"}};
        // Each step is {filter child index, item, expected counter 1}: 6号线 gives 2, then its
        // section 6号线土建2标 gives 0, and 全部 on the line brings back 4.
        for (String[] step : steps) {
            filters.getChildAt(Integer.parseInt(step[0])).findViewById(R.id.ll_select).performClick();
            TestApp.pick(step[1]);
            TestApp.waitFor(() -> text(a, R.id.tvManagerCount1).equals(step[2]));
        }

        // The TabLayout's first child holds the tab views; clicking the second opens the history
        // tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabLayout)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        int year = LocalDate.now().getYear();
        // Expected clock-in dates: 2 today, 3 yesterday and 1 the day before. On the 1st of a
        // month, for example, yesterday's 3 and the one before fall in the previous month.
        List<LocalDate> clockIns = new ArrayList<>(Collections.nCopies(2, LocalDate.now()));
        clockIns.addAll(Collections.nCopies(3, LocalDate.now().minusDays(1)));
        clockIns.add(LocalDate.now().minusDays(2));
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        // Checks this year, then picks last year from the year picker, where every month shows 无
        // unless these dates cross into it, as they do on January 1st.
        for (int y : new int[]{year, year - 1}) {
            if (y != year) {
                a.findViewById(R.id.layoutManagerTime2).performClick();
                TestApp.pick("" + y);
            }
            // The grid must hold 12 items and the year label must match before the items are read.
            TestApp.waitFor(() -> grid.getChildCount() == 12 && text(a, R.id.tvManagerTime2).equals("" + y));
            // Returns false on the first month whose number or count differs, so the wait keeps
            // checking until all 12 match.
            TestApp.waitFor(() -> {
                for (int m = 1; m <= 12; m++) {
                    View item = grid.getChildAt(m - 1);
                    if (!((TextView) item.findViewById(R.id.time)).getText().toString().equals("" + m)
                            || !((TextView) item.findViewById(R.id.count)).getText().toString().equals(expectedMonthCount(y, m, clockIns))) {
                        return false;
                    }
                }
                return true;
            });
        }
    }

    // Job 24: a search by ID number with one hit opens that person's calendar; a tapped day shows its detail.
    @Test
    public void lookUpPersonCalendar() throws Exception {
        // Today as yyyy-MM-dd, the same form as the stored time and the detail text.
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        JsonObject o = new JsonObject();
        o.addProperty("userId", 5);
        o.addProperty("clockTypeEnum", "CLOCK_IN");
        o.addProperty("clockTime", now + " 08:20:00");
        o.addProperty("clockAddress", "犀浦站");
        server.store().add("clocks", o);
        TestApp.login(server, "jianshe");
        Activity a = TestApp.open(server, "clockScene");
        ((TextView) a.findViewById(R.id.edit_card_id)).setText(LAOWU_ID);
        // A search that matches one person starts the result screen directly.
        a.findViewById(R.id.btn_card_search).performClick();
        TestApp.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Activity result = TestApp.started(a);
        assertEquals("扫描结果", result.getTitle().toString());
        assertEquals("刘大勇", text(result, R.id.name));
        assertEquals(LAOWU_ID, text(result, R.id.idCard));
        CommonCalendarView calendar = result.findViewById(R.id.calendarview);
        int today = LocalDate.now().getDayOfMonth();
        // The person's calendar shows today's seeded clock-in at 08:20.
        TestApp.waitFor(() -> "08:20".equals(cell(calendar, today).mTime1.getText().toString()));
        ((View) cell(calendar, today).mTextView.getParent()).performClick();
        // Clicking today's cell, the parent of its day text, fills the detail with the date, the
        // clock-in time and address, and 未打卡 for the missing clock-out.
        assertEquals(now + "\n上班打卡：" + now + " 08:20:00  犀浦站\n下班打卡：未打卡", text(result, R.id.text));
    }

    // Job 24: several hits open the person list, whose rows open the calendar; an ID-card photo finds its holder.
    @Test
    public void lookUpByListAndPhoto() throws Exception {
        TestApp.login(server, "jianshe");
        Activity a = TestApp.open(server, "clockScene");
        ((TextView) a.findViewById(R.id.edit_card_id)).setText("5101"); // everyone's ID starts so
        // A prefix shared by all 8 people opens the list screen, with its own search row hidden.
        a.findViewById(R.id.btn_card_search).performClick();
        TestApp.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Activity list = TestApp.started(a);
        assertEquals("打卡查询", list.getTitle().toString());
        assertEquals(View.GONE, list.findViewById(R.id.ll_search).getVisibility());
        RecyclerView rows = list.findViewById(android.R.id.list);
        assertEquals(8, rows.getAdapter().getItemCount());
        TestApp.waitFor(() -> rows.getChildCount() > 0);
        // A row click starts a FragmentParentActivity for CardResultFragment, with that row's name
        // in KEY_NAME.
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(CardResultFragment.class.getName(), open.getStringExtra(FragmentParentActivity.KEY_FRAGMENT));
        assertEquals(((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString(), open.getStringExtra("KEY_NAME"));

        // The image file is named after the laowu ID number and is returned as the album result,
        // as in the search test.
        File photo = new File(app.getCacheDir(), "card_" + LAOWU_ID + ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        a.findViewById(R.id.btn_card_id).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
        Intent picker = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestApp.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent card = shadowOf(a).getNextStartedActivity();
        assertEquals(CardResultFragment.class.getName(), card.getStringExtra(FragmentParentActivity.KEY_FRAGMENT));
        // The photo resolves to user 5, passed as the string "5" with the name in KEY_NAME.
        assertEquals("5", card.getStringExtra("KEY_ID"));
        assertEquals("刘大勇", card.getStringExtra("KEY_NAME"));
    }
}
