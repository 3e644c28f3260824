/*
 * Robolectric tests drive the home screen (MainActivity) against a stub server that each test
 * starts and stops. Before each test, setUp logs in as "jianshe", saves that session as JSON under
 * TOKEN in shared preferences, and clears the in-memory user. The activity must therefore restore
 * the session itself. The home() helper builds the activity and waits for the menu grid to fill.
 * The tap helper scrolls a named tile into view before clicking it. Tests then click views,
 * advance the main looper and check toasts, dialogs, started activities and the server's store.
 */
package com.biz.cddtfy.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.biz.app.DTApp;
import com.biz.cddtfy.R;
import com.biz.cddtfy.TestApp;
import com.biz.cddtfy.module.WebActivity;
import com.biz.cddtfy.module.login.LoginActivity2;
import com.biz.cddtfy.scenemanager.SceneManagerFragment;
import com.biz.stub.server.Server;
import com.biz.util.GsonUtil;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Jobs 8-14: the home screen, its menu, banner, notices, key persons, update check, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Each test gets its own stub backend from setUp, which tearDown stops; tests add records to
     * its store to steer what the app loads.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        // The app reads the saved session from TOKEN at start. Without it, MainActivity finishes
        // and opens login, as startNeedsSession shows.
        SPUtils.getInstance().put("TOKEN", GsonUtil.toJson(TestApp.login(server, "jianshe")));
        // Clearing the in-memory user means any user info the tests see must come from the
        // activity restoring TOKEN.
        DTApp.setUserInfo(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The home screen as the launcher starts it, its session restored from the saved TOKEN, its menu loaded. */
    private static MainActivity home() throws InterruptedException {
        // setup() runs create, start and resume. The menu arrives asynchronously, so the grid may
        // still be empty when this returns.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for at least one tile lets every test start from a loaded menu.
        TestApp.waitFor(() -> tiles(a).getAdapter().getItemCount() > 0);
        return a;
    }

    private static RecyclerView tiles(Activity a) {
        // The lookup goes through ll_content so that only the recycler under that container is
        // returned.
        return a.findViewById(R.id.ll_content).findViewById(R.id.recycler);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the tile with this name. */
    private static void tap(RecyclerView grid, String name) {
        // The adapter's data holds MenuEntity items, and a list index equals the adapter position
        // used below.
        List<?> data = ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (name.equals(((MenuEntity) data.get(i)).getFunctionName())) {
                // findViewHolderForAdapterPosition returns null for rows that are not laid out.
                // Scrolling and idling the main looper binds the row first.
                grid.scrollToPosition(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        // When no tile matches, the test fails naming the tile rather than with a null error
        // later.
        throw new AssertionError("no tile " + name);
    }

    // Job 9: welcome, tiles of the user's menu (children under their parent), statistics; pull-down reloads them.
    @Test
    public void dashboard() throws Exception {
        MainActivity a = home();
        // The greeting is followed by the logged-in username.
        assertEquals("欢迎您 jianshe", text(a, R.id.tv_welcome));
        List<?> tiles = ((BaseQuickAdapter<?, ?>) tiles(a).getAdapter()).getData();
        // Menu order is checked through its first entry. The parent tile below carries its three
        // children in childMenu instead of showing them as separate tiles.
        assertEquals("实名认证", ((MenuEntity) tiles.get(0)).getFunctionName());
        MenuEntity site = (MenuEntity) tiles.stream().filter(m -> "现场管理".equals(((MenuEntity) m).getFunctionName())).findFirst().get();
        assertEquals(3, site.childMenu.size());
        // Statistics load separately from the menu, so the test waits for the seeded focus count
        // of 2.
        TestApp.waitFor(() -> "2".equals(text(a, R.id.tvFocusOn)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_notice).getVisibility());

        // One more focus record (userId 9) in the store should make the count 2 + 1 = 3 after a
        // reload.
        JsonObject f = new JsonObject();
        f.addProperty("userId", 9);
        f.addProperty("details", "密切接触者");
        server.store().add("focusOn", f);
        ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoRefresh();
        // Seeing "3" proves the pull-down refresh asked the server again instead of keeping the
        // old figure.
        TestApp.waitFor(() -> "3".equals(text(a, R.id.tvFocusOn)));

        // The first back press only shows a warning toast and keeps the activity open. The second
        // press finishes it.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(a.isFinishing());
    }

    // Start rules: no saved session opens login; a saved one is restored.
    @Test
    public void startNeedsSession() throws Exception {
        // An empty TOKEN counts as no saved session.
        SPUtils.getInstance().put("TOKEN", "");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a session the activity finishes itself at start and launches login.
        assertTrue(a.isFinishing());
        assertTrue(TestApp.started(a) instanceof LoginActivity2);
        // This repeats setUp's session setup, so the second start goes through home() and rebuilds
        // the user from the token.
        SPUtils.getInstance().put("TOKEN", GsonUtil.toJson(TestApp.login(server, "jianshe")));
        DTApp.setUserInfo(null);
        home();
        assertEquals("jianshe", DTApp.getUserInfo().getUsername());
    }

    // Job 8: log out after confirming: the saved session is cleared and login opens.
    @Test
    public void logOut() throws Exception {
        MainActivity a = home();
        // The quit button asks for confirmation first. The positive button of that latest dialog
        // confirms.
        TestApp.touch(a.findViewById(R.id.btn_quit));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work that logout posts, so the session is cleared before the asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Logout leaves TOKEN as an empty string and the user's token as null, which is the state
        // startNeedsSession treats as logged out.
        assertEquals("", SPUtils.getInstance().getString("TOKEN"));
        assertEquals(null, DTApp.getUserInfo().getUserToken());
        assertTrue(TestApp.started(a) instanceof LoginActivity2);
    }

    // Job 10: a newer release offers the update, which downloads the file and hands it to the installer.
    @Test
    public void updateCheck() throws Exception {
        // The release is published before the activity starts, so the update check run at start
        // finds version "2" with forceStatus false.
        JsonObject release = new JsonObject();
        release.addProperty("appType", "android");
        release.addProperty("version", "2");
        release.addProperty("forceStatus", false);
        server.store().publish(release);
        MainActivity a = home();
        // The update dialog appears only after the check's reply, so the test waits for it.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling only shows a warning toast. The same dialog is still used next, so cancel
        // does not end the flow here.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 取消
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("系统有版本更新，取消更新将无法进入！", ShadowToast.getTextOfLatestToast());
        // Choosing update shows the downloading toast first. The installer opens only after the
        // file is fetched.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 立即更新
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("安装文件下载中...", ShadowToast.getTextOfLatestToast());
        // Waiting on peekNextStartedActivity leaves the intent in place for getNextStartedActivity
        // to take.
        TestApp.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download is saved under the version name, so version "2" gives 2.apk in the temp
        // dir. A non-zero length shows bytes were written.
        File apk = new File(com.biz.Global.FILE_SAVE_TEMP_DIR, "2.apk");
        assertTrue(apk.length() > 0);
    }

    // Jobs 11 and 12: a banner opens its page; the notice ticker opens the notice.
    @Test
    public void bannerAndNotice() throws Exception {
        MainActivity a = home();
        ViewGroup banner = a.findViewById(R.id.banner_view);
        // Banner children appear only after the banner data loads.
        TestApp.waitFor(() -> banner.getChildCount() > 0);
        for (int i = 0; i < banner.getChildCount(); i++) {
            // Only the ViewPager child holds the pages. Clicking its first page opens that
            // banner's link.
            if (banner.getChildAt(i) instanceof android.support.v4.view.ViewPager) {
                ((ViewGroup) banner.getChildAt(i)).getChildAt(0).performClick();
            }
        }
        Activity web = TestApp.started(a);
        assertTrue(web instanceof WebActivity);
        String url = shadowOf((WebView) web.findViewById(R.id.web_content)).getLastLoadedUrl();
        // The URL is passed as the failure message, so a wrong address shows in the report.
        assertTrue(url, url.startsWith(server.url() + "/page/banner?id="));

        android.widget.TextSwitcher ticker = a.findViewById(R.id.vertical_view);
        // Moving the clock forward lets the ticker settle on a title before the current view is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5)); // each title shows for 5 s
        String title = ((TextView) ticker.getCurrentView()).getText().toString();
        ticker.getCurrentView().performClick();
        Activity notice = TestApp.started(a);
        assertEquals("公告详情", notice.getTitle().toString());
        assertEquals(title, text(notice, R.id.mTextTitle));
        // The expected content is found in the store by the title the ticker showed, so the check
        // holds whichever notice is current.
        assertEquals(server.store().list("messages").stream().filter(m -> title.equals(m.get("title").getAsString()))
                .findFirst().get().get("content").getAsString(), text(notice, R.id.mTextView));
    }

    // Job 11: a banner list that grows from one picture to several on a pull-down plays on its own again.
    @Test
    public void bannerPlaysAfterGrowing() throws Exception {
        // Banners after the first are set aside, so the first load has a single picture; they are
        // put back before the refresh.
        List<JsonObject> banners = server.store().list("banners");
        List<JsonObject> rest = new java.util.ArrayList<>(banners.subList(1, banners.size()));
        banners.removeAll(rest);
        MainActivity a = home();
        com.biz.widget.BannerPager banner = a.findViewById(R.id.banner_view);
        // The pager exists once the first banner data has been bound.
        TestApp.waitFor(() -> banner.getPager() != null);
        banners.addAll(rest);
        ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoRefresh();
        TestApp.waitFor(() -> banner.getItemCount() > 1); // the adapter counts Int.MAX_VALUE pages for any size
        android.support.v4.view.ViewPager pager = banner.getPager();
        // The page index is read just before the clock moves, so the check does not depend on
        // where the pager starts.
        int shown = pager.getCurrentItem();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5)); // autoplay turns every 4 s
        // Five seconds covers one 4-second autoplay turn but not two, so the index moves by
        // exactly one.
        assertEquals(shown + 1, pager.getCurrentItem());
    }

    // Job 13: the key-attention count opens the list of those persons.
    @Test
    public void focusOnPersons() throws Exception {
        MainActivity a = home();
        // Tapping the focus count area opens the list of focus persons.
        TestApp.tap(a.findViewById(R.id.llFocus));
        Activity list = TestApp.started(a);
        assertEquals("重点关注人员", list.getTitle().toString());
        RecyclerView rows = list.findViewById(android.R.id.list);
        // The adapter is set only after the list loads, so both conditions are checked before
        // counting two rows.
        TestApp.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        TestApp.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // The first row shows the name of store user 10, so rows are matched to users by their id.
        assertEquals(server.store().user(10).get("name").getAsString(),
                ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName)).getText().toString());
    }

    // Job 14: a parent tile opens its group, whose tile opens the job through MainActivity.jump.
    @Test
    public void menuGroup() throws Exception {
        MainActivity a = home();
        // A parent tile opens a group screen titled with the parent's name, not a job.
        tap(tiles(a), "现场管理");
        Activity group = TestApp.started(a);
        assertEquals("现场管理", group.getTitle().toString());
        RecyclerView grid = group.findViewById(R.id.recycler);
        // The first row must be bound before tapping, although tap also scrolls to the tile it
        // finds.
        TestApp.waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        tap(grid, "打卡汇总");
        Activity job = TestApp.started(group);
        // The job opens as a FragmentParentActivity whose first fragment is the scene-manager
        // screen.
        assertTrue(((com.biz.base.activity.FragmentParentActivity) job).getSupportFragmentManager().getFragments().get(0) instanceof SceneManagerFragment);
    }
}
