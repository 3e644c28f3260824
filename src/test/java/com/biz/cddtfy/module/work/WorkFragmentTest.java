/*
 * Tests of the work point resumption list and the resumption report, run as jianshe against a
 * fresh stub server. Cascading filters are set with TestApp.choose. List rows are read through
 * three text cells and the report through seven. Stored statuses are read back from server nodes
 * by point id. Counting the "messages" list before and after an action shows whether a home notice
 * was posted.
 */
package com.biz.cddtfy.module.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.biz.cddtfy.R;
import com.biz.cddtfy.TestApp;
import com.biz.http.ResponseJson;
import com.biz.stub.server.Server;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 40 (工点复工, menu gdmgmt) and 41 (复工统计, menu xxmgmt): statuses of the work points and their counts. */
@RunWith(RobolectricTestRunner.class)
public class WorkFragmentTest {

    /**
     * Cells of one row: point and bid name, check status, resumption status.
     */
    private static final int[] LIST_CELLS = {R.id.mTextView1, R.id.mTextView2, R.id.mTextView3};
    /**
     * The seven report cells, in the order of the comma-joined strings that assertReport compares.
     */
    private static final int[] REPORT_CELLS = {R.id.tv_work_number, R.id.tv_work_pass_number, R.id.tv_work_nopass_number,
            R.id.tv_work_percent_number, R.id.tv_work_yes_number, R.id.tv_work_no_number, R.id.tv_work_true_percent_number};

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

