/*
 * Robolectric tests cover the person-entry menu, its entry form and the entry history, against a
 * stub server with "shigong" logged in. openInput reaches the form through the "idCard" menu's
 * input icon. The row helper finds a form row by the text of its tv_title among the children of
 * the form's linear layout. The input, radio and choose helpers then act on that row's own views.
 * The tests check validation toasts and row visibility, read saved records back from the server's
 * store, and reopen a history record to check that it is read-only.
 */
package com.biz.cddtfy.module.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.biz.base.activity.FragmentParentActivity;
import com.biz.cddtfy.R;
import com.biz.cddtfy.TestApp;
import com.biz.stub.server.Server;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 31-33: the person-entry menu (menu idCard), entering an epidemic-prevention record, the entry history. */
@RunWith(RobolectricTestRunner.class)
public class PersonInputFragmentTest {

    /**
     * Started in setUp and stopped in tearDown, so each test has its own backend.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.start();
        // Records saved after this login carry creatorId 4, and the history test seeds its records
        // with the same creatorId so they appear.
        TestApp.login(server, "shigong");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The person-entry menu as the home menu opens it, then its "input" icon. */
    private Activity openInput() throws Exception {
        Activity menu = TestApp.open(server, "idCard");
        menu.findViewById(R.id.ivInput).performClick();
        // The form is the activity that the menu's input icon started.
        return TestApp.started(menu);
    }

