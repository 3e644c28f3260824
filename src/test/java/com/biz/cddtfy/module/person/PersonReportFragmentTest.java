package com.biz.cddtfy.module.person;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.cddtfy.R;
import com.biz.cddtfy.TestApp;
import com.biz.http.ResponseJson;
import com.biz.stub.server.Server;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 35: 人员统计 (menu qbmgmt), counts computed from the stored epidemic-prevention records. */
@RunWith(RobolectricTestRunner.class)
public class PersonReportFragmentTest {

    private static final int[] COUNTS = {R.id.tv_all_arrive_person_number, R.id.tv_all_person_number, R.id.tv_key_person_number,
            R.id.tv_day_arrive_person_number, R.id.tv_all_work_person_number, R.id.tv_work_person_number};

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        TestApp.login(server, "jianshe");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Picks the row with that text in the filter at index (0 org, 1 line, 2 bid). */
    private static void filter(Activity a, int index, String item) throws InterruptedException {
        TestApp.choose(((ViewGroup) a.findViewById(R.id.linear_layout)).getChildAt(index).findViewById(R.id.ll_select), item);
    }

    private static void assertCounts(Activity a, String... expected) throws InterruptedException {
        String want = String.join(",", expected);
        TestApp.waitFor(() -> {
            View content = a.findViewById(R.id.tv_all_person_number);
            if (content == null) {
                return false;
            }
            StringBuilder got = new StringBuilder();
            for (int id : COUNTS) {
                got.append(got.length() == 0 ? "" : ",").append(((TextView) a.findViewById(id)).getText());
            }
            return want.contentEquals(got);
        });
    }

    // Counts for the org, then narrowed by line and bid; a manager record saved later is counted.
    // Order: total, on site, focus, managers, total labour, labour on site.
    @Test
    public void countsFollowFilters() throws Exception {
        Activity a = TestApp.open(server, "qbmgmt");
        assertEquals("人员统计", a.getTitle().toString());
        filter(a, 0, "成都轨道交通建设一公司");
        // seed: two labour records, one isolated and back from Hubei
        assertCounts(a, "2", "1", "1", "0", "2", "1");

        TestApp.call(server, "/api/basicInformation/save", "{\"name\":\"何静\",\"tel\":\"13900000001\",\"attribute\":\"2\","
                + "\"orgId\":1,\"sgdwId\":4,\"lineId\":101,\"dbstId\":202,\"pointId\":403,\"isolate\":\"0\",\"currentSymptom\":\"1\"}",
                new TypeToken<ResponseJson<Object>>() {
                }.getType());
        filter(a, 1, "6号线");
        assertCounts(a, "3", "2", "2", "1", "2", "1");
        filter(a, 2, "6号线土建2标");
        assertCounts(a, "1", "1", "1", "1", "0", "0");
        // a new line drops the bid filter with its text
        filter(a, 1, "6号线");
        assertCounts(a, "3", "2", "2", "1", "2", "1");
        filter(a, 1, "8号线");
        assertCounts(a, "0", "0", "0", "0", "0", "0");
    }
}