    /**
     * Row index 0 maps to adapter position 1. The identity check makes sure the click opened a new
     * dialog rather than returning an older one.
     */
    private static Dialog openRow(RecyclerView list, int index) {
        Object before = ShadowDialog.getLatestDialog();
        list.findViewHolderForAdapterPosition(index + 1).itemView.performClick();
        assertTrue(ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads a key of the stored node with this id as a long.
     */
    private long status(long point, String key) {
        return server.store().node(point).get(key).getAsLong();
    }

    // Cascading filters narrow the list; 保存并通知 stores both statuses and posts a home notice.
    @Test
    public void saveAndNotifyResumption() throws Exception {
        Activity a = TestApp.open(server, "gdmgmt");
        assertEquals("工点复工", a.getTitle().toString());
        ViewGroup filters = a.findViewById(R.id.ll_content);
        RecyclerView list = a.findViewById(android.R.id.list);
        TestApp.choose(filters.getChildAt(0).findViewById(R.id.ll_select), "成都轨道交通建设一公司");
        TestApp.assertRows(list, LIST_CELLS, "犀浦站6号线土建1标,通过,复工", "天府广场站6号线土建1标,通过,未复工", "火车北站6号线土建2标,未通过,未复工");
        TestApp.choose(filters.getChildAt(1).findViewById(R.id.ll_select), "中铁二局第一工程有限公司");
        TestApp.choose(filters.getChildAt(2).findViewById(R.id.ll_select), "6号线");
        TestApp.choose(filters.getChildAt(3).findViewById(R.id.ll_select), "6号线土建1标");
        TestApp.assertRows(list, LIST_CELLS, "犀浦站6号线土建1标,通过,复工", "天府广场站6号线土建1标,通过,未复工");

        int notices = server.store().list("messages").size();
        Dialog d = openRow(list, 1);
        assertEquals("天府广场站", ((TextView) d.findViewById(R.id.text_line_0_left)).getText().toString());
        assertTrue(((RadioButton) d.findViewById(R.id.radio_line1_left)).isChecked());
        assertTrue(((RadioButton) d.findViewById(R.id.radio_line2_right)).isChecked());
        ((RadioButton) d.findViewById(R.id.radio_line2_left)).setChecked(true);
        d.findViewById(R.id.text_line_4_middle).performClick(); // 保存并通知
        TestApp.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.assertRows(list, LIST_CELLS, "犀浦站6号线土建1标,通过,复工", "天府广场站6号线土建1标,通过,复工");
        // The row now shows 复工 and the stored resumptionStatus is 0, so 0 stands for 复工.
        assertEquals(0, status(402, "resumptionStatus"));
        assertEquals(notices + 1, server.store().list("messages").size());
        JsonObject notice = server.store().list("messages").get(notices);
        // The notice is the message appended at the old size, titled after the point.
        assertEquals("工点复工通知：天府广场站", notice.get("title").getAsString());
    }

    // 保存 stores without a notice; cancel sends nothing.
    @Test
    public void plainSaveAndCancel() throws Exception {
        Activity a = TestApp.open(server, "gdmgmt");
        RecyclerView list = a.findViewById(android.R.id.list);
        TestApp.choose(((ViewGroup) a.findViewById(R.id.ll_content)).getChildAt(0).findViewById(R.id.ll_select), "成都轨道交通建设一公司");
        TestApp.assertRows(list, LIST_CELLS, "犀浦站6号线土建1标,通过,复工", "天府广场站6号线土建1标,通过,未复工", "火车北站6号线土建2标,未通过,未复工");
        int notices = server.store().list("messages").size();

        Dialog d = openRow(list, 0);
        ((RadioButton) d.findViewById(R.id.radio_line1_right)).setChecked(true);
        d.findViewById(R.id.text_line_4_right).performClick(); // 取消
        // Cancel stores nothing, so checkStatus stays 0, the value stored for 通过.
        assertEquals(0, status(401, "checkStatus"));

        d = openRow(list, 0);
        ((RadioButton) d.findViewById(R.id.radio_line1_right)).setChecked(true);
        ((RadioButton) d.findViewById(R.id.radio_line2_right)).setChecked(true);
        d.findViewById(R.id.text_line_4_left).performClick(); // 保存
        TestApp.assertRows(list, LIST_CELLS, "犀浦站6号线土建1标,未通过,未复工", "天府广场站6号线土建1标,通过,未复工", "火车北站6号线土建2标,未通过,未复工");
        // After saving 未通过 and 未复工, both statuses are stored as 1.
        assertEquals(1, status(401, "checkStatus"));
        assertEquals(1, status(401, "resumptionStatus"));
        assertEquals(notices, server.store().list("messages").size());
    }

    // Pull-down loads 20 rows; load-more asks for the next page only while every page came back full.
    @Test
    public void loadsMoreOnlyAfterFullPages() throws Exception {
        // Enough extra points that the first page of 20 comes back full.
        addPoints(25);
        Activity a = TestApp.open(server, "gdmgmt");
        RecyclerView list = a.findViewById(android.R.id.list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        SmartRefreshLayout refresh = a.findViewById(R.id.sr_fresh);
        refresh.autoRefresh();
        TestApp.waitFor(() -> adapter.getData().size() == 20);
        refresh.autoLoadmore();
        // The second page brings only 10 more rows, fewer than 20, so it is not full.
        TestApp.waitFor(() -> adapter.getData().size() == 30);
        // Eleven new points would give another request rows to return. A size still at 30 after
        // the load-more calls shows no request was sent.
        addPoints(11);
        assertTrue(refresh.autoLoadmore());
        // Idling runs the load-more handling before the next call.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refresh.autoLoadmore()); // the last one ended at once: no request went out
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, adapter.getData().size());
    }

    /**
     * Each point hangs under org 204 with orgType 10 and a numbered name.
     */
    private void addPoints(int n) {
        for (int i = 0; i < n; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("parentId", 204);
            p.addProperty("orgType", 10);
            p.addProperty("orgName", "临时工点" + i);
            server.store().add("orgs", p);
        }
    }

    // Counts and rates are computed from the stored statuses of the points the filters select.
    @Test
    public void reportFollowsFiltersAndStatuses() throws Exception {
        Activity a = TestApp.open(server, "xxmgmt");
        assertEquals("复工统计", a.getTitle().toString());
        ViewGroup filters = a.findViewById(R.id.linear_layout);
        TestApp.choose(filters.getChildAt(0).findViewById(R.id.ll_select), "成都轨道交通建设一公司");
        // Trace: 3 points, 2 passed and 1 failed, 2/3 = 66.7%. 1 resumed and 2 not, 1/3 = 33.3%.
        assertReport(a, "共3个工点,2,1,66.7%,1,2,33.3%");
        TestApp.choose(filters.getChildAt(1).findViewById(R.id.ll_select), "6号线");
        TestApp.choose(filters.getChildAt(2).findViewById(R.id.ll_select), "6号线土建1标");
        // With both 1标 points passed, the pass rate is 2/2 = 100.0%. One of two resumed gives
        // 50.0%.
        assertReport(a, "共2个工点,2,0,100.0%,1,1,50.0%");

        // Sets point 402 to failed check but resumed directly through the API, bypassing the
        // screens.
        TestApp.call(server, "/api/resumption/update", "{\"id\":402,\"dbstId\":201,\"checkStatus\":1,\"resumptionStatus\":0,\"buttonType\":0}",
                new TypeToken<ResponseJson<Object>>() {
                }.getType());
        // Choosing the same bid again makes the report load afresh. It then reads 1 passed and 1
        // failed (50.0%) and 2 resumed (100.0%).
        TestApp.choose(filters.getChildAt(2).findViewById(R.id.ll_select), "6号线土建1标");
        assertReport(a, "共2个工点,1,1,50.0%,2,0,100.0%");
    }

    private static void assertReport(Activity a, String expected) throws InterruptedException {
        // Polls until the report cells exist and their joined texts match.
        TestApp.waitFor(() -> a.findViewById(R.id.tv_work_number) != null && expected.equals(TestApp.texts(a.getWindow().getDecorView(), REPORT_CELLS)));
    }
}
