package com.biz.cddtfy.module.betray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.biz.app.DTApp;
import com.biz.base.fragment.IntentBuilder;
import com.biz.cddtfy.R;
import com.biz.cddtfy.TestApp;
import com.biz.cddtfy.module.main.MainActivity;
import com.biz.cddtfy.module.main.MenuEntity;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 53-56: dishonesty reports (list, filing) and statistics (list, record detail). A tall screen shows 3 rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class BetrayTest {

    /**
     * Created in setUp and stopped in tearDown, so reports added by one test never reach another.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        // start must come first: it resets the stored user and the static event bus and points the
        // app at this server. Login then stores the session that the screens and TestApp.call
        // read.
        server = TestApp.start();
        TestApp.login(server, "jianshe");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the menu entry as the home screen does: its flag from the user's menu list, then MainActivity.jump. */
    private Activity open(String url) throws Exception {
        // Fetches the same menu list the home screen receives, so calculateContainsBetray sees the
        // user's real entries.
        List<MenuEntity> menus = TestApp.call(server, "/api/home/findMenuList?cityUnitNo=" + DTApp.getUserInfo().getCityUnitNo(), null,
                new TypeToken<ResponseJson<List<MenuEntity>>>() {
                }.getType());
        // The activity is only built, never set up; it serves just to run calculateContainsBetray
        // on the fetched list.
        Robolectric.buildActivity(MainActivity.class).get().calculateContainsBetray(menus);
        // Every entry other than the betray tile itself goes through TestApp.open, that is through
        // MainActivity.jump.
        if (!url.equals("betray")) {
            return TestApp.open(server, url);
        }
        // the grid's branch for the betray tile: a betrayReport child opens the report list
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The title comes from the tile's functionName, which the first test expects to be 失信管理.
        IntentBuilder.Builder().putExtra("KEY_TITLE", TestApp.menu(server, url).getFunctionName()).putExtra("KEY_BOOLEAN", true)
                .startParentActivity(home, BetrayReportListFragment.class, true);
        // startParentActivity records the start on the plain home activity, and TestApp.started
        // builds the real screen from that intent.
        return TestApp.started(home);
    }

    /**
     * The adapter's data, which can hold more rows than are currently bound to views.
     */
    private static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** The given column of the visible rows, joined by commas. */
    private static String rows(RecyclerView list, int id) {
        // A row with no bound view holder, not laid out or scrolled away, is written as "?". A
        // waitFor on the joined text therefore keeps looping until every row is laid out; two rows
        // with only the first bound give "恶意讨薪,?".
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < data(list).size(); i++) {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            b.append(i == 0 ? "" : ",").append(h == null ? "?" : ((TextView) h.itemView.findViewById(id)).getText());
        }
        return b.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the picker (again while the line tree is loading) and chooses the item in the bottom sheet. */
    private static void pick(View picker, String item) throws InterruptedException {
        // The dialog shown last before tapping is kept. waitFor clicks again on each pass until a
        // different dialog becomes the latest, because early clicks can come before the line tree
        // has loaded.
        Object before = ShadowDialog.getLatestDialog();
        TestApp.waitFor(() -> {
            picker.performClick();
            return ShadowDialog.getLatestDialog() != before;
        });
        TestApp.pick(item);
    }

    /** Stores n more person reports made today without a place. */
    private void addReports(int n) {
        // Writes n records straight into the store, without place fields. Each record's createDate
        // is today with the seconds i % 10, so i = 12 gives "00:00:02" and times repeat every ten
        // reports.
        for (int i = 0; i < n; i++) {
            JsonObject b = new JsonObject();
            b.addProperty("betrayType", "BETRAY_PERSON");
            b.addProperty("betrayPersonName", "失信人" + i);
            b.addProperty("betrayDescription", "冒领工资。");
            b.addProperty("userName", "王志强");
            b.addProperty("createDate", java.time.LocalDate.now() + " 00:00:0" + (i % 10));
            server.store().add("betrays", b);
        }
    }

    // Job 53 from the betray tile: newest first, type tabs, a row opens the record, the bottom menu switches to job 55.
    @Test
    public void reportListTabs() throws Exception {
        // The betray tile takes the branch through BetrayReportListFragment and its KEY_TITLE.
        Activity a = open("betray");
        assertEquals("失信管理", a.getTitle().toString());
        RecyclerView list = a.findViewById(R.id.list);
        // The two seeded reports are expected in this order, with the 恶意讨薪 report first.
        TestApp.waitFor(() -> "恶意讨薪,恶意拖欠工资".equals(rows(list, R.id.tv_type_value)));
        // tv_person_value shows the reporter: the filing test stores the caller 张建国 as userName
        // and finds that name here. The record screen shows the reported person instead.
        assertEquals("赵明", rows(list, R.id.tv_person_value).split(",")[0]);
        assertEquals("6号线 6号线土建2标 火车北站", rows(list, R.id.tv_point_value).split(",")[0]);

        TabLayout tabs = a.findViewById(R.id.tl_titles);
        // Tab 1 keeps only 恶意拖欠工资 and tab 2 only 恶意讨薪; each switch reloads the list.
        tabs.getTabAt(1).select();
        TestApp.waitFor(() -> "恶意拖欠工资".equals(rows(list, R.id.tv_type_value)));
        tabs.getTabAt(2).select();
        TestApp.waitFor(() -> "恶意讨薪".equals(rows(list, R.id.tv_type_value)));

        // With tab 2 selected, the only row is the 恶意讨薪 report, whose record names 林某.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity detail = TestApp.started(a);
        TestApp.waitFor(() -> "林某".equals(text(detail, R.id.tv_person_name)));

        // The bottom menu closes this list and starts job 55, whose title differs from the menu
        // name.
        a.findViewById(R.id.ll_right).performClick();
        assertTrue(a.isFinishing());
        assertEquals("失信情况统计", TestApp.started(a).getTitle().toString());
    }

    // Job 53 filters (line/bid, reporter name, reset) and paging of 20 that keeps the type tab.
    @Test
    public void reportListFiltersAndPaging() throws Exception {
        Activity a = open("betrayReport");
        assertEquals("失信上报", a.getTitle().toString());
        RecyclerView list = a.findViewById(R.id.list);
        // The seed holds exactly two reports.
        TestApp.waitFor(() -> data(list).size() == 2);

        a.findViewById(R.id.tv_filter).performClick();
        pick(a.findViewById(R.id.fl_line), "6号线");
        pick(a.findViewById(R.id.fl_bid), "6号线土建1标");
        TestApp.tap(a.findViewById(R.id.btn_confirm));
        TestApp.waitFor(() -> "恶意拖欠工资".equals(rows(list, R.id.tv_type_value)));
        pick(a.findViewById(R.id.fl_point), "天府广场站");
        TestApp.tap(a.findViewById(R.id.btn_confirm));
        TestApp.waitFor(() -> data(list).isEmpty());

        TestApp.tap(a.findViewById(R.id.btn_reset));
        // Reset clears the chosen line as well.
        assertEquals("", text(a, R.id.tv_line));
        ((EditText) a.findViewById(R.id.et_name)).setText("刘");
        // The reporter-name filter: 刘 matches neither seeded report, while 赵明 matches both.
        TestApp.tap(a.findViewById(R.id.btn_confirm));
        TestApp.waitFor(() -> data(list).isEmpty());
        ((EditText) a.findViewById(R.id.et_name)).setText("赵明");
        TestApp.tap(a.findViewById(R.id.btn_confirm));
        TestApp.waitFor(() -> data(list).size() == 2);

        ((EditText) a.findViewById(R.id.et_name)).setText("");
        // With the name cleared, tab 2 holds the seeded 恶意讨薪 report plus the 25 added person
        // reports, 26 in all. The first page shows 20 and one load-more brings the remaining 6.
        // The loop checks that every row still has the tab's type.
        addReports(25);
        ((TabLayout) a.findViewById(R.id.tl_titles)).getTabAt(2).select();
        TestApp.waitFor(() -> data(list).size() == 20);
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        refresh.autoLoadmore();
        TestApp.waitFor(() -> data(list).size() == 26);
        for (Object r : data(list)) {
            assertEquals("BETRAY_PERSON", ((BetrayReportEntity) r).getBetrayType());
        }
    }

    // Job 54 from the list's toolbar action: the place is required; the type radio swaps the fields; the report is
    // stored against the caller with only the chosen type's fields and shows first in the list.
    @Test
    public void fileReport() throws Exception {
        Activity a = open("betrayReport");
        RecyclerView list = a.findViewById(R.id.list);
        // The list is loaded first so the toolbar's action is in place.
        TestApp.waitFor(() -> data(list).size() == 2);
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        assertEquals("投诉上报", toolbar.getMenu().getItem(0).getTitle().toString());
        // Runs the toolbar's first menu item as a tap on it would.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        Activity form = TestApp.started(a);
        assertEquals("我要投诉", form.getTitle().toString());

        TestApp.tap(form.findViewById(R.id.btn_submit));
        // Submitting with no place is refused with this toast.
        assertEquals("请选择线路-标段-工点", ShadowToast.getTextOfLatestToast());
        ViewGroup place = form.findViewById(R.id.ll_point_container);
        pick(place.getChildAt(0).findViewById(R.id.ll_select), "6号线");
        pick(place.getChildAt(1).findViewById(R.id.ll_select), "6号线土建1标");
        TestApp.tap(form.findViewById(R.id.btn_submit));
        // Line and bid alone are still refused, so a second toast has been shown.
        assertEquals(2, ShadowToast.shownToastCount());
        pick(place.getChildAt(2).findViewById(R.id.ll_select), "天府广场站");

        // The company type is chosen but its name is left empty. The submit is refused and the
        // store still holds only the two seeded records.
        form.findViewById(R.id.rb_type_right).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.ll_person).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_company).getVisibility());
        ((EditText) form.findViewById(R.id.et_company_person)).setText("钱某");
        ((EditText) form.findViewById(R.id.et_info)).setText("拖欠班组工资三个月。");
        TestApp.tap(form.findViewById(R.id.btn_submit));
        TestApp.waitFor(() -> "请填写涉事公司名称".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.store().list("betrays").size());

        // Back on the person type, the description typed while the company type was chosen is kept
        // and sent with the report.
        form.findViewById(R.id.rb_type_left).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_person).getVisibility());
        ((EditText) form.findViewById(R.id.et_person_name)).setText("黄某");
        ((EditText) form.findViewById(R.id.et_person_card)).setText("510106199606063124");
        TestApp.tap(form.findViewById(R.id.btn_submit));
        TestApp.waitFor(() -> "投诉信息保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());
        List<JsonObject> all = server.store().list("betrays");
        JsonObject saved = all.get(all.size() - 1);
        // userName is the logged-in caller, not a field of the form.
        assertEquals("BETRAY_PERSON|黄某|张建国|6号线|6号线土建1标|天府广场站|拖欠班组工资三个月。",
                String.join("|", saved.get("betrayType").getAsString(), saved.get("betrayPersonName").getAsString(),
                        saved.get("userName").getAsString(), saved.get("lineName").getAsString(), saved.get("dbstName").getAsString(),
                        saved.get("pointName").getAsString(), saved.get("betrayDescription").getAsString()));
        // 钱某 was typed into a company field, yet no company field is stored, because only the
        // chosen type's fields are sent.
        assertTrue(saved.get("betrayCompanyLegalName").isJsonNull());

        ((SmartRefreshLayout) a.findViewById(R.id.refreshLayout)).autoRefresh();
        // After a refresh the new report shows first, with its reporter 张建国.
        TestApp.waitFor(() -> data(list).size() == 3 && rows(list, R.id.tv_person_value).startsWith("张建国,"));
    }

    // Job 55: counts, search by person or company name, paging of 20, the bottom menu back to job 53.
    @Test
    public void countList() throws Exception {
        Activity a = open("betrayCount");
        assertEquals("失信统计", a.getTitle().toString());
        // This screen's list uses the platform id android.R.id.list, not R.id.list.
        RecyclerView list = a.findViewById(android.R.id.list);
        TestApp.waitFor(() -> "林某,成都某建筑劳务有限公司".equals(rows(list, R.id.tv_name)));
        // The header counts person reports, company reports and today's reports. The test expects
        // no seeded report to be dated today.
        assertEquals("1,1,0", text(a, R.id.tv_person) + "," + text(a, R.id.tv_company) + "," + text(a, R.id.tv_today));
        assertEquals("恶意讨薪,恶意拖欠工资", rows(list, R.id.tv_type));

        ((EditText) a.findViewById(R.id.edit_search)).setText("劳务");
        a.findViewById(R.id.btn_search).performClick();
        TestApp.waitFor(() -> "成都某建筑劳务有限公司".equals(rows(list, R.id.tv_name)));

        ((EditText) a.findViewById(R.id.edit_search)).setText("");
        // 25 person reports dated today raise the person count to 1 + 25 = 26 and today's count to
        // 25, for 27 rows in all. A page shows 20 of them and one load-more brings the remaining
        // 7.
        addReports(25);
        SmartRefreshLayout refresh = a.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        TestApp.waitFor(() -> data(list).size() == 20 && "26".equals(text(a, R.id.tv_person)));
        assertEquals("25", text(a, R.id.tv_today));
        refresh.autoLoadmore();
        TestApp.waitFor(() -> data(list).size() == 27);

        // The bottom menu closes the statistics and goes back to the report screen.
        a.findViewById(R.id.ll_left).performClick();
        assertTrue(a.isFinishing());
        assertEquals("失信情况上报", TestApp.started(a).getTitle().toString());
    }

    // Job 56 from a statistics row: the person or the company section, type, time, place and description.
    @Test
    public void recordDetail() throws Exception {
        Activity a = open("betrayCount");
        RecyclerView list = a.findViewById(android.R.id.list);
        // Both rows must be bound before their views can be clicked.
        TestApp.waitFor(() -> data(list).size() == 2 && list.findViewHolderForAdapterPosition(1) != null);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity person = TestApp.started(a);
        assertEquals("失信信息", person.getTitle().toString());
        TestApp.waitFor(() -> "林某".equals(text(person, R.id.tv_person_name)));
        // The place reads bid, line, point here, while the report list shows line, bid, point.
        assertEquals("恶意讨薪|510107198901234426|6号线土建2标 6号线 火车北站|虚报工时恶意讨薪。", String.join("|",
                text(person, R.id.tv_type), text(person, R.id.tv_person_card), text(person, R.id.tv_point), text(person, R.id.tv_info)));
        // The shown time is compared with stored record 2, the report behind the first row.
        assertEquals(server.store().byId("betrays", 2).get("createDate").getAsString(), text(person, R.id.tv_time));
        assertEquals(View.GONE, person.findViewById(R.id.ll_type_company).getVisibility());

        // The second row is the company report; its screen hides the person section.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity company = TestApp.started(a);
        TestApp.waitFor(() -> "成都某建筑劳务有限公司".equals(text(company, R.id.tv_company_name)));
        assertEquals("恶意拖欠工资|何某|510106198203152128", String.join("|",
                text(company, R.id.tv_type), text(company, R.id.tv_company_owner), text(company, R.id.tv_company_owner_card)));
        assertEquals(View.GONE, company.findViewById(R.id.ll_type_person).getVisibility());
    }
}
