/*
 * Drives the health-check screens with Robolectric against a server started for each test,
 * covering the roster, its status and drawer filters, paging, the detail screen and the report
 * charts. Each test logs a user in and opens a screen, either through openHealthTest or through
 * TestApp.open. It then waits on adapter or chart data before asserting. Some tests add or change
 * records in server.store() to shape what the screens load. Small static helpers turn row views
 * and chart data into strings or numbers that the assertions compare.
 */
package com.biz.cddtfy.module.healthcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.biz.app.DTApp;
import com.biz.base.fragment.IntentBuilder;
import com.biz.cddtfy.R;
import com.biz.cddtfy.TestApp;
import com.biz.cddtfy.module.main.MenuEntity;
import com.biz.stub.server.Server;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Jobs 47-49: health-check roster (filter, search, paging), detail (from the roster or one's own) and report charts. */
@RunWith(RobolectricTestRunner.class)
public class HealthCheckTest {

    /**
     * Set before each test and stopped after it, so each test works only on the server started for
     * it.
     */
    private Server server;

    @Before
    public void setUp() {
        server = TestApp.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the user's healthTest menu entry as the home screen does: a tile's child by isManage(), a plain entry by personType. */
    private Activity openHealthTest() throws Exception {
        MenuEntity m = TestApp.menu(server, "healthTest");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // A menu entry with a parent id above zero is a tile's child and is decided by isManage().
        // Any other entry counts as a manager only when personType is exactly 管理人员. True opens the
        // roster; false opens the user's own detail.
        boolean manager = m.getParentId() > 0 ? DTApp.getUserInfo().isManage() : "管理人员".equals(DTApp.getUserInfo().getPersonType());
        if (manager) {
            IntentBuilder.Builder().startParentActivity(home, HealthCheckListFragment.class, false);
        } else {
            IntentBuilder.Builder().startParentActivity(home, HealthCheckDetailsFragment.class);
        }
        return TestApp.started(home);
    }

    /**
     * Returns null when no view holder is bound at that position, for example before layout or
     * after it scrolls away. A waitFor condition can therefore use a non-null result to mean that
     * the row is drawn.
     */
    private static String cell(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Casts every adapter item to HealthPersonEntity, so this works only on the roster adapter.
     * The resulting list string, such as [郑伟], is what the filter assertions compare.
     */
    private static List<String> names(BaseQuickAdapter<?, ?> adapter) {
        List<String> out = new ArrayList<>();
        for (Object o : adapter.getData()) {
            out.add(((HealthPersonEntity) o).getName());
        }
        return out;
    }

    // Job 47 + 48: a site manager sees the latest check of each person on their line; a row opens that check.
    @Test
    public void rosterOpensDetail() throws Exception {
        TestApp.login(server, "shigong");
        Activity a = openHealthTest();
        assertEquals("人员列表", a.getTitle().toString());
        RecyclerView list = a.findViewById(android.R.id.list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Both conditions are needed: the data can arrive before the RecyclerView binds row 1, and
        // cell would then still return null.
        TestApp.waitFor(() -> adapter.getData().size() == 3 && cell(list, 1, R.id.text_line_0_left) != null);
        assertEquals("[赵明, 刘大勇, 郑伟]", names(adapter).toString());
        assertEquals("优秀", cell(list, 1, R.id.text_line_0_right));
        assertEquals("13800000005", cell(list, 1, R.id.text_line_3_right));

        // Row 2 must be scrolled into view and bound first; otherwise
        // findViewHolderForAdapterPosition(2) returns null and the click below throws.
        list.scrollToPosition(2);
        TestApp.waitFor(() -> "郑伟".equals(cell(list, 2, R.id.text_line_0_left)));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The row click starts the detail screen from the roster activity, so the detail screen is
        // taken from a.
        Activity d = TestApp.started(a);
        TestApp.waitFor(() -> "郑伟".equals(text(d, R.id.text_line_1_right)));
        assertEquals("健康详情", d.getTitle().toString());
        assertEquals("差", text(d, R.id.text_line_8_right));
        assertEquals("回", text(d, R.id.text_line_3_right));
        assertEquals("510105198702149912", text(d, R.id.text_line_6_right));
        assertTrue(((RadioButton) d.findViewById(R.id.radio_yes)).isChecked());
    }

    // Status sheet: one status is sent as a filter, 全部 sends none; drawer: name/phone and point name; reset only clears.
    @Test
    public void statusFilterAndSearch() throws Exception {
        TestApp.login(server, "shigong");
        Activity a = openHealthTest();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(android.R.id.list)).getAdapter();
        TestApp.waitFor(() -> adapter.getData().size() == 3);

        TestApp.tap(a.findViewById(R.id.tv_search));
        TestApp.pick("差");
        TestApp.waitFor(() -> "[郑伟]".equals(names(adapter).toString()));
        // After a pick, the sheet's trigger shows the chosen status as its label.
        assertEquals("差", text(a, R.id.tv_search));
        TestApp.tap(a.findViewById(R.id.tv_search));
        TestApp.pick("全部");
        TestApp.waitFor(() -> adapter.getData().size() == 3);

        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        TestApp.tap(a.findViewById(R.id.ll_choose));
        // Five 100 ms steps give 500 ms of looper time. computeScroll after each step moves the
        // drawer along, so isDrawerVisible can become true.
        for (int i = 0; i < 5; i++) { // the drawer slides in as it is drawn; Robolectric draws nothing
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerVisible(Gravity.END));
        EditText keys = a.findViewById(R.id.et_search_phone);
        EditText point = a.findViewById(R.id.et_search_point);
        // The phone fragment and the point name are sent together, and together they must leave
        // only 郑伟.
        keys.setText("138000");
        point.setText("天府");
        TestApp.tap(a.findViewById(R.id.btn_search_confirm));
        TestApp.waitFor(() -> "[郑伟]".equals(names(adapter).toString()));
        // A name alone with an empty point name narrows the list to 刘大勇.
        keys.setText("刘");
        point.setText("");
        TestApp.tap(a.findViewById(R.id.btn_search_confirm));
        TestApp.waitFor(() -> "[刘大勇]".equals(names(adapter).toString()));
        // Reset is followed only by an idle of the main looper and no waitFor. The list therefore
        // still holds the one row from the last search while the key field is empty.
        TestApp.tap(a.findViewById(R.id.btn_search_reset));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", keys.getText().toString());
        assertEquals(1, adapter.getData().size());
    }

    // 20 rows a page; load-more asks for the next page only after a full one.
    @Test
    public void rosterPaging() throws Exception {
        // These add 22 workers, each with a 良好 check dated today. jianshe's roster then holds 26
        // rows, split as 20 on the first page and 6 on the second.
        for (int i = 0; i < 22; i++) {
            addTest(addWorker(i), "良好");
        }
        TestApp.login(server, "jianshe");
        Activity a = openHealthTest();
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(android.R.id.list)).getAdapter();
        TestApp.waitFor(() -> adapter.getData().size() == 20);
        SmartRefreshLayout refresh = a.findViewById(R.id.sr_fresh);
        // The first page came back full with 20 rows, so load-more requests the second page, which
        // brings the total to 26.
        refresh.autoLoadmore();
        TestApp.waitFor(() -> adapter.getData().size() == 26);
        // The second page had only 6 rows, fewer than 20, so this load-more must not fetch worker
        // 99. The sleep and the two idles give any request time to land before the count is
        // checked again.
        addTest(addWorker(99), "差");
        refresh.autoLoadmore();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(26, adapter.getData().size());
        // Refresh reloads page one and replaces the rows instead of appending to them, so the
        // count drops back to 20.
        refresh.autoRefresh();
        TestApp.waitFor(() -> adapter.getData().size() == 20);
    }

    // Job 48: a worker opens their own latest check (the id sent is empty); without any check a toast says so.
    @Test
    public void ownRecord() throws Exception {
        TestApp.login(server, "laowu");
        Activity d = openHealthTest();
        // For laowu, openHealthTest lands on the detail screen, which loads laowu's own latest
        // check without any roster row.
        TestApp.waitFor(() -> "刘大勇".equals(text(d, R.id.text_line_1_right)));
        assertEquals("优秀", text(d, R.id.text_line_8_right));
        assertEquals("1990-05-05", text(d, R.id.text_line_4_right));
        // The shown time must equal record 2's stored testTime string character for character.
        assertEquals(server.store().byId("healthTests", 2).get("testTime").getAsString(), text(d, R.id.text_line_12_right));
        assertTrue(((RadioButton) d.findViewById(R.id.radio_no)).isChecked());

        // This login has no check on record. The screen toasts, and the name field stays empty.
        TestApp.login(server, "13800000009");
        Activity none = openHealthTest();
        TestApp.waitFor(() -> "未获取到健康检查详情".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(none, R.id.text_line_1_right));
    }

    // Job 49: yearly status lines, monthly status pie and the age charts, computed from the stored checks; 岗位 narrows them.
    @Test
    public void reportCharts() throws Exception {
        // Every stored check is moved to today at 09:00, so all of them fall in the current month
        // of the current year.
        String today = LocalDate.now() + " 09:00:00";
        for (JsonObject h : server.store().list("healthTests")) {
            h.addProperty("testTime", today);
        }
        TestApp.login(server, "jianshe");
        Activity a = TestApp.open(server, "healthTestReportForm");
        assertEquals("健康体检", a.getTitle().toString());
        Chart<?> line = a.findViewById(R.id.line_chart), pie = a.findViewById(R.id.pie_chart);
        Chart<?> ageLine = a.findViewById(R.id.line_chart_1), agePie = a.findViewById(R.id.pie_chart_1);
        TestApp.waitFor(() -> line.getData() != null && pie.getData() != null && ageLine.getData() != null && agePie.getData() != null);
        // The line chart has 12 entries, one per month, indexed from 0. In March, for example,
        // getMonthValue() is 3 and the index is 2.
        int month = LocalDate.now().getMonthValue() - 1;
        // This month counts 1 优秀, 3 良好 and 1 差, which makes 5 checks.
        assertEquals("优秀=1.0 良好=3.0 差=1.0", series(line.getData(), month));
        assertEquals(12, line.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals("优秀=1.0 差=1.0 良好=3.0", slices(pie.getData()));
        // The age charts total 4 where the status charts total 5; the test expects exactly these
        // numbers.
        assertEquals(4f, sum(ageLine.getData()), 0f);
        assertEquals("60以下=4.0", slices(agePie.getData()));

        ((ViewGroup) a.findViewById(R.id.ll_content)).getChildAt(4).findViewById(R.id.ll_select).performClick();
        TestApp.pick("项目经理");
        // Picking 项目经理 narrows both charts to one 良好 check. series still lists the zero lines,
        // while slices drops the zero slices.
        TestApp.waitFor(() -> "良好=1.0".equals(slices(pie.getData())) && "优秀=0.0 良好=1.0 差=0.0".equals(series(line.getData(), month)));
    }

    /**
     * Builds one label=y pair per data set at entry index x, in data set order. The expected
     * string therefore depends on the chart's data set order: 优秀, 良好, 差.
     */
    private static String series(ChartData<?> data, int x) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            sb.append(i == 0 ? "" : " ").append(data.getDataSetByIndex(i).getLabel()).append('=')
                    .append(data.getDataSetByIndex(i).getEntryForIndex(x).getY());
        }
        return sb.toString();
    }

    /**
     * Null data gives an empty string. Only slices with a positive value are kept, and they are
     * sorted by natural String order so that chart order does not matter. For example, 优 sorts
     * before 差 and 差 before 良, which gives 优秀=1.0 差=1.0 良好=3.0.
     */
    private static String slices(ChartData<?> data) {
        if (data == null) {
            return "";
        }
        List<String> out = new ArrayList<>();
        for (int i = 0; i < data.getDataSetByIndex(0).getEntryCount(); i++) {
            PieEntry e = (PieEntry) data.getDataSetByIndex(0).getEntryForIndex(i);
            if (e.getValue() > 0) {
                out.add(e.getLabel() + "=" + e.getValue());
            }
        }
        out.sort(null);
        return String.join(" ", out);
    }

    /**
     * Adds up the y values of the first data set only.
     */
    private static float sum(ChartData<?> data) {
        float s = 0;
        for (int i = 0; i < data.getDataSetByIndex(0).getEntryCount(); i++) {
            s += data.getDataSetByIndex(0).getEntryForIndex(i).getY();
        }
        return s;
    }

    /**
     * The tel value is 1390000 followed by i zero-padded to four digits; i = 7 gives 13900000007.
     * Every added worker shares one ID number. The method returns the id that store.add assigns.
     */
    private long addWorker(int i) {
        JsonObject u = new JsonObject();
        u.addProperty("name", "临时工" + i);
        u.addProperty("tel", String.format("1390000%04d", i));
        u.addProperty("idcard", "510104199001011234");
        u.addProperty("statusEnum", "PASS");
        return server.store().add("users", u).get("id").getAsLong();
    }

    /**
     * LocalDate.toString gives an ISO date, so testTime has the form yyyy-MM-dd 09:00:00, dated
     * today.
     */
    private void addTest(long userId, String status) {
        JsonObject h = new JsonObject();
        h.addProperty("userId", userId);
        h.addProperty("healthStatus", status);
        h.addProperty("testTime", LocalDate.now() + " 09:00:00");
        server.store().add("healthTests", h);
    }
}
