/*
 * Robolectric tests of the post-status screens reached through the personPost menu entry, run
 * against a stub server that is started and logged in as jianshe before each test and stopped
 * after it. Each test opens the list and waits for its row count and three counters: today off
 * post, on post, and off post. It then drives the detail screen, the confirmation screen or the
 * list's bulk buttons. Every UI step is checked both on screen and against the personPostStatus
 * and pointId the server stored, which status reads straight from the store.
 */
package com.biz.cddtfy.module.personnelstatemanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.base.activity.FragmentParentActivity;
import com.biz.cddtfy.R;
import com.biz.cddtfy.TestApp;
import com.biz.stub.server.Server;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 37: 人员状态管理 (menu personPost): counts, list, all off post, on post for all or one, with the checks. */
@RunWith(RobolectricTestRunner.class)
public class PersonnelStateManagementTest {

    /**
     * Replaced by a new server in setUp before every test and stopped in tearDown.
     */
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


    /** Taps the picker with that title (所在线路, 所在标段, 所在工点) in llBg and picks the row with that text. */
    private static void pick(Activity a, String title, String item) throws InterruptedException {
        // Scans every child of llBg and keeps the last one whose tv_title text equals the title;
        // children without a tv_title are passed over by the null check.
        ViewGroup pickers = a.findViewById(R.id.llBg);
        View picker = null;
        for (int i = 0; i < pickers.getChildCount(); i++) {
            TextView t = pickers.getChildAt(i).findViewById(R.id.tv_title);
            picker = t != null && title.equals(t.getText().toString()) ? pickers.getChildAt(i) : picker;
        }
        View select = picker.findViewById(R.id.ll_select);
        // The latest dialog is captured before the click so the wait can tell when the picker's
        // own dialog has newly appeared.
        Object before = ShadowDialog.getLatestDialog();
        // The click sits inside the condition, so it is repeated each time the condition is
        // checked, until a different latest dialog is showing; TestApp.pick then chooses the item
        // in that dialog.
        TestApp.waitFor(() -> {
            select.performClick();
            return ShadowDialog.getLatestDialog() != before;
        });
        TestApp.pick(item);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * All three counters are compared as strings in one condition, so it holds only when
     * today-off, on-post and off-post match together.
     */
    private static void waitForCounts(Activity a, String todayOut, String in, String out) throws InterruptedException {
        TestApp.waitFor(() -> todayOut.equals(text(a, R.id.tvTodayOutPostNum)) && in.equals(text(a, R.id.tvInPostNum))
                && out.equals(text(a, R.id.tvOutPostNum)));
    }

    private static void submitAndWait(Activity confirm, String toast) throws InterruptedException {
        // Clearing earlier toasts stops an identical toast left over from a previous submit from
        // satisfying the wait at once.
        ShadowToast.reset();
        TestApp.tap(confirm.findViewById(R.id.btnNext));
        TestApp.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reads the stored status for that user id, independent of what the screen shows.
     */
    private String status(long userId) {
        JsonObject u = server.store().user(userId);
        return u.get("personPostStatus").getAsString();
    }

    // One person: the row's detail sends them off post, then the on-post screen checks line, bid
    // and point before putting them on post at that point.
    @Test
    public void offAndOnPostForOne() throws Exception {
        Activity list = TestApp.open(server, "personPost");
        RecyclerView rows = list.findViewById(android.R.id.list);
        // The unfiltered list holds 8 people, and its counters 5 on post plus 3 off post add up to
        // those 8.
        TestApp.waitFor(() -> rows.getAdapter().getItemCount() == 8);
        waitForCounts(list, "1", "5", "3");
        // Scrolling first makes the RecyclerView lay out position 4, because
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        rows.scrollToPosition(4);
        TestApp.waitFor(() -> rows.findViewHolderForAdapterPosition(4) != null);
        View liu = rows.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("刘大勇", ((TextView) liu.findViewById(R.id.tvName)).getText().toString());
        assertEquals("在岗", ((TextView) liu.findViewById(R.id.tvState)).getText().toString());
        TestApp.tap(liu);

        // Tapping an on-post row opens the status detail, whose button offers 离岗 while the person
        // is on post.
        Activity detail = TestApp.started(list);
        assertEquals("人员状态处理", detail.getTitle().toString());
        TestApp.waitFor(() -> "离岗".equals(text(detail, R.id.tvButton)));
        assertEquals("刘大勇", text(detail, R.id.tv_name));
        assertEquals("510112199005056612", text(detail, R.id.tv_idCard));
        assertEquals("犀浦站", text(detail, R.id.tv_project_work));
        // Going off post flips the button label, stores OUT_POST for user 5, and moves the
        // still-open list from 1/5/3 to 2/4/4: one more off today, one fewer on post, one more off
        // post.
        TestApp.tap(detail.findViewById(R.id.tvButton));
        TestApp.waitFor(() -> "在岗".equals(text(detail, R.id.tvButton)));
        assertEquals("OUT_POST", status(5));
        waitForCounts(list, "2", "4", "4");

        // For a person who is off post, the same button opens a confirmation screen instead of
        // changing the status directly.
        TestApp.tap(detail.findViewById(R.id.tvButton));
        Activity confirm = TestApp.started(detail);
        assertEquals("确认在岗", confirm.getTitle().toString());
        // Each submit with a field missing stops at the first missing one, in the order line,
        // section, point, and shows a toast naming it.
        submitAndWait(confirm, "请选择线路");
        pick(confirm, "所在线路", "6号线");
        submitAndWait(confirm, "请选择标段");
        pick(confirm, "所在标段", "6号线土建2标");
        submitAndWait(confirm, "请选择工点");
        // The failed submits leave the stored status unchanged.
        assertEquals("OUT_POST", status(5));
        pick(confirm, "所在工点", "火车北站");
        // another line clears the section and point picked under the first
        pick(confirm, "所在线路", "8号线");
        submitAndWait(confirm, "请选择标段");
        // All three are picked again in order before the submit can succeed.
        pick(confirm, "所在线路", "6号线");
        pick(confirm, "所在标段", "6号线土建2标");
        pick(confirm, "所在工点", "火车北站");
        submitAndWait(confirm, "操作成功");
        // Success stores IN_POST together with the chosen point's id, 403.
        assertEquals("IN_POST", status(5));
        assertEquals(403, server.store().user(5).get("pointId").getAsLong());
        // The open detail refreshes to the off-post button and the new point name, and the list
        // counters return to 1/5/3.
        TestApp.waitFor(() -> "离岗".equals(text(detail, R.id.tvButton)) && "火车北站".equals(text(detail, R.id.tv_project_work)));
        waitForCounts(list, "1", "5", "3");
    }

    // Everyone: a line filter narrows list and counts, all go off post after the confirm, then
    // everyone under the filter is put on post at the chosen point.
    @Test
    public void allOffAndOnPost() throws Exception {
        Activity list = TestApp.open(server, "personPost");
        RecyclerView rows = list.findViewById(android.R.id.list);
        TestApp.waitFor(() -> rows.getAdapter().getItemCount() == 8);
        // btn2 is hidden until a line filter is chosen.
        assertEquals(View.GONE, list.findViewById(R.id.btn2).getVisibility());
        pick(list, "所在线路", "6号线");
        // The 6号线 filter narrows the list to 6 rows with counts 1/5/1 and shows btn2.
        TestApp.waitFor(() -> rows.getAdapter().getItemCount() == 6);
        waitForCounts(list, "1", "5", "1");
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn2).getVisibility());

        TestApp.tap(list.findViewById(R.id.btn1));
        // The wait also needs tvContent so the dialog's content view exists before its text is
        // read.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvContent) != null);
        assertEquals("确认全部离岗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        // After the confirm, all 6 filtered people count as off post today: 6/0/6.
        waitForCounts(list, "6", "0", "6");
        assertEquals("OUT_POST", status(8)); // not on line 6 but in the caller's scope

        // btn2 opens the same confirmation screen used for one person, here applied to everyone
        // under the filter.
        TestApp.tap(list.findViewById(R.id.btn2));
        Activity confirm = TestApp.started(list);
        pick(confirm, "所在线路", "8号线");
        pick(confirm, "所在标段", "8号线土建1标");
        pick(confirm, "所在工点", "春熙路站");
        submitAndWait(confirm, "操作成功");
        // The filtered counts become 0/6/0; user 5 gets point 404 while user 8 stays OUT_POST, so
        // the on-post action kept to the filter even though the off-post action reached user 8.
        waitForCounts(list, "0", "6", "0");
        assertEquals("IN_POST", status(5));
        assertEquals(404, server.store().user(5).get("pointId").getAsLong());
        assertEquals("OUT_POST", status(8));
    }
}
