/*
 * Exercises the complaints list, a complaint's replies, the filter drawer and the filing forms
 * under Robolectric, with a fresh test server started for each test. rows reads the content texts
 * on the pager page currently shown, or returns null while they are not laid out; assertRows polls
 * it until it matches and then returns that page's RecyclerView so rows can be inspected. Drawer
 * filters are set through filter, place (which chains the line, section and point pickers) and
 * status, then applied with tap, which waits out the app's click interval before clicking. Seeded
 * complaints come from the server, and filed ones are read back from its "complaints" store.
 */
package com.biz.cddtfy.module.complaints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.biz.base.fragment.IntentBuilder;
import com.biz.cddtfy.R;
import com.biz.cddtfy.TestApp;
import com.biz.cddtfy.utils.treeView.Node;
import com.biz.stub.server.Server;
import com.biz.util.RxUtil;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 44-46: 投诉维权 (menu complaints): the list with its filter drawer, a complaint's replies, filing a complaint. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp") // room for every row
public class ComplaintsTest {

    private Server server;

    @Before
    public void setUp() {
        server = TestApp.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The user's complaints menu entry, opened by MainActivity.jump. */
    private Activity open(String user) throws Exception {
        // Logging in comes before opening, so the list reflects that account: the shigong login
        // sees three seeded complaints and the laowu login sees two.
        TestApp.login(server, user);
        return TestApp.open(server, "complaints");
    }

    /** The rows of the page shown now (content texts), or null while they are not laid out. */
    private static List<String> rows(Activity a) {
        ViewPager pager = a.findViewById(R.id.vp_pager);
        // The fragment of the current page is taken from the adapter, and its view is still null
        // before the fragment is created, which gives null and makes the caller retry.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        RecyclerView list = page == null ? null : page.findViewById(android.R.id.list);
        if (list == null || !(list.getAdapter() instanceof ComplaintsAdapter)) {
            // A list whose adapter is not a ComplaintsAdapter is the empty view. If it already has
            // an adapter, an empty list is returned so that assertRows(a) with no texts can match;
            // if it has none yet, null is returned.
            return list != null && list.getAdapter() != null ? new ArrayList<>() : null; // the empty view
        }
        List<String> out = new ArrayList<>();
        if (list.getAdapter().getItemCount() == 0) {
            return null; // not loaded yet (an empty answer shows the empty view)
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            // A holder is null for a row that has not been laid out, so the whole result becomes
            // null and the wait retries; the tall screen qualifier on the class lets all rows be
            // laid out at once.
            if (h == null) {
                return null;
            }
            out.add(((TextView) h.itemView.findViewById(R.id.tv_content)).getText().toString());
        }
        return out;
    }

    private static RecyclerView assertRows(Activity a, String... contents) throws InterruptedException {
        // Texts are compared comma-joined, so expected "a,b" must equal the joined rows exactly.
        // While rows is null the comparison is equals(null), which is false and keeps waiting;
        // with no contents the expected "" matches only an empty list.
        TestApp.waitFor(() -> String.join(",", contents).equals(rows(a) == null ? null : String.join(",", rows(a))));
        ViewPager pager = a.findViewById(R.id.vp_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView().findViewById(android.R.id.list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tap(View v) throws InterruptedException {
        // Sleeping 50 ms past RxUtil.CLICK_INTERVAL_MS makes sure more than the app's click
        // interval has passed since the previous click.
        Thread.sleep(RxUtil.CLICK_INTERVAL_MS + 50);
        v.performClick();
    }

    /** Taps a picker field and the entry with that name in the list it pops up; returns the entries it listed. */
    static List<String> pick(View field, String name) {
        field.performClick();
        // Idling the main looper lets the popup show before getLatestPopupWindow reads it; its
        // content is expected to be a ListView.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Tree Node entries are listed by getName and any other entry by String.valueOf, so
            // both kinds of picker are read the same way.
            names.add(item instanceof Node ? ((Node) item).getName() : String.valueOf(item));
        }
        // When the name is missing nothing is clicked and only the listing is returned, which lets
        // place retry the line picker while its list loads; if a name repeats, indexOf picks its
        // first entry.
        if (names.contains(name)) {
            list.performItemClick(null, names.indexOf(name), 0);
        }
        return names;
    }

    private static View filter(Activity a, int id) {
        return a.findViewById(R.id.right_layout).findViewById(id);
    }

    /** Picks line, section and point in the drawer or form. */
    private static void place(View root, String line, String section, String point) throws InterruptedException {
        TestApp.waitFor(() -> {
            EditText f = root.findViewById(R.id.edit_line);
            // The line pick is retried until the list holds the line and the field shows it,
            // because the line list may not be loaded on the first tap.
            return pick(f, line).contains(line) && line.equals(f.getText().toString());
        });
        // The section is picked from edit_point and the point from edit_dist. Each list is checked
        // in full after the pick before it, so 6号线 must offer exactly these two sections, and the
        // chosen section exactly these two points.
        assertEquals("[6号线土建1标, 6号线土建2标]", pick(root.findViewById(R.id.edit_point), section).toString());
        assertEquals("[犀浦站, 天府广场站]", pick(root.findViewById(R.id.edit_dist), point).toString());
    }

    private static void status(Activity a, int position) {
        GridView grid = (GridView) filter(a, R.id.grid_view);
        // The grid item is clicked with a view freshly made by its adapter. Position 2 moves the
        // pager to page 2 (未回复) and position 1 moves it to page 1, as the filterDrawer checks
        // show.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    // Job 44: a manager sees every complaint, newest first, coloured by state; the tabs list one state each.
    @Test
    public void browseComplaints() throws Exception {
        Activity a = open("shigong");
        assertEquals("投诉维权", a.getTitle().toString());
        TabLayout tabs = a.findViewById(R.id.tl_layout);
        assertEquals("全部,已回复,未回复,已解决", tabs.getTabAt(0).getText() + "," + tabs.getTabAt(1).getText() + ","
                + tabs.getTabAt(2).getText() + "," + tabs.getTabAt(3).getText());
        // The expected order is newest first, and row 0 is checked for its type label, type
        // colour, complainant and place.
        RecyclerView list = assertRows(a, "基坑边护栏缺失。", "上月工资尚未发放。", "夜间施工噪音过大。");
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("安全问题", text(row, R.id.tv_complaintType));
        assertEquals(Color.parseColor("#FB4D4C"), ((TextView) row.findViewById(R.id.tv_complaintType)).getCurrentTextColor());
        assertEquals("郑伟", text(row, R.id.tv_complaintName));
        assertEquals("6号线天府广场站", text(row, R.id.tv_line));

        // Tab 3 (已解决) lists only the resolved complaint, whose type colour differs from row 0's on
        // the full list.
        tabs.getTabAt(3).select();
        row = assertRows(a, "夜间施工噪音过大。").findViewHolderForAdapterPosition(0).itemView;
        assertEquals(Color.parseColor("#00CBAC"), ((TextView) row.findViewById(R.id.tv_complaintType)).getCurrentTextColor());
        tabs.getTabAt(1).select();
        assertRows(a, "上月工资尚未发放。");
    }

    // Job 45: a row opens the complaint with its replies, shown open; 收起 folds one.
    @Test
    public void complaintReplies() throws Exception {
        Activity a = open("shigong");
        // Position 2 is the third, oldest row, whose detail has two replies.
        assertRows(a, "基坑边护栏缺失。", "上月工资尚未发放。", "夜间施工噪音过大。").findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity d = TestApp.started(a);
        assertEquals("投诉回复", d.getTitle().toString());
        RecyclerView replies = d.findViewById(R.id.recyclerView);
        TestApp.waitFor(() -> replies.getAdapter() != null && replies.findViewHolderForAdapterPosition(1) != null);
        assertEquals("文明施工", ((TextView) d.findViewById(R.id.tv_complaintType)).getText().toString());
        assertEquals("刘大勇", ((TextView) d.findViewById(R.id.tv_complaintName)).getText().toString());
        View reply = replies.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("赵明", text(reply, R.id.tv_reName));
        assertEquals("已调整施工时间。", text(reply, R.id.note));
        assertEquals("收起", text(reply, R.id.tv_expand));
        reply.findViewById(R.id.tv_expand).performClick();
        // Folding a reply can rebind its row, so the holder is looked up again on every check
        // rather than reusing reply.
        TestApp.waitFor(() -> "展开".equals(text(replies.findViewHolderForAdapterPosition(0).itemView, R.id.tv_expand)));
        assertEquals(View.GONE, replies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.note).getVisibility());
        assertEquals("张建国", text(replies.findViewHolderForAdapterPosition(1).itemView, R.id.tv_reName));
    }

    // The drawer filters by complainant, line -> section -> point and state; reset clears all but the state.
    @Test
    public void filterDrawer() throws Exception {
        Activity a = open("shigong");
        assertRows(a, "基坑边护栏缺失。", "上月工资尚未发放。", "夜间施工噪音过大。");
        Toolbar toolbar = a.findViewById(R.id.drawer_layout).findViewById(R.id.toolbar);
        // The menu item with id 0 is the one that opens the end drawer.
        toolbar.getMenu().performIdentifierAction(0, 0);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 50; i++) { // the slide runs as the drawer is drawn
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            // The slide is advanced by hand: 50 steps of 20 ms come to one second of idling, and
            // each step calls computeScroll because nothing is drawn in the test.
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.END));

        ((EditText) filter(a, R.id.edit_name)).setText("刘大勇");
        tap(filter(a, R.id.btn_ok));
        // With only the name filter set, the one complaint filed under another name is dropped.
        assertRows(a, "上月工资尚未发放。", "夜间施工噪音过大。");

        place(a.findViewById(R.id.right_layout), "6号线", "6号线土建1标", "天府广场站");
        status(a, 2);
        tap(filter(a, R.id.btn_ok));
        // Choosing state 2 in the drawer also moves the pager to page 2; with the place filter
        // added, nothing matches there, so the empty view is expected.
        assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_pager)).getCurrentItem());
        assertRows(a);

        ((EditText) filter(a, R.id.edit_name)).setText("");
        tap(filter(a, R.id.btn_ok));
        // With the name cleared, the place and state filters still apply, and they leave a single
        // complaint.
        assertRows(a, "基坑边护栏缺失。");

        tap(filter(a, R.id.btn_reset));
        // After reset the point field is empty; the state is picked again before applying.
        assertEquals("", ((EditText) filter(a, R.id.edit_dist)).getText().toString());
        status(a, 1);
        tap(filter(a, R.id.btn_ok));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_pager)).getCurrentItem());
        assertRows(a, "上月工资尚未发放。");
    }

    // FeedFragment (我要反馈, reached from no menu): a tile opens the form with its type chosen; a filed complaint
    // closes both.
    @Test
    public void feedbackTiles() throws Exception {
        TestApp.login(server, "laowu");
        // A bare Activity is built only to host the launch of FeedFragment, which no menu entry
        // opens.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        IntentBuilder.Builder().startParentActivity(home, com.biz.cddtfy.module.complaints.feedback.FeedFragment.class);
        Activity a = TestApp.started(home);
        assertEquals("我要反馈", a.getTitle().toString());
        // The rl_salary tile opens FeedContentFragment with the third type already checked, and
        // that type is stored as WAGE_ARREARS on submit.
        a.findViewById(R.id.rl_salary).performClick();
        Activity f = TestApp.started(a);
        assertEquals(com.biz.cddtfy.module.complaints.feedback.FeedContentFragment.class.getName(), f.getIntent().getStringExtra("KEY_FRAGMENT"));
        GridView types = f.findViewById(R.id.grid_view);
        TestApp.waitFor(() -> types.getChildCount() == 4);
        assertTrue(((android.widget.CompoundButton) types.getChildAt(2)).isChecked());
        place(f.getWindow().getDecorView(), "6号线", "6号线土建1标", "天府广场站");
        ((EditText) f.findViewById(R.id.ed_content)).setText("工资已拖欠两个月。");
        TestApp.tap(f.findViewById(R.id.submit));
        TestApp.waitFor(f::isFinishing);
        List<JsonObject> all = server.store().list("complaints");
        assertEquals("WAGE_ARREARS", all.get(all.size() - 1).get("complaintType").getAsString());
        // Idling lets the tile screen react to the closed form and finish as well.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    // Job 46: a worker files a complaint (text required) from the list; it is stored as unanswered with its place
    // and shows in the list, and under the 未回复 state and its point.
    @Test
    public void fileComplaint() throws Exception {
        Activity a = open("laowu");
        assertRows(a, "上月工资尚未发放。", "夜间施工噪音过大。");
        ViewPager pager = a.findViewById(R.id.vp_pager);
        ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.bt_feedback).performClick();
        Activity f = TestApp.started(a);
        assertEquals("我要投诉", f.getTitle().toString());

        // Submitting with no text shows a toast and leaves the form open.
        TestApp.tap(f.findViewById(R.id.submit));
        assertEquals("请输入具体问题", ShadowToast.getTextOfLatestToast());
        assertFalse(f.isFinishing());

        GridView types = f.findViewById(R.id.grid_view);
        TestApp.waitFor(() -> types.getChildCount() == 4);
        // The third type button is the one stored as WAGE_ARREARS and shown in the list as 工资拖欠.
        types.getChildAt(2).performClick();
        place(f.getWindow().getDecorView(), "6号线", "6号线土建1标", "天府广场站");
        ((EditText) f.findViewById(R.id.ed_content)).setText("钢筋堆放占用消防通道。");
        TestApp.tap(f.findViewById(R.id.submit));
        TestApp.waitFor(f::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        List<JsonObject> all = server.store().list("complaints");
        JsonObject c = all.get(all.size() - 1);
        assertEquals(5, c.get("userId").getAsLong());
        assertEquals("WAGE_ARREARS", c.get("complaintType").getAsString());
        assertEquals("UNANSWERED", c.get("complaintSolveType").getAsString());
        // The ids are joined into one string, for example "101,201,402" for 6号线, its first section
        // and 天府广场站.
        assertEquals("101,201,402", c.get("lineId").getAsLong() + "," + c.get("dbstId").getAsLong() + "," + c.get("pointId").getAsLong());
        // The new complaint comes first because the list is ordered newest first.
        View row = assertRows(a, "钢筋堆放占用消防通道。", "上月工资尚未发放。", "夜间施工噪音过大。")
                .findViewHolderForAdapterPosition(0).itemView;
        assertEquals("工资拖欠", text(row, R.id.tv_complaintType));
        assertEquals("6号线天府广场站", text(row, R.id.tv_line));

        place(a.findViewById(R.id.right_layout), "6号线", "6号线土建1标", "天府广场站");
        status(a, 2);
        tap(filter(a, R.id.btn_ok));
        // Only the new complaint is both unanswered (state 2) and at this point, so it is the only
        // row left.
        assertRows(a, "钢筋堆放占用消防通道。");
    }
}
