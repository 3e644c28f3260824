/*
 * Robolectric tests of the registration approval screen reached through approvalRegister, logged
 * in as jianshe: a pager of four status pages plus a filter drawer. Pages fill in after a delay,
 * so open and assertNames advance the main looper 600 ms before waiting, and page reads the list
 * of whichever pager item is current. Approvals are checked three ways: the card's button row
 * hides, the user's statusEnum in the store changes, and a login through /user/login either
 * succeeds or returns null.
 */
package com.biz.cddtfy.module.registermanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.biz.cddtfy.R;
import com.biz.cddtfy.TestApp;
import com.biz.cddtfy.entity.UserInfoEntity;
import com.biz.http.ResponseJson;
import com.biz.stub.server.Server;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;

/** Job 43: 注册审批 (menu approvalRegister), approving or refusing registrations under review. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTabFragmentTest {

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

    private Activity open() throws Exception {
        Activity a = TestApp.open(server, "approvalRegister");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the pages load after 500 ms
        return a;
    }

    /** The list of the page shown now. */
    private static RecyclerView page(Activity a) {
        // Takes the fragment the adapter's getItem gives for the current index; while that
        // fragment has no view the method returns null, which the waits treat as not ready.
        ViewPager pager = a.findViewById(R.id.vp_pager);
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        return view == null ? null : view.findViewById(android.R.id.list);
    }

    /** Waits until the current page lists these names, and returns its cards. */
    private static RecyclerView assertNames(Activity a, String... names) throws InterruptedException {
        // Joins the expected names with commas and builds the same string from each bound card's
        // text2, so both count and order must match; for example, ("a", "b") matches only cards a
        // then b.
        String want = String.join(",", names);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // a page made now loads after 500 ms
        TestApp.waitFor(() -> {
            RecyclerView list = page(a);
            if (list == null || list.getAdapter().getItemCount() != names.length) {
                return false;
            }
            StringBuilder got = new StringBuilder();
            for (int i = 0; i < names.length; i++) {
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
                // A position not yet bound means the page isn't laid out, so the condition is
                // checked again.
                if (h == null) {
                    return false;
                }
                got.append(i == 0 ? "" : ",").append(((TextView) h.itemView.findViewById(R.id.text2)).getText());
            }
            return want.contentEquals(got);
        });
        // Reads the page again after the wait, so the list returned is the one that passed.
        return page(a);
    }

    /** A view of the filter panel (the cards use the same button ids). */
    private static <V extends View> V filter(Activity a, int id) {
        return a.findViewById(R.id.right_layout).findViewById(id);
    }

    private String status(long user) {
        return server.store().user(user).get("statusEnum").getAsString();
    }

    /**
     * Logs in with password 123456; the tests expect null for anyone not approved.
     */
    private UserInfoEntity login(String tel) throws Exception {
        return TestApp.call(server, "/user/login", "{\"username\":\"" + tel + "\",\"password\":\"123456\"}",
                new TypeToken<ResponseJson<UserInfoEntity>>() {
                }.getType());
    }

    // The 审批中 page lists registrations under review; 通过 lets that user log in, 不通过 keeps the other out.
    @Test
    public void approveAndRefuse() throws Exception {
        Activity a = open();
        assertEquals("注册审批", a.getTitle().toString());
        // Four status tabs; the first page lists 10 registrations.
        assertEquals(4, ((TabLayout) a.findViewById(R.id.tl_layout)).getTabCount());
        TestApp.waitFor(() -> page(a) != null && page(a).getAdapter().getItemCount() == 10);
        ((TabLayout) a.findViewById(R.id.tl_layout)).getTabAt(1).select();
        // The second tab, 审批中, lists the two registrations under review in this order.
        RecyclerView list = assertNames(a, "钱进", "陈晓丽");
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("510104199111112534", ((TextView) card.findViewById(R.id.text3)).getText().toString());
        assertEquals("13800000011", ((TextView) card.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("6号线土建1标", ((TextView) card.findViewById(R.id.tv_jl)).getText().toString());
        // While under review, user 11 cannot log in.
        assertNull(login("13800000011"));

        // 通过 on the first card sets user 11 to PASS and hides that card's register_btns.
        card.findViewById(R.id.btn_ok).performClick();
        TestApp.waitFor(() -> "PASS".equals(status(11)) && list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.register_btns).getVisibility() == View.GONE);
        // btn_reset on the second card refuses it: user 6 becomes FAIL and its buttons hide too.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_reset).performClick();
        TestApp.waitFor(() -> "FAIL".equals(status(6)) && list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.register_btns).getVisibility() == View.GONE);

        // Only the approved user can now log in.
        assertEquals("钱进", login("13800000011").getName());
        assertNull(login("13800000006"));
    }

    // The drawer filters by name, registration dates and status; its status becomes the page shown.
    @Test
    public void filterDrawer() throws Exception {
        Activity a = open();
        Toolbar toolbar = a.findViewById(R.id.drawer_layout).findViewById(R.id.toolbar);
        // The drawer's toolbar menu holds the 筛选 item.
        assertEquals("筛选", toolbar.getMenu().getItem(0).getTitle().toString());

        LocalDate today = LocalDate.now();
        ((EditText) filter(a, R.id.edit_start)).setText(today.minusDays(10).toString());
        ((EditText) filter(a, R.id.edit_end)).setText(today.minusDays(2).toString());
        // A date window from 10 to 2 days ago, applied to the page shown, keeps two registrations.
        TestApp.tap(filter(a, R.id.btn_ok));
        assertNames(a, "陈晓丽", "周芳");

        ((EditText) filter(a, R.id.edit_name)).setText("陈");
        GridView grid = filter(a, R.id.grid_view);
        // The item view is built for position 1 and clicked with position and id 1, selecting the
        // second status.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1); // 审批中
        TestApp.tap(filter(a, R.id.btn_ok));
        // OK switches the pager to index 1, and the name filter 陈 leaves one registration there.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_pager)).getCurrentItem());
        assertNames(a, "陈晓丽");

        // Reset then OK lists the same two names as the unfiltered 审批中 page.
        TestApp.tap(filter(a, R.id.btn_reset));
        TestApp.tap(filter(a, R.id.btn_ok));
        assertNames(a, "钱进", "陈晓丽");
    }
}
