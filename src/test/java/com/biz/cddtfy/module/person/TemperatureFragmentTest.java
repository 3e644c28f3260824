/*
 * Robolectric tests cover the temperature-monitoring screen, reached from the "idCard" menu's
 * temperature icon with "shigong" logged in against a stub server. rows and cell read list text by
 * adapter position. openReadingDialog waits for a row to bind, clicks it, and returns the latest
 * dialog, which is the reading-entry dialog that click opened. The tests compare list rows and the
 * store's "temperatures" records before and after saving. They also check that an empty reading is
 * refused and that paging loads 20 rows per page.
 */
package com.biz.cddtfy.module.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.biz.base.activity.FragmentParentActivity;
import com.biz.cddtfy.R;
import com.biz.cddtfy.TestApp;
import com.biz.stub.server.Server;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 34: 体温监控, reached from the idCard menu (人员录入) through PersonMenuFragment. */
@RunWith(RobolectricTestRunner.class)
public class TemperatureFragmentTest {

    /**
     * Each test starts and stops its own backend, so seeded records do not carry over between
     * tests.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        TestApp.login(server, "shigong");
    }

    @After
    public void tearDown() {
        server.stop();
    }


    /**
     * The title check confirms the icon opened the temperature screen before the tests use it.
     */
    private Activity open() throws Exception {
        Activity menu = TestApp.open(server, "idCard");
        menu.findViewById(R.id.ivTemp).performClick();
        Activity a = TestApp.started(menu);
        assertEquals("体温监控", a.getTitle().toString());
        return a;
    }

    private static RecyclerView rows(Activity a) {
        return a.findViewById(android.R.id.list);
    }

    private static String cell(RecyclerView rows, int position, int id) {
        // The holder is null for unbound positions, so callers wait for the row before reading a
        // cell.
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static AlertDialog openReadingDialog(RecyclerView rows, int position) throws InterruptedException {
        TestApp.waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The reading dialog is taken as the latest dialog, so no other dialog may open between
        // the click and this call.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private List<JsonObject> readings() {
        // The reading count read here before and after a save shows whether a record was added.
        return server.store().list("temperatures");
    }

    // Search, list, record a reading: the row then shows the new reading in red.
    @Test
    public void recordReading() throws Exception {
        Activity a = open();
        RecyclerView rows = rows(a);
        TestApp.waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(1) != null);
        // Row order is not fixed, so the test finds which position holds the seeded person, and
        // the other row is at 1 minus that position.
        int zheng = "郑伟".equals(cell(rows, 0, R.id.tv_1)) ? 0 : 1;
        assertEquals("37.6", cell(rows, zheng, R.id.tv_4)); // today's seeded reading, 37.3 or above
        // A row without a high reading shows the normal text instead of a number.
        assertEquals("正常", cell(rows, 1 - zheng, R.id.tv_4));

        ((EditText) a.findViewById(R.id.edit_search)).setText("刘大勇");
        // Searching by name narrows the list to that one person.
        a.findViewById(R.id.btn_search).performClick();
        TestApp.waitFor(() -> rows.getAdapter().getItemCount() == 1 && rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("13800000005", cell(rows, 0, R.id.tv_3));
        assertEquals("男", cell(rows, 0, R.id.tv_2));

        AlertDialog dialog = openReadingDialog(rows, 0);
        // The dialog's prompt includes the person's name from the clicked row.
        assertEquals("请输入 刘大勇 当前体温", ((TextView) dialog.findViewById(R.id.text_line_0_left)).getText().toString());
        ((EditText) dialog.findViewById(R.id.text_line_1_right)).setText("38.2");
        // The rb_yes choice is saved as todayIn "1".
        dialog.findViewById(R.id.rb_yes).performClick();
        // The count is taken after the dialog is filled, so only the confirm press can add a
        // record.
        int before = readings().size();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确定
        TestApp.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, readings().size());
        // The new record is appended, so it sits at the old size as its index.
        JsonObject saved = readings().get(before);
        assertEquals("38.2", saved.get("temperature").getAsString());
        assertEquals("1", saved.get("todayIn").getAsString());
        // The row refreshes to show the saved reading.
        TestApp.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null && "38.2".equals(cell(rows, 0, R.id.tv_4)));
    }

    // The check: an empty reading is refused before any request.
    @Test
    public void emptyReadingIsRefused() throws Exception {
        RecyclerView rows = rows(open());
        TestApp.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        int before = readings().size();
        // Confirming with no reading must show a toast and leave the store unchanged.
        openReadingDialog(rows, 0).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.waitFor(() -> "请输入体温".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, readings().size());
    }

    // Paging: 20 rows a page; a full page loads the next one, a short page stops.
    @Test
    public void pagesByTwenty() throws Exception {
        // The phone numbers run from 13900000010 to 13900000034, all 11 digits and distinct. With
        // the 2 seeded people the list totals 27.
        for (int i = 0; i < 25; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("name", "测温" + i);
            p.addProperty("tel", "139000000" + (10 + i));
            server.store().add("basicInfos", p);
        }
        Activity a = open();
        RecyclerView rows = rows(a);
        TestApp.waitFor(() -> rows.getAdapter().getItemCount() == 20);
        TemperatureFragment f = (TemperatureFragment) ((FragmentParentActivity) a).getSupportFragmentManager()
                .findFragmentById(com.biz.core.R.id.frame_holder);
        SmartRefreshLayout refresh = a.findViewById(R.id.sr_fresh);
        refresh.autoLoadmore();
        TestApp.waitFor(() -> rows.getAdapter().getItemCount() == 27);
        // After the second load, page is 2, and the 7 rows it returned fill less than a page.
        assertEquals(2, f.page);
        // autoLoadmore still reports that it started. Because the last page was short, no third
        // page is fetched, so the data stays 27 rows and page stays 2.
        assertTrue(refresh.autoLoadmore());
        // Idling runs any pending load before the counts are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(27, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
        assertEquals(2, f.page);
    }
}