    /** The form row whose title is the given text. */
    private static View row(Activity a, String title) {
        // Each form row is a direct child of the core module's linear_layout, with its own
        // tv_title.
        ViewGroup form = a.findViewById(com.biz.core.R.id.linear_layout);
        for (int i = 0; i < form.getChildCount(); i++) {
            // Children without a tv_title return null here and are skipped.
            TextView t = form.getChildAt(i).findViewById(R.id.tv_title);
            if (t != null && title.equals(t.getText().toString())) {
                return form.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static EditText input(Activity a, String title) {
        return row(a, title).findViewById(R.id.et_content);
    }

    /**
     * setChecked fires the radio group's listener like a tap, and the form's show/hide checks
     * depend on that.
     */
    private static void radio(Activity a, String title, boolean yes) {
        ((RadioButton) row(a, title).findViewById(yes ? R.id.radio_yes : R.id.radio_no)).setChecked(true);
    }

    /** TestApp.choose on the selector of the form row with this title. */
    private static void choose(Activity a, String title, String item) throws InterruptedException {
        // ll_select is the row's selector, which TestApp.choose opens to pick the item.
        TestApp.choose(row(a, title).findViewById(R.id.ll_select), item);
    }

    // Job 31: the menu's two icons open the entry form and the temperature monitor.
    @Test
    public void menuOpensInputAndTemperature() throws Exception {
        Activity menu = TestApp.open(server, "idCard");
        assertEquals("人员录入", menu.getTitle().toString());
        menu.findViewById(R.id.ivInput).performClick();
        // Each icon starts FragmentParentActivity with the fragment class name in KEY_FRAGMENT.
        // getNextStartedActivity removes the intent it returns, so the second check sees the
        // temperature screen's intent.
        assertEquals(PersonInputFragment.class.getName(), shadowOf(menu).getNextStartedActivity().getStringExtra(FragmentParentActivity.KEY_FRAGMENT));
        menu.findViewById(R.id.ivTemp).performClick();
        assertEquals(TemperatureFragment.class.getName(), shadowOf(menu).getNextStartedActivity().getStringExtra(FragmentParentActivity.KEY_FRAGMENT));
    }

    // Job 32: the phone and ID checks, then a full record with the address and post cascades is saved.
    @Test
    public void enterRecordWithChecks() throws Exception {
        Activity a = openInput();
        // The count before any save lets the test prove that rejected saves store nothing.
        int before = server.store().list("basicInfos").size();
        View save = a.findViewById(com.biz.core.R.id.btn1);
        input(a, "姓名").setText("黄小明");
        // A 7-digit phone number is rejected with a toast before any request.
        input(a, "电话").setText("1380000");
        save.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        input(a, "电话").setText("13900001111");
        // A 17-character ID is rejected, while the 18-character value set later passes.
        input(a, "身份证").setText("51010719900101123");
        save.performClick();
        assertEquals("请输入正确的身份证", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.store().list("basicInfos").size());
        input(a, "身份证").setText("510107199001011234");

        // The address is picked province, city, then district, and the row shows the three joined
        // in that order.
        choose(a, "家庭住址", "四川省");
        TestApp.pick("成都市");
        TestApp.pick("青羊区");
        assertEquals("四川省成都市青羊区", ((TextView) row(a, "家庭住址").findViewById(R.id.tv_content)).getText().toString());
        // Each post-cascade level is chosen in order, from organisation down to work point.
        choose(a, "所在组织", "成都轨道交通建设一公司");
        choose(a, "人员属性", "劳务人员");
        choose(a, "所在施工单位", "中铁二局第一工程有限公司");
        choose(a, "所在线路", "6号线");
        choose(a, "所在标段", "6号线土建1标");
        choose(a, "所在工点", "犀浦站");
        radio(a, "是否在14天内到达或途径湖北省?", false);
        radio(a, "是否在14天内和来自湖北省的人员有过接触?", false);
        radio(a, "当前体温是否高于37.3℃?", true);
        // Answering yes to the temperature question reveals the row for entering the temperature.
        assertEquals(View.VISIBLE, row(a, "请输入当前体温℃").getVisibility());
        input(a, "请输入当前体温℃").setText("37.8");
        radio(a, "当前是否有咳嗽、流鼻涕等新冠肺炎相关症状?", false);
        // With isolation yes and isolation type yes, the medical-institution row is shown and
        // filled.
        radio(a, "是否隔离?", true);
        radio(a, "隔离类型?", true);
        input(a, "医疗机构名称").setText("市第一人民医院");
        radio(a, "是否隔离?", false);
        // Setting isolation to no hides the institution row. The saved record still holds the
        // name, so hiding does not clear the field.
        assertEquals(View.GONE, row(a, "医疗机构名称").getVisibility());
        radio(a, "是否隔离?", true);
        radio(a, "是否持有健康证?", true);
        save.performClick();
        // The success toast comes after the server replies, and the form then finishes.
        TestApp.waitFor(() -> "保存录入人员成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());

        List<JsonObject> all = server.store().list("basicInfos");
        // The new record is the last one in the store's list.
        JsonObject p = all.get(all.size() - 1);
        // Fourteen fields are joined with "|" and checked in one assertion. Yes answers are stored
        // as "1", and the text inputs are stored as entered.
        assertEquals("黄小明|13900001111|四川省成都市青羊区|1|4|1|401|犀浦站|1|37.8|1|1|市第一人民医院|1",
                String.join("|", p.get("name").getAsString(), p.get("tel").getAsString(), p.get("homeAddress").getAsString(),
                        p.get("attribute").getAsString(), p.get("creatorId").getAsString(), p.get("orgId").getAsString(),
                        p.get("pointId").getAsString(), p.get("pointName").getAsString(), p.get("currentTemperatureHigh").getAsString(),
                        p.get("temperature").getAsString(), p.get("isolate").getAsString(), p.get("isolateType").getAsString(),
                        p.get("medicineMechanism").getAsString(), p.get("healthCertificate").getAsString()));
    }

    // Job 33: the history opens from the form's toolbar, pages by 20, and a row reopens its record read-only.
    @Test
    public void historyPagesAndReopensReadOnly() throws Exception {
        // With the two records already seeded for this creator, the 25 added here make 27 in all:
        // 20 on page one and 7 on page two.
        for (int i = 0; i < 25; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("creatorId", 4);
            p.addProperty("createTime", "2020-01-01 08:00:00");
            p.addProperty("name", "旧记录" + i);
            server.store().add("basicInfos", p);
        }
        Activity form = openInput();
        Toolbar toolbar = form.findViewById(com.biz.core.R.id.toolbar);
        // The toolbar's first menu item opens the history. performIdentifierAction returns true
        // only when the item was handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0));
        Activity history = TestApp.started(form);
        RecyclerView list = history.findViewById(android.R.id.list);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 20);
        ((SmartRefreshLayout) history.findViewById(com.biz.core.R.id.sr_fresh)).autoLoadmore();
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 27);

        // the newest record (seeded two days ago) is first
        list.scrollToPosition(0);
        // The row must be laid out before its view holder can be read.
        TestApp.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("郑伟", ((TextView) first.findViewById(R.id.tv_2)).getText().toString());
        first.performClick();
        Activity shown = TestApp.started(history);
        // The reopened record loads asynchronously, so the test waits until the name field is
        // filled.
        TestApp.waitFor(() -> "郑伟".equals(input(shown, "姓名").getText().toString()));
        // In read-only mode, inputs and radios are disabled and the save button's container is
        // GONE.
        assertFalse(input(shown, "姓名").isEnabled());
        assertEquals("6号线土建1标", ((TextView) row(shown, "所在标段").findViewById(R.id.tv_content)).getText().toString());
        assertEquals("天府广场站", ((TextView) row(shown, "所在工点").findViewById(R.id.tv_content)).getText().toString());
        assertTrue(((RadioButton) row(shown, "是否隔离?").findViewById(R.id.radio_yes)).isChecked());
        assertTrue(((RadioButton) row(shown, "隔离类型?").findViewById(R.id.radio_no)).isChecked()); // "2": 居家隔离
        assertFalse(((RadioButton) row(shown, "是否隔离?").findViewById(R.id.radio_yes)).isEnabled());
        assertEquals(View.GONE, ((View) shown.findViewById(com.biz.core.R.id.btn1).getParent()).getVisibility());
    }
}
