/*
 * Checks the on-duty pie chart opened from the participating menu. The test adds clock-ins for
 * today, logs in jianshe and opens the chart. It then reads the chart's slices as a sorted
 * label-to-count map after each filter choice made in the ll_content rows. A filter that matches
 * nobody must leave the chart with no data.
 */
package com.biz.cddtfy.module.joinperson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.LinearLayout;

import com.biz.cddtfy.R;
import com.biz.cddtfy.TestApp;
import com.biz.stub.server.Server;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Map;
import java.util.TreeMap;

/** Job 28: on-duty distribution (menu participating). */
@RunWith(RobolectricTestRunner.class)
public class JoinPersonFragmentTest {

    private Server server;

    @Before
    public void setUp() {
        server = TestApp.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the first data set as label to integer count. A TreeMap keeps the keys sorted, so
     * toString is the same whatever the slice order. Null data gives an empty map, and a repeated
     * label keeps its last value.
     */
    private static Map<String, Integer> slices(PieChart chart) {
        Map<String, Integer> map = new TreeMap<>();
        PieData data = chart.getData();
        if (data != null) {
            IPieDataSet set = data.getDataSetByIndex(0);
            for (int i = 0; i < set.getEntryCount(); i++) {
                map.put(set.getEntryForIndex(i).getLabel(), (int) set.getEntryForIndex(i).getValue());
            }
        }
        return map;
    }

    /**
     * Stores one CLOCK_IN at 08:30 today for the user. chengdu is stored as the given int, 1 or 0
     * in this test.
     */
    private static void clockIn(Server server, long userId, int chengdu) {
        JsonObject c = new JsonObject();
        c.addProperty("userId", userId);
        c.addProperty("clockTypeEnum", "CLOCK_IN");
        c.addProperty("clockTime", LocalDate.now() + " 08:30:00");
        c.addProperty("chengdu", chengdu);
        server.store().add("clocks", c);
    }

    // The chart counts today's people per unit type; the clock-in type filter narrows it.
    @Test
    public void chartFollowsClockInType() throws Exception {
        // User 5 clocks in with chengdu 1 and user 10 with chengdu 0.
        clockIn(server, 5, 1);
        clockIn(server, 10, 0);
        TestApp.login(server, "jianshe");
        Activity a = TestApp.open(server, "participating");
        PieChart chart = a.findViewById(R.id.chart_percent);
        TestApp.waitFor(() -> chart.getData() != null);
        assertEquals("{劳务单位=4, 建设单位=1, 总包单位=1, 施工单位=1, 监理单位=1}", slices(chart).toString());

        LinearLayout filters = a.findViewById(R.id.ll_content);
        // The second filter row holds the clock-in type choices.
        TestApp.choose(filters.getChildAt(1).findViewById(R.id.ll_select), "在岗人员");
        TestApp.waitFor(() -> slices(chart).size() == 1);
        // The count of 2 matches the two clock-ins added above.
        assertEquals("{劳务单位=2}", slices(chart).toString());

        TestApp.choose(filters.getChildAt(1).findViewById(R.id.ll_select), "在蓉人员");
        // Only the one clock-in with chengdu 1 remains.
        TestApp.waitFor(() -> slices(chart).equals(java.util.Collections.singletonMap("劳务单位", 1)));

        // nobody of the supervisor unit clocked in: the chart empties
        TestApp.choose(filters.getChildAt(2).findViewById(R.id.ll_select), "四川铁科建设监理有限公司");
        // The third filter row picks a unit, and the condition waits until the chart data becomes
        // null.
        TestApp.waitFor(() -> chart.getData() == null);
        assertNull(chart.getData());
    }
}
