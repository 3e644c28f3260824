/*
 * Checks the bulletin screen opened from the bbmgmt menu: list order, the date text of each row,
 * pull-to-refresh picking up a newly stored bulletin, and opening one bulletin's text. Before each
 * test a server is started and laowu logged in; after it the server is stopped.
 */
package com.biz.cddtfy.module.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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

/** Job 42: 通知公告 (menu bbmgmt), the bulletin list and one bulletin's text. */
@RunWith(RobolectricTestRunner.class)
public class InformationListFragmentTest {

    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        TestApp.login(server, "laowu");
    }

    @After
    public void tearDown() {
        server.stop();
    }


    /**
     * Returns null while no view holder is bound at that position, so waitFor conditions can treat
     * non-null as the row being drawn.
     */
    private static String cell(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    // Newest first; pull-down shows a bulletin added since; a row opens its text, whose button closes it.
    @Test
    public void readBulletins() throws Exception {
        Activity a = TestApp.open(server, "bbmgmt");
        assertEquals("通知公告", a.getTitle().toString());
        RecyclerView list = a.findViewById(android.R.id.list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The condition waits for the row count and for row 0 being bound with the expected title.
        TestApp.waitFor(() -> adapter.getData().size() == 2 && "工地防疫物资领用办法".equals(cell(list, 0, R.id.mTextView1)));
        assertEquals("劳务工人工资支付规定", cell(list, 1, R.id.mTextView1));
        String stamp = server.store().byId("bulletins", 1).get("createTimestamp").getAsString();
        // Row 0's second line shows bulletin 1's createTimestamp exactly as it is stored.
        assertEquals(stamp, cell(list, 0, R.id.mTextView2));

        JsonObject b = new JsonObject();
        b.addProperty("infoName", "复工安全须知");
        b.addProperty("infoText", "复工前完成安全教育和交底。");
        // The first 10 characters of the stamp are its date, so the new bulletin falls on bulletin
        // 1's day at 23:59:59. Newest first then puts it at row 0.
        b.addProperty("createTimestamp", stamp.substring(0, 10) + " 23:59:59");
        server.store().add("bulletins", b);
        ((SmartRefreshLayout) a.findViewById(R.id.sr_fresh)).autoRefresh();
        TestApp.waitFor(() -> adapter.getData().size() == 3 && "复工安全须知".equals(cell(list, 0, R.id.mTextView1)));

        // After the refresh, position 1 holds the bulletin that was on top before.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity detail = TestApp.started(a);
        assertEquals("工地防疫物资领用办法", detail.getTitle().toString());
        assertEquals("各标段按在册人数每周领用口罩、消毒液、酒精和体温枪。", ((TextView) detail.findViewById(R.id.mTextView)).getText().toString());
        // The detail's button finishes the activity, and isFinishing confirms it.
        detail.findViewById(R.id.mButton).performClick();
        assertTrue(detail.isFinishing());
    }
}
